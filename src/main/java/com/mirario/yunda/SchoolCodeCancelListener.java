/*
 * Works like LoginCancelListener: on cancel it dismisses the dialog and sets activity.cancelled,
 * so the school and login callbacks ignore later replies.
 */
package com.mirario.yunda;

import android.content.DialogInterface;

class SchoolCodeCancelListener implements DialogInterface.OnCancelListener
{
   final LoginActivity activity;
   SchoolCodeCancelListener(LoginActivity activity)
   {
      this.activity = activity;
   }
   public void onCancel(DialogInterface dialog)
   {
      dialog.dismiss();
      activity.cancelled = true;
   }
}
