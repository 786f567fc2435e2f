/*
 * Forwards a bill-row tap from WaterFeeAdapter to the activity's payBill method, passing the
 * tapped row's WaterFeeBean.
 */
package com.mirario.yunda.activity.home;

import com.mirario.yunda.adapter.WaterFeeAdapter;
import com.mirario.yunda.bean.WaterFeeBean;

class WaterFeesItemListener implements WaterFeeAdapter.WaterFeeItemClickListener{
    final WaterFeesActivity activity;

    WaterFeesItemListener(WaterFeesActivity activity){
        this.activity = activity;
    }

    @Override
    public void onItemClick(WaterFeeBean bean) {
        activity.payBill(bean);
    }
}
