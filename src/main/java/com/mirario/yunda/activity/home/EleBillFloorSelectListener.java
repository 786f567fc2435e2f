/*
 * Applies a pick from the floor list. A floor id that differs from the bill's is stored with its
 * name, floorList and the room choice are cleared, the remaining-fee row is hidden, and
 * loadRooms(false) runs. Picking the current floor only closes the dialog.
 */
package com.mirario.yunda.activity.home;

import android.content.DialogInterface;
import android.view.View;

import com.mirario.yunda.bean.EleBillBean;

class EleBillFloorSelectListener implements DialogInterface.OnClickListener{
    final EleBillActivity activity;

    EleBillFloorSelectListener(EleBillActivity activity){
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Creates the bill lazily, as the district listener does, so the floor id has somewhere to
        // be stored.
        if(activity.bill == null){
            activity.bill = new EleBillBean();
        }
        if(!activity.buildList.get(which).getFloorId().equals(activity.bill.getFloorId())){
            //floor changed
            activity.floorTxt.setText(activity.buildNames[which]);
            activity.choosedFloor = activity.buildNames[which];

            activity.bill.setFloorId(activity.buildList.get(which).getFloorId());
            activity.floorList = null;
            //reset room
            activity.bill.setRoomId(null);
            activity.roomTxt.setText(null);
            activity.restfeeTxt.setText(null);
            activity.restfeeLayout.setVisibility(View.GONE);

            //query rooms
            activity.loadRooms(false);
        }
        dialog.dismiss();
    }
}
