/*
 * Receives payment-SDK results as messages and turns each one into the next step of the
 * scan-to-pay flow. Message what 5 carries an Alipay result string, and what 6 carries a
 * PayResultEvent with an errCode. Both success cases call queryOrderStatus so the server confirms
 * the order. Failures show a dialog or a toast, and other message codes are ignored.
 */
package com.mirario.yunda.activity.home;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import alipay.AlipayResult;
import event.PayResultEvent;

class ScanToPayMessageHandler extends Handler {
    final ScanToPayActivity activity;

    ScanToPayMessageHandler(ScanToPayActivity scanToPayActivity) {
        activity = scanToPayActivity;
    }

    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 5: {
                // The null and isShowing checks let this run when no loading dialog was created or
                // when it has already closed.
                if (activity.loadingDialog != null && activity.loadingDialog.isShowing()) {
                    activity.loadingDialog.dismiss();
                }
                AlipayResult payResult = new AlipayResult((String) msg.obj);

                payResult.getResult();

                String resultStatus = payResult.getResultStatus();

                // "9000": confirm the order on the server
                if (TextUtils.equals(resultStatus, "9000")) {
                    activity.queryOrderStatus();
                } else {
                    // "8000": the result is still pending confirmation
                    if (TextUtils.equals(resultStatus, "8000")) {
                        activity.showSimpleMessageDialog("支付结果确认中，请您稍后查询订单状态");
                    } else {
                        // Any status other than "9000" or "8000" is reported as a failed payment.
                        Toast.makeText(activity, "支付失败", Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            }
            case 6: {
                PayResultEvent payResultEvent = (PayResultEvent) msg.obj;
                // errCode 0 means success, -1 shows a failure dialog and -2 shows a not-completed
                // toast; any other value does nothing.
                if (payResultEvent.errCode == 0) {
                    activity.queryOrderStatus();
                } else if (payResultEvent.errCode == -1) {
                    activity.showSimpleMessageDialog("支付失败");
                } else if (payResultEvent.errCode == -2) {
                    Toast.makeText(activity, "支付未完成", Toast.LENGTH_SHORT).show();
                }
                break;
            }
            default:
                break;
        }
    }
}
