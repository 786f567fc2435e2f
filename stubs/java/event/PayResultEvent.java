// Stand-in for the WeChat OpenSDK's pay response (BaseResp/PayResp) as wrapped by the app's
// event.PayResultEvent (the OpenSDK can't be had): errCode 0 paid, -1 failed, -2 cancelled.
// Nothing in the stand-ins sends one; a test may build one to hand to a screen's handler.
package event;

public class PayResultEvent {
	public int errCode;

	public PayResultEvent() {
	}

	public PayResultEvent(int errCode) {
		this.errCode = errCode;
	}
}
