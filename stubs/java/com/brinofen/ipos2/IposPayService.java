// Stand-in for the iPOS app (package com.brinofen.ipos2, a host program that can't be had): its pay
// service, bound by the vendored com.brinofen.b2c.api.core.ServicePayClient with the action
// "payment.service.IPayService" and the package com.brinofen.ipos2. pay(order) tells the registered
// callbacks onPayStart() and answers unpaid:
//   <RESULT><RESULT_CODE>8002</RESULT_CODE><RESULT_MESSAGE>cancelled</RESULT_MESSAGE></RESULT>
// unless a test has called IposPayService.setNextPaid(true) - then (once)
//   <RESULT><RESULT_CODE>8000</RESULT_CODE><ORDERID>order</ORDERID></RESULT>.
// Test hooks: setNextPaid, getLastOrder. Under Robolectric hand its binder to bindService with
//   shadowOf(application).setComponentNameAndServiceForBindServiceForIntent(
//       new Intent("payment.service.IPayService").setPackage("com.brinofen.ipos2"),
//       new ComponentName("com.brinofen.ipos2", IposPayService.class.getName()), new IposPayBinder());
package com.brinofen.ipos2;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class IposPayService extends Service {

	public static final String ACTION = "payment.service.IPayService";

	private static boolean nextPaid;
	private static String lastOrder;

	private final IposPayBinder binder = new IposPayBinder();

	public static synchronized void setNextPaid(boolean paid) {
		nextPaid = paid;
	}

	public static synchronized String getLastOrder() {
		return lastOrder;
	}

	/**
	 * The answer to one pay request (consumes the test's setNextPaid).
	 */
	static synchronized String answer(String order) {
		lastOrder = order;
		boolean paid = nextPaid;
		nextPaid = false;
		if (paid) {
			return "<RESULT><RESULT_CODE>8000</RESULT_CODE><ORDERID>" + order + "</ORDERID></RESULT>";
		}
		return "<RESULT><RESULT_CODE>8002</RESULT_CODE><RESULT_MESSAGE>cancelled</RESULT_MESSAGE></RESULT>";
	}

	@Override
	public IBinder onBind(Intent intent) {
		return binder;
	}
}
