/*
 * Applies a pick from the district list to the electricity bill. When the picked id differs from
 * the bill's build id, the new id and name are stored, the floor, room and remaining-fee choices
 * are cleared, and floors reload through loadFloors(false). Repeating the current pick only closes
 * the dialog.
 */
package com.mirario.yunda.activity.home;

import android.content.DialogInterface;
import android.view.View;

import com.mirario.yunda.bean.EleBillBean;

class EleBillAreaSelectListener2 implements DialogInterface.OnClickListener{
    final EleBillActivity activity;

    EleBillAreaSelectListener2(EleBillActivity activity){
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if(activity.bill == null){
            activity.bill = new EleBillBean();
        }
        // which indexes districtList and districtNames alike, because EleBillBuildingQueryCallback
        // fills the names in list order.
        if(!activity.districtList.get(which).getBuiId().equals(activity.bill.getBuildId())){
            //district changed
            activity.buildTxt.setText(activity.districtNames[which]);
            activity.choosedBuild = activity.districtNames[which];

            activity.bill.setBuildId(activity.districtList.get(which).getBuiId());
            //reset build
            activity.buildList = null;
            //reset room
            activity.bill.setFloorId(null);
            activity.bill.setRoomId(null);
            activity.floorTxt.setText(null);
            activity.roomTxt.setText(null);
            activity.restfeeTxt.setText(null);
            activity.restfeeLayout.setVisibility(View.GONE);

            //query floors
            activity.loadFloors(false);
        }
        dialog.dismiss();
    }
}
