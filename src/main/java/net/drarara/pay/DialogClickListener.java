/*
 * Click handler that first dismisses its dialog and then asks PayMainActivity to show the bank-pay
 * password dialog, so the current dialog is closed before the password one opens.
 */
package net.drarara.pay;

import android.view.View;

import net.drarara.pay.view.BlankDialog;

  final class PayDialogClickListener implements View.OnClickListener {
         PayDialogClickListener(PayMainActivity activity, BlankDialog dialog) {
                 this.activity = activity;
                 this.dialog = dialog;
         }

         @Override
         public void onClick(View v) {
                 dialog.dismiss();
                 PayMainActivity.showBankPayPasswordDialog(activity);

 		}

         final PayMainActivity activity;
         private final BlankDialog dialog;
 }
