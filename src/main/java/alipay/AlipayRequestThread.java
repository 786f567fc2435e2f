/*
 * Runs the blocking PayTask.pay on its own thread, then passes the raw result string through the
 * request's handler so that code on the handler's thread receives it.
 */
package alipay;

import com.alipay.sdk.app.PayTask;

/**
 * PayTask.pay 会阻塞，故在此线程中调用，结果经 handler 交回
 */
final class AlipayRequestThread extends Thread {
	final AlipayRequest request;
	final String orderInfo;

	AlipayRequestThread(AlipayRequest request, String orderInfo) {
		this.request = request;
		this.orderInfo = orderInfo;
	}

	@Override
	public void run() {
		String result = new PayTask(request.activity).pay(orderInfo, true);
		request.handler.sendMessage(request.handler.obtainMessage(AlipayRequest.SDK_PAY_FLAG, result));
	}
}
