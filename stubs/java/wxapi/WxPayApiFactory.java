// Stand-in for the WeChat OpenSDK's WXAPIFactory as wrapped by the app's wxapi.WxPayApiFactory
// (the OpenSDK can't be had): hands out the stand-in WxPayApi, which answers "not installed".
package wxapi;

import android.content.Context;

public class WxPayApiFactory {

	public static WxPayApi create(Context context, String appId) {
		return new WxPayApi();
	}

	public static WxPayApi createApi(Context context, String appId) {
		return create(context, appId);
	}

	public static WxPayApi getApi(Context context, String appId) {
		return create(context, appId);
	}
}
