/*
 * Item click listener for the card-type dialog: one index picks both the hint from cardTypes and
 * the card number from cards, so both arrays must share one order.
 */
package com.mirario.yunda.activity.home;

import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;

class LostCardTypeClickListener implements OnClickListener {

  final LostCardActivity activity;

  LostCardTypeClickListener(LostCardActivity activity){
    this.activity = activity;
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
    activity.cardTxt.setHint(activity.cardTypes[which]);
    activity.cardNo = activity.cards.get(which).getCardno();
    dialog.dismiss();

  }

}
