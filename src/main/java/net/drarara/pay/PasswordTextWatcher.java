/*
 * Watches the password input and, when its text reaches six characters, ends password entry and
 * starts prepay. At that point it calls SecureInputHelper.attach, copies the view's text into the
 * activity's password field, closes the password dialog, shows the loading dialog and calls
 * startPrepay. The password is stored before prepay is started.
 */
package net.drarara.pay;

import android.text.Editable;
import android.text.TextWatcher;

import net.drarara.pay.view.BlankDialog;
import net.drarara.pay.view.PasswordInputView;

import util.SecureInputHelper;

  final class PasswordTextWatcher implements TextWatcher {
         PasswordTextWatcher(PayMainActivity activity, PasswordInputView pwdInput, BlankDialog dialog) {
                 this.activity = activity;
                 this.pwdInput = pwdInput;
                 this.dialog = dialog;
         }

         @Override
         public void onTextChanged(CharSequence s, int start, int before, int count) {
                 // Only exactly six triggers this. A paste that jumps from five characters to
                 // seven does not fire it, and deleting from seven back to six fires it again.
                 if(s.length() == 6) {
                	SecureInputHelper.attach(pwdInput, this.activity);
 					activity.password = pwdInput.getText().toString();
 					
 					dialog.dismiss();
 					activity.loadingDialog.show();
 					PayMainActivity.startPrepay(activity);
                 }
         }

         @Override
         public void beforeTextChanged(CharSequence s, int start, int count, int after) {
         }

         @Override
         public void afterTextChanged(Editable s) {
         }

         final PayMainActivity activity;
         private final PasswordInputView pwdInput;
         private final BlankDialog dialog;
 }
