/*
 * Closes the clicked dialog and then leaves the login screen: with needFinish set it dismisses the
 * loading dialog and finishes, otherwise it starts MainActivity and finishes.
 */
package com.mirario.yunda;

import android.content.DialogInterface;

class BindEmailNegativeListener implements DialogInterface.OnClickListener
{
   final LoginActivity activity;
   BindEmailNegativeListener(LoginActivity activity)
   {
      this.activity = activity;
   }
   @Override
   public void onClick(DialogInterface dialog, int which)
   {
      dialog.dismiss();
      if (activity.needFinish)
      {
         activity.loadingDialog.dismiss();
         activity.finish();
      }
      else
         activity.startActivityAndFinish(MainActivity.class);
   }
}
