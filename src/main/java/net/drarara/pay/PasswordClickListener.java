/*
 * On click, dismisses the dialog and then passes the stored password view and the activity to
 * SecureInputHelper.attach. The view is fixed at construction, so every click works on that same
 * password input, and the dialog is already closed when attach runs.
 */
package net.drarara.pay;

import android.view.View;

import net.drarara.pay.view.BlankDialog;
import net.drarara.pay.view.PasswordInputView;

import util.SecureInputHelper;

  final class PasswordClickListener implements View.OnClickListener {
         PasswordClickListener(PayMainActivity activity, BlankDialog dialog, final PasswordInputView pwdInput) {
                 this.activity = activity;
                 this.dialog = dialog;
                 passwordView = pwdInput;
         }

         @Override
         public void onClick(View v) {
                 dialog.dismiss();
                 SecureInputHelper.attach(passwordView, this.activity);
         }

         final PayMainActivity activity;
         private final BlankDialog dialog;
         private final PasswordInputView passwordView;
 }
