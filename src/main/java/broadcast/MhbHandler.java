/*
 * Receives the Mhb callback message. what 622890, the value MhbPay passes to api.a, leads to a
 * server query for businessNo2, and any other what is reported as PAY_ERROR.
 */
package broadcast;

import android.os.Handler;
import android.os.Message;

import result.PayResultCode;
import net.drarara.pay.PayResultHelper;

final class MhbHandler extends Handler {
	 MhbHandler(final MhbPay outer) {
		super();
		this.outer = outer;
	}

	final MhbPay outer;
	@Override
	public final void handleMessage(Message msg) {
		
			super.handleMessage(msg);
			
			switch (msg.what) {
			case 622890: {
				// Uses outer.context4, which startPay or the latest queryPayResult set.
				outer.queryPayResult(outer.context4, outer.businessNo2);

				break;
			}
			default: {
				PayResultHelper.returnResult(outer.context4, PayResultCode.PAY_ERROR, null);
				break;
			}
			}
		
		
	}
}
