/*
 * When the dialog is cancelled, sets activity.cancelled so the login and school callbacks drop any
 * reply that arrives afterwards.
 */
package com.mirario.yunda;

import android.content.DialogInterface;

class LoginCancelListener implements DialogInterface.OnCancelListener
{
   final LoginActivity activity;
   LoginCancelListener(LoginActivity activity)
   {
      this.activity = activity;
   }
   public void onCancel(DialogInterface dialog)
   {
      dialog.dismiss();
      activity.cancelled = true;
   }
}
