/*
 * Shared constants for the payment support code: SDK version strings, the plugin package name, an
 * intent argument key, user-facing error texts and the JSON keys KeyInfoParser reads from account
 * replies.
 */
package app.pay.support;

public class PayConstants {

        public static final String SDK_VERSION = "3.0";
        public static final String SDK_PLATFORM_VERSION = "android_3.0";

        /**
         * The same package string the bestpay.plugin launchers hardcode in their ComponentNames;
         * keep them in step when changing it.
         */
        public static final String PLUGIN_PACKAGE = "com.chinatelecom.bestpayplugin";
        public static final String ARG_ORDER_INFO = "arg_order_info";

        public static final String ENCODED_DATA = "RTRyZENxdkpxakNaQjNGc0lhZ1NMRUJiclV5T2RlYittNzVOZU1qcjQrNGFzY0J4UGkrcnpZZkwxZjVNSlpKT2QrYUQ3SDQ1V2hrL241WWVzRUpZMXppcTduODNFRHUyK1pGNTJkMi96amlVSjN5bldOaHJrdWF1Ty95bCttTlM0bE9xeFV0enk3aEJxdlkwelByd3k0YU82cGs5a0NGN0YrTHZ4QWl0R3owPXsiaWQiOjAsInR5cGUiOiJ0ZXN0IiwicGxhdGZvcm0iOjIsIm5vdGJlZm9yZSI6IjIwMTUwNzA4Iiwibm90YWZ0ZXIiOiIyMDE1MTAwOCJ9";

        /**
         * User-facing messages for an unknown payment error and an unknown error in encrypted
         * information.
         */
        public static final String ERR_PAY_UNKNOWN = "支付出现未知错误";

        public static final String ERR_ENCRYPT_UNKNOWN = "加密信息出现未知错误";

        //json response tid key
        public static final String JSON_TID_KEY = "tid";

        //json response key_index key
        public static final String JSON_KEY_INDEX_KEY = "key_index";

        //json response_key_tid key
        public static final String JSON_KEY_TID_KEY = "key_tid";
}
