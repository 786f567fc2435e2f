/*
 * Click handler for PwdSetActivity dialogs that only dismisses the dialog and leaves the activity
 * state untouched.
 */
package com.mirario.yunda;

import android.content.DialogInterface;

class PwdSetDialogClickListener implements DialogInterface.OnClickListener
{
   final PwdSetActivity activity;
   PwdSetDialogClickListener(PwdSetActivity activity)
   {
      this.activity = activity;
   }
   public void onClick(DialogInterface dialog, int which)
   {
      dialog.dismiss();
   }
}
