/*
 * Maps each message's what code to a static PayNoViewActivity step: 1 starts prepay, 2 starts
 * third-party pay with msg.obj, and 3 shows the duplicate-pay dialog. Any other code is ignored.
 */
package net.drarara.pay;

import android.os.Handler;
import android.os.Message;

final class PayNoViewHandler extends Handler
{
    final PayNoViewActivity activity;
    
    PayNoViewHandler(PayNoViewActivity activity)
    {
        this.activity = activity;
    }

    public final void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
        case 1:
            PayNoViewActivity.startPrepay(activity);
            break;

        case 2:
            // A null msg.obj is passed on as an empty string, so this path never hands null to
            // startThirdPartyPay.
            PayNoViewActivity.startThirdPartyPay(activity, (String) (msg.obj == null ? "" : (String) msg.obj));
            break;

        case 3:
            PayNoViewActivity.showDuplicatePayDialog(activity);
            break;
        default:
            break;

        }            
    }

}
