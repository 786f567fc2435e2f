/*
 * Click handler that logs the tap under the activity's tag and then finishes the PayMainActivity
 * it was built with, without setting any result itself.
 */
package net.drarara.pay;

import android.util.Log;
import android.view.View;

  final class BackClickListener implements View.OnClickListener {
         BackClickListener(PayMainActivity activity) {
                 this.activity = activity;
         }

         @Override
         public void onClick(View v) {
        	Log.d("xq_drarara_pay",activity.tag + ",点击支付SDK页面返回按钮");
            this.activity.finish();
         }

         final PayMainActivity activity;
 }
