/*
 * Handles a pick from the location list. It stores the entry's id as selectedRoomId, advances
 * selectedIndex, and either queries the next level or finishes at the last one.
 */
package com.mirario.yunda.activity.home;

import android.content.DialogInterface;

import com.mirario.yunda.bean.WaterFeeBean;

class WaterFeeSelectListener implements DialogInterface.OnClickListener{
    final WaterFeeActivity activity;

    WaterFeeSelectListener(WaterFeeActivity activity){
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        WaterFeeBean bean = activity.rooms.get(which);
        activity.selectedRoomId = bean.getId();
        activity.selectedIndex = activity.selectedIndex + 1;
        // With levelCount 3, the first two picks raise the index to 1 and then 2 and query
        // further; the third makes it 3, which exceeds 2 and is clamped back to 2.
        if(activity.selectedIndex > activity.levelCount - 1){
            //last level reached
            activity.selectedIndex = activity.levelCount - 1;
            activity.unitName = bean.getName();
            activity.roomText.setText(activity.roomName + activity.unitName);
        }else {
            //query locations
            activity.roomName = activity.roomName + bean.getName();
            activity.roomText.setText(activity.roomName);
            activity.queryLocation();
        }
    }
}
