/*
 * Dismisses MainActivity's popup menu on any touch while it is showing. It returns false so the
 * touch is not consumed and the view still handles it normally.
 */
package com.mirario.yunda;

import android.view.MotionEvent;
import android.view.View;

//  onTouchDismiss the pop-menu
class MainTouchDismissListener implements View.OnTouchListener
{
   final MainActivity activity;
   MainTouchDismissListener(MainActivity activity)
   {
      this.activity = activity;
   }
   @Override
   public boolean onTouch(View v, MotionEvent event)
   {
      if (activity.popupMenu != null && activity.popupMenu.isShowing())
         activity.popupMenu.dismiss();
      return false;
   }
}
