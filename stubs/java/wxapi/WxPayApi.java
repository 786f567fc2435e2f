// Stand-in for the WeChat OpenSDK API object (IWXAPI) as the app's wxapi.WxPayApi wrapper uses it
// (the OpenSDK can't be had). WeChat is "not installed": isInstalled() is false and nothing is paid.
// A test may call WxPayApi.setInstalled(true) to get past the check; sendRequest then only records
// the request (getLastRequest) – the pay result comes back only if the test sends it itself
// (broadcast WxPay.resultAction / a PayResultEvent). Test hooks: setInstalled, getLastRequest, getRegistrations.
package wxapi;

import wxpay.WxPayRequest;

public class WxPayApi {

	private static boolean installed;
	private static WxPayRequest lastRequest;
	private static int registrations;

	public static synchronized void setInstalled(boolean value) {
		installed = value;
	}

	public static synchronized WxPayRequest getLastRequest() {
		return lastRequest;
	}

	public boolean isInstalled() {
		synchronized (WxPayApi.class) {
			return installed;
		}
	}

	/** Test hook: how many times the app registered itself with WeChat. */
	public static synchronized int getRegistrations() {
		return registrations;
	}

	public boolean registerApp(String appId) {
		synchronized (WxPayApi.class) {
			registrations++;
		}
		return true;
	}

	public boolean sendRequest(WxPayRequest request) {
		synchronized (WxPayApi.class) {
			lastRequest = request;
			return installed;
		}
	}

	public boolean send(WxPayRequest request) {
		return sendRequest(request);
	}

	public boolean pay(WxPayRequest request) {
		return sendRequest(request);
	}
}
