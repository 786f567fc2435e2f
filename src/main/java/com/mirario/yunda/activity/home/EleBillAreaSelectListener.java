/*
 * Handles a pick in the electricity-system list dialog. The clicked index selects both the entry
 * in roomList and its name in elcSystemNames, so the two arrays must share the same order.
 * Choosing a system other than the one the bill already holds resets every dependent choice and
 * reloads the areas.
 */
package com.mirario.yunda.activity.home;

import android.content.DialogInterface;
import android.view.View;

import com.mirario.yunda.bean.EleBillBean;
import com.mirario.yunda.bean.SchoolAreaBean;

class EleBillAreaSelectListener implements DialogInterface.OnClickListener {
    final EleBillActivity activity;

    EleBillAreaSelectListener(EleBillActivity eleBillActivity) {
        activity = eleBillActivity;
    }

    public void onClick(DialogInterface dialog, int which) {
        // The bill is created on first use so the comparison below has an object to read; a new
        // bill has no system id, so any non-null pick counts as a change.
        if (activity.bill == null) {
            activity.bill = new EleBillBean();
        }
        if (!((SchoolAreaBean) activity.roomList.get(which)).getElcsysid().equals(activity.bill.getElcsysid())) {
            activity.eleTxt.setText(activity.elcSystemNames[which]);
            activity.choosedElcSystem = activity.elcSystemNames[which];
            activity.bill.setElcsysid(((SchoolAreaBean) activity.roomList.get(which)).getElcsysid());
            // Clearing areaList before loadSchoolAreas(false) and wiping the area, district,
            // building, floor and room ids keeps choices from the previous system from surviving
            // the switch; the remaining-fee row is also hidden.
            activity.areaList = null;
            activity.loadSchoolAreas(false);
            activity.bill.setAreaId(null);
            activity.bill.setDistrictId(null);
            activity.bill.setBuildId(null);
            activity.bill.setFloorId(null);
            activity.bill.setRoomId(null);
            activity.schoolAreaTxt.setText(null);
            activity.areaTxt.setText(null);
            activity.buildTxt.setText(null);
            activity.floorTxt.setText(null);
            activity.roomTxt.setText(null);
            activity.restfeeTxt.setText(null);
            activity.restfeeLayout.setVisibility(View.GONE);
        }
        dialog.dismiss();
    }
}
