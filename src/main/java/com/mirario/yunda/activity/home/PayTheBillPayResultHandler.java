/*
 * Receives payment results as messages and turns them into the next step on PayTheBillActivity.
 * Message what 5 carries an Alipay result string and what 6 carries a PayResultEvent; other values
 * are ignored. Only a success code in either case leads to queryOrderStatus.
 */
package com.mirario.yunda.activity.home;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import event.PayResultEvent;
import alipay.AlipayResult;

/**
 * The pay result message handler.
 *
 */
class PayTheBillPayResultHandler extends Handler {

    final PayTheBillActivity activity;

    PayTheBillPayResultHandler(PayTheBillActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 5: {
                // The loading dialog may be null or already closed when the result arrives, hence
                // both checks.
                if (activity.loadingDialog != null && activity.loadingDialog.isShowing()) {
                    activity.loadingDialog.dismiss();
                }

                // msg.obj must be the raw result String for what 5.
                AlipayResult payResult = new AlipayResult((String) msg.obj);
                payResult.parse();
                String resultStatus = payResult.getResultStatus();
                // resultStatus 为“9000”代表支付成功
                if (TextUtils.equals(resultStatus, "9000")) {
                    activity.queryOrderStatus();
                }
                else {
                    // “8000”代表支付结果确认中
                    if (TextUtils.equals(resultStatus, "8000")) {
                        activity.showSimpleMessageDialog("支付结果确认中，请您稍后查询订单状态");
                    }
                    else {
                        // 其他值判断为支付失败
                        Toast.makeText(activity, "支付失败", Toast.LENGTH_SHORT).show();
                    }
                }
            }
            break;
            case 6: {
                PayResultEvent payResultEvent = (PayResultEvent) msg.obj;
                // errCode values other than 0, -1 and -2 fall through with no message.
                if (payResultEvent.errCode == 0) { // 支付成功
                    activity.queryOrderStatus();
                }
                else if (payResultEvent.errCode == -1) { // 支付失败
                    activity.showSimpleMessageDialog("支付失败");
                }
                else if (payResultEvent.errCode == -2) { // 支付取消
                    Toast.makeText(activity, "支付未完成", Toast.LENGTH_SHORT).show();
                }
            }
            break;
        }

    }
}
