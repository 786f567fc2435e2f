/*
 * Keeps the password dialog's confirm button in step with its input. After each text change the
 * button is dimmed to alpha 0.5 and disabled while the field is empty, and restored to full alpha
 * and enabled otherwise. beforeTextChanged and afterTextChanged do nothing.
 */
package com.mirario.yunda.activity.account;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import util.StringUtils;

/**
 * Enables the confirm button of the password dialog only when text was entered.
 */
class InputTextWatcher implements TextWatcher {
    final GestureSetupActivity activity;
    final EditText input;
    final View button;

    InputTextWatcher(GestureSetupActivity activity, EditText input, View button) {
        this.activity = activity;
        this.input = input;
        this.button = button;
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        // empty implementation
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        // The field's current text is read from input rather than from the charSequence argument.
        if (StringUtils.isEmpty(input.getText().toString())) {
            button.setAlpha(0.5f);
            button.setEnabled(false);
        } else {
            button.setAlpha(1.0f);
            button.setEnabled(true);
        }
    }

    @Override
    public void afterTextChanged(Editable editable) {
        // empty implementation
    }
}
