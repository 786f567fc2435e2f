/*
 * Handles a tap in the school-area picker. When the tapped area differs from the one stored in the
 * bill, it records the new area, starts a district reload with no picker, and clears the district,
 * building, floor and room choices and the fee display. Tapping the same area only closes the
 * dialog.
 */
package com.mirario.yunda.activity.home;

import android.content.DialogInterface;
import android.view.View;

import com.mirario.yunda.bean.EleBillBean;
import com.mirario.yunda.bean.SchoolAreaBean;

/**
 * 校区点击监听
 */
class AreaPickListener implements DialogInterface.OnClickListener {

    final EleBillActivity activity;

    AreaPickListener(EleBillActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int pos) {
        // The bill is created on first use so the id comparison below always has an object to
        // read.
        if (activity.bill == null) {
            activity.bill = new EleBillBean();
        }
        // pos indexes schoolAreaList and schoolAreaNames together, because both were built in the
        // same order by AreaResponseCallback.
        if (!((SchoolAreaBean) activity.schoolAreaList.get(pos)).getAreaId().equals(activity.bill.getAreaId())) {
            // 如果和原来选择的校区不一样，将表单数据归为空
            activity.schoolAreaTxt.setText(activity.schoolAreaNames[pos]);
            activity.choosedSchoolArea = activity.schoolAreaNames[pos];
            activity.bill.setAreaId(((SchoolAreaBean) activity.schoolAreaList.get(pos)).getAreaId());
            // The district list belongs to the previous area, so it is dropped before the reload
            // refills it.
            activity.areaList = null;
            activity.loadDistricts(false);
            activity.bill.setDistrictId(null);
            activity.bill.setBuildId(null);
            activity.bill.setFloorId(null);
            activity.bill.setRoomId(null);
            activity.areaTxt.setText(null);
            activity.buildTxt.setText(null);
            activity.floorTxt.setText(null);
            activity.roomTxt.setText(null);
            activity.restfeeTxt.setText(null);
            activity.restfeeLayout.setVisibility(View.GONE);
        }
        // Runs on both paths, so re-picking the current area keeps every lower selection intact.
        dialog.dismiss();
    }

}
