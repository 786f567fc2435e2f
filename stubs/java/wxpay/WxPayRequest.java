// Stand-in for the WeChat OpenSDK's pay request (PayReq) as wrapped by the app's wxpay.WxPayRequest
// (the OpenSDK can't be had): the fields the app fills in.
package wxpay;

public class WxPayRequest {
	public String appId;
	public String partnerId;
	public String prepayId;
	public String packageValue;
	public String nonceStr;
	public String timeStamp;
	public String sign;
}
