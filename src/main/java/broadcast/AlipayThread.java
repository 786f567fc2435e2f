/*
 * Runs the blocking PayTask.pay call off the handler's thread and posts the result string back to
 * AlipayPay.handler as a message with what 1.
 */
package broadcast;

import android.app.Activity;
import android.content.Context;
import android.os.Message;

import com.alipay.sdk.app.PayTask;

final class AlipayThread extends Thread {
	 AlipayThread(AlipayPay outer,Context activity, final String payInfo) {
		super();
		this.outer = outer;
		this.activity = activity;
		this.payInfo = payInfo;
	}

	final AlipayPay outer;
	private final Context activity;
	private final String payInfo;
	@Override
	public final void run() {
		// 构造PayTask 对象
		PayTask alipay = new PayTask((Activity) activity);
		// 调用支付接口，获取支付结果
		String result = alipay.pay(payInfo, true);
		Message msg = new Message();
		msg.what = 1;
		msg.obj = result;
		outer.handler.sendMessage(msg);
	}
}
