/*
 * Receives payment results posted to this handler and chooses the next step for RechargeActivity.
 * A what of 5 carries a result string read through AlipayResult, and a what of 6 carries a
 * PayResultEvent. A confirmed success clears amountInput and calls queryPayStatus, while a
 * pending, failed or unfinished result only shows a dialog or a short toast.
 */
package com.mirario.yunda.activity.home;

import alipay.AlipayResult;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;
import event.PayResultEvent;

class RechargePayResultHandler extends Handler
{
    final RechargeActivity rechargeActivity;

    RechargePayResultHandler(RechargeActivity rechargeActivity)
    {
        this.rechargeActivity = rechargeActivity;
    }

    public void handleMessage(Message msg)
    {
        switch(msg.what)
        {
            case 5:
                // The null and isShowing checks let this run whether or not loadingDialog is still
                // open from the order step.
                if(this.rechargeActivity.loadingDialog != null && this.rechargeActivity.loadingDialog.isShowing())
                {
                    this.rechargeActivity.loadingDialog.dismiss();
                }

                AlipayResult payResult = new AlipayResult((String)msg.obj);
                payResult.getResultInfo();
                String resultStatus = payResult.getResultStatus();
                // Status "9000" counts as paid and starts the status query; "8000" only tells the
                // user the result is still being confirmed and runs no query.
                if(TextUtils.equals(resultStatus, "9000"))
                {
                    this.rechargeActivity.amountInput.setText((CharSequence)null);
                    this.rechargeActivity.queryPayStatus();
                }
                else if(TextUtils.equals(resultStatus, "8000"))
                {
                    this.rechargeActivity.showSimpleMessageDialog("支付结果确认中，请您稍后查询订单状态");
                    this.rechargeActivity.amountInput.setText((CharSequence)null);
                }
                else
                {
                    // A toast duration of 0 is Toast.LENGTH_SHORT.
                    Toast.makeText(this.rechargeActivity, "支付未完成", 0).show();
                }
                break;
            case 6:
                PayResultEvent payResult2 = (PayResultEvent)msg.obj;
                if(payResult2.errCode == 0)
                {
                    this.rechargeActivity.amountInput.setText((CharSequence)null);
                    this.rechargeActivity.queryPayStatus();
                }
                else
                {
                    // errCode -1 shows a failure dialog and -2 only a toast; any other nonzero
                    // errCode falls through to default, which returns without any feedback.
                    if(payResult2.errCode == -1)
                    {
                        this.rechargeActivity.showSimpleMessageDialog("支付失败");
                        this.rechargeActivity.amountInput.setText((CharSequence)null);
                        break;
                    }

                    if(payResult2.errCode == -2)
                    {
                        Toast.makeText(this.rechargeActivity, "支付未完成", 0).show();
                        break;
                    }
                }
            default:
                return;
        }

    }
}
