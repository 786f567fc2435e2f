/*
 * Closes the error dialog and clears activity.loading, the same flag the school lookup callbacks
 * reset, so LoginActivity no longer counts a request as in progress.
 */
package com.mirario.yunda;

import android.content.DialogInterface;

class ErrorDialogListener implements DialogInterface.OnClickListener
{
   final LoginActivity activity;
   ErrorDialogListener(LoginActivity activity)
   {
      this.activity = activity;
   }
   public void onClick(DialogInterface dialog, int which)
   {
      dialog.dismiss();
      activity.loading = false;
   }
}
