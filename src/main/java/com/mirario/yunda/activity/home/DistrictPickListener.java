/*
 * Handles a tap in the district picker. A district different from the bill's current one is
 * stored, and the building, floor and room choices and the fee display are cleared before a
 * building reload runs without a picker. Picking the current district only closes the dialog.
 */
package com.mirario.yunda.activity.home;

import android.content.DialogInterface;
import android.view.View;

import com.mirario.yunda.bean.EleBillBean;
import com.mirario.yunda.bean.SchoolAreaBean;

/**
 * 校区查询点击监听
 */
class DistrictPickListener implements DialogInterface.OnClickListener {

    final EleBillActivity activity;

    DistrictPickListener(EleBillActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int pos) {
        // The bill is created lazily so getDistrictId below never runs on null.
        if (activity.bill == null) {
            activity.bill = new EleBillBean();
        }
        // pos indexes areaList and areaNames together; DistrictResponseCallback builds both in the
        // same order.
        if (!((SchoolAreaBean) activity.areaList.get(pos)).getDistrictId().equals(activity.bill.getDistrictId())) {
            // 如果和原来选择的校区不一样，将楼栋、楼层、房间归为null
            activity.areaTxt.setText(activity.areaNames[pos]);
            activity.choosedArea = activity.areaNames[pos];
            activity.bill.setDistrictId(((SchoolAreaBean) activity.areaList.get(pos)).getDistrictId());
            // The list tied to the old district is dropped so stale entries are not offered after
            // the change.
            activity.districtList = null;
            activity.bill.setBuildId(null);
            activity.bill.setFloorId(null);
            activity.bill.setRoomId(null);
            activity.buildTxt.setText(null);
            activity.floorTxt.setText(null);
            activity.roomTxt.setText(null);
            activity.restfeeTxt.setText(null);
            activity.restfeeLayout.setVisibility(View.GONE);
            // Called last, after every lower field is reset, so the reload starts from a cleared
            // selection.
            activity.loadBuilds(false);
        }
        dialog.dismiss();
    }
}
