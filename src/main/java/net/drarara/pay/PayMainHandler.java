/*
 * Turns message codes into PayMainActivity steps on the Looper of the thread that constructs the
 * handler; a thread without a Looper throws at construction. Codes 1 to 7 start the gateway
 * thread, show the content view, show the error view from a PayResultCode, start a third-party
 * payment, or show the password-error, money-not-enough or duplicate-pay dialog. Any other code is
 * ignored. Codes 2, 3, 5 and 6 also dismiss the loading dialog if it is showing.
 */
package net.drarara.pay;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import result.PayResultCode;

 final class PayMainHandler extends Handler {
         PayMainHandler(PayMainActivity activity) {
                 this.activity = activity;
         }

         @Override
         public void handleMessage(Message msg) {
                 super.handleMessage(msg);
                 switch (msg.what) {
                 case 1:
                 	PayMainActivity.startGatewayThread(activity);
                         break;
                 case 2:
                 	PayMainActivity.showContentView(activity);
                         // The null and isShowing checks let this run whether or not the loading
                         // dialog was ever created or shown.
                         if (null != activity.loadingDialog && activity.loadingDialog.isShowing()) {
                                 activity.loadingDialog.dismiss();
                         }
                         break;
                 case 3:
                        // msg.obj must be a PayResultCode here. Any other type throws
                        // ClassCastException, and null throws NullPointerException at getErrCode.
                        PayResultCode data = (PayResultCode)msg.obj;
             			Log.d("xq_drarara_pay",activity.tag + ",支付方式获取失败--->{errCode=" + data.getErrCode() + ", errMsg=" + data.getErrMsg() + ", errStr=" + data.getErrStr() + "}");
             			PayMainActivity.showErrorView(activity, data.getErrMsg());
                         if(null != activity.loadingDialog && activity.loadingDialog.isShowing()){
                                 activity.loadingDialog.dismiss();
                         }
                        break;
                 case 4:
     				// A null obj becomes "", so startThirdPay never receives null from this path,
     				// while a non-String obj throws ClassCastException.
     				String msg_s = "";
     				if(msg.obj != null ) {
     					msg_s = (String)msg.obj;
     				}
     				PayMainActivity.startThirdPay(activity, msg_s);
     				break;
                 case 5:
                 	PayMainActivity.showPasswordErrorDialog(activity);
               	    if(activity.loadingDialog != null && activity.loadingDialog.isShowing()){
               	    	activity.loadingDialog.dismiss();
               	    }
	                break;
                 case 6:
       				PayMainActivity.showMoneyNotEnoughDialog(activity);
                      if(activity.loadingDialog != null && activity.loadingDialog.isShowing()){
                      	activity.loadingDialog.dismiss();
                      }
                	  break;
                 case 7:
      				// Unlike codes 5 and 6, this code leaves the loading dialog as it is.
      				PayMainActivity.showDuplicatePayDialog(activity);
                	break;
                 default:
                         break;
                 }
         }

         final PayMainActivity activity;
 }
