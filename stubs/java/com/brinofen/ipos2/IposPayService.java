// Stand-in for the iPOS app (package com.brinofen.ipos2, a host program that can't be had): its pay
// service, bound by the vendored com.brinofen.b2c.api.core.ServicePayClient with the action
// "payment.service.IPayService" and the package com.brinofen.ipos2. pay(order) tells the registered
// callbacks onPayStart() and answers unpaid:
//   <RESULT><RESULT_CODE>8002</RESULT_CODE><RESULT_MESSAGE>cancelled</RESULT_MESSAGE></RESULT>
// Test hook: getLastOrder. Under Robolectric hand its binder to bindService with
//   shadowOf(application).setComponentNameAndServiceForBindServiceForIntent(
//       new Intent("payment.service.IPayService").setPackage("com.brinofen.ipos2"),
//       new ComponentName("com.brinofen.ipos2", IposPayService.class.getName()), new IposPayBinder());
package com.brinofen.ipos2;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class IposPayService extends Service {

	public static final String ACTION = "payment.service.IPayService";

	private static String lastOrder;

	private final IposPayBinder binder = new IposPayBinder();

	public static synchronized String getLastOrder() {
		return lastOrder;
	}

	/**
	 * The answer to one pay request.
	 */
	static synchronized String answer(String order) {
		lastOrder = order;
		return "<RESULT><RESULT_CODE>8002</RESULT_CODE><RESULT_MESSAGE>cancelled</RESULT_MESSAGE></RESULT>";
	}

	@Override
	public IBinder onBind(Intent intent) {
		return binder;
	}
}
