/*
 * Sets menuOpenIcon back to the iconfont_selectdown drawable each time the popup menu is
 * dismissed, whatever closed it.
 */
package com.mirario.yunda;

import android.widget.PopupWindow;

class MainPopupDismissListener implements PopupWindow.OnDismissListener
{
   final MainActivity activity;
   MainPopupDismissListener(MainActivity activity)
   {
      this.activity = activity;
   }
   @Override
   public void onDismiss()
   {
      activity.menuOpenIcon.setImageResource(R.drawable.iconfont_selectdown);
   }
}
