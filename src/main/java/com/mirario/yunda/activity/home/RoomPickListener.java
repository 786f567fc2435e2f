/*
 * Handles a tap in the room picker. A room different from the one in the bill replaces it and
 * clears the fee display. Since room is the last level, no other selection is reset and nothing is
 * reloaded.
 */
package com.mirario.yunda.activity.home;

import android.content.DialogInterface;
import android.view.View;

import com.mirario.yunda.bean.EleBillBean;
import com.mirario.yunda.bean.SchoolAreaBean;

/**
 * 查询房间点击监听
 */
class RoomPickListener implements DialogInterface.OnClickListener {

    final EleBillActivity activity;

    RoomPickListener(EleBillActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int pos) {
        // The bill is created on first use so getRoomId below has an object.
        if (activity.bill == null) {
            activity.bill = new EleBillBean();
        }
        // pos indexes floorList and floorNames together; RoomResponseCallback fills both in the
        // same order.
        if (!((SchoolAreaBean) activity.floorList.get(pos)).getRoomId().equals(activity.bill.getRoomId())) {
            // 如果和原来选择的房间不一样，将表单数据归为空
            activity.roomTxt.setText(activity.floorNames[pos]);
            activity.choosedRoom = activity.floorNames[pos];
            activity.bill.setRoomId(((SchoolAreaBean) activity.floorList.get(pos)).getRoomId());
            // The fee shown before belonged to the old room, so it is cleared and its layout
            // hidden.
            activity.restfeeTxt.setText(null);
            activity.restfeeLayout.setVisibility(View.GONE);
        }
        dialog.dismiss();
    }
}
