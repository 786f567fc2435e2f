// Stand-in for the WeChat OpenSDK's pay response (BaseResp/PayResp) as wrapped by the app's
// event.PayResultEvent (the OpenSDK can't be had): errCode 0 paid, -1 failed, -2 cancelled.
// Nothing in the stand-ins sends one.
package event;

public class PayResultEvent {
	public int errCode;
}
