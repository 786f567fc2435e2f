/*
 * Handles a tap on a row of the payment-way list. It stores the tapped PayWayItem as the
 * activity's selectedPayWay and stops if that item is disabled. Otherwise it writes the item's
 * type and id into the shared static params, then sends bank-card ways to the password dialog and
 * every other way straight to startPrepay.
 */
package net.drarara.pay;

import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

  final class PayWaySelectListener implements AdapterView.OnItemClickListener {
         PayWaySelectListener(PayMainActivity activity) {
                 this.activity = activity;
         }

         @Override
         public void onItemClick(AdapterView parent, View v, int position, long id) {
                 // selectedPayWay is set before the disabled check, so tapping a disabled row
                 // still replaces the current selection even though nothing else happens.
                 activity.selectedPayWay = ((PayWayItem)activity.payWayAdapter.getDatas().get(position));
                 
                 // Only the exact string "true" blocks the tap; null or any other text lets it
                 // continue.
                 if(this.activity.selectedPayWay.getDisabled() != null && "true".equals(this.activity.selectedPayWay.getDisabled())){
                	 return;
                 }
                 
                 // params is static, so these two keys stay set across taps and activity instances
                 // until a later tap overwrites both.
                 PayMainActivity.params.put("gateway_type", this.activity.selectedPayWay.getType());
 				 PayMainActivity.params.put("gateway_id", this.activity.selectedPayWay.getId());
                 
                 Log.d("xq_drarara_pay", activity.tag + ",选择支付方式id=" + activity.selectedPayWay.getId() + ", type=" + activity.selectedPayWay.getType()
                		 			+ ", name=" + activity.selectedPayWay.getName() + ", disable=" + activity.selectedPayWay.getDisabled());
                 
                 if("true".equals(this.activity.selectedPayWay.getDisabled())){
                	 return;
                 }
                 
                 if(PayMainActivity.isBankPay(activity.selectedPayWay.getType())) {
                	 Log.d("xq_drarara_pay", activity.tag + ",签约银行卡支付,弹密码框");
                	// 手动关闭 loadingdialog
     			   if(null != activity.loadingDialog && activity.loadingDialog.isShowing()){
     				  activity.loadingDialog.dismiss();
     			   }
                 	PayMainActivity.showBankPayPasswordDialog(activity);
                 }else {
                	 PayMainActivity.startPrepay(activity);
                 }
                 
         }

         final PayMainActivity activity;
 }
