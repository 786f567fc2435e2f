/*
 * On cancel, dismisses the dialog and sets queryCancelled, which RegisterSchoolCallback checks
 * first so that a late school reply is dropped.
 */
package com.mirario.yunda;

import android.content.DialogInterface;

class RegisterDialogCancelListener implements DialogInterface.OnCancelListener
{
   final RegisterActivity activity;
   RegisterDialogCancelListener(RegisterActivity activity)
   {
      this.activity = activity;
   }
   public void onCancel(DialogInterface dialog)
   {
      dialog.dismiss();
      activity.queryCancelled = true;
   }
}
