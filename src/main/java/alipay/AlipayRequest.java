/*
 * Starts an Alipay payment without blocking the caller: every send or start call launches a new
 * worker thread, and that thread posts the raw result string to the given handler with what set to
 * SDK_PAY_FLAG.
 */
package alipay;

import android.app.Activity;
import android.os.Handler;

/**
 * 调起支付宝客户端支付：在后台线程执行 PayTask.pay，把原始结果串以 what=5 发给 handler
 */
public class AlipayRequest {

	/**
	 * 结果消息的 what
	 */
	public static final int SDK_PAY_FLAG = 5;

	final Activity activity;
	final Handler handler;

	public AlipayRequest(Activity activity, Handler handler) {
		this.activity = activity;
		this.handler = handler;
	}

	public void send(String orderInfo) {
		new AlipayRequestThread(this, orderInfo).start();
	}

	/**
	 * Same as send, so each call starts another thread and another payment.
	 */
	public void start(String orderInfo) {
		send(orderInfo);
	}
}
