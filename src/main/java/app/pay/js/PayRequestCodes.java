/*
 * Holds the request code used both to start a payment and to match its result.
 */
package app.pay.js;

public class PayRequestCodes {
    /**
     * 触发的支付请求的request Code
     */
    public static int payRequestCode = 7001;
}
