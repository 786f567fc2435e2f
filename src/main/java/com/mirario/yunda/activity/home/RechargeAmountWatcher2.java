/*
 * Checks the recharge amount as the user types: it parses amountInput into
 * rechargeActivity.amount, enables nextStepButton only for amounts from 0.01 to 1000, and cuts
 * input to two decimal places. The button is disabled by making it selected and not clickable, and
 * enabled by the reverse.
 */
package com.mirario.yunda.activity.home;

import android.text.Editable;
import android.text.TextWatcher;

import util.StringUtils;

class RechargeAmountWatcher2 implements TextWatcher {
    final RechargeActivity rechargeActivity;

    RechargeAmountWatcher2(RechargeActivity rechargeActivity) {
        this.rechargeActivity = rechargeActivity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (StringUtils.isEmpty(this.rechargeActivity.amountInput.getText().toString())) {
            this.rechargeActivity.nextStepButton.setSelected(true);
            this.rechargeActivity.nextStepButton.setClickable(false);
        } else {
            String amountStr = this.rechargeActivity.amountInput.getText().toString();
            // Resetting amount first means an unparsable string such as "1.2.3" leaves 0.0, which
            // then fails the range check and disables the button.
            this.rechargeActivity.amount = 0.0D;

            try {
                this.rechargeActivity.amount = Double.parseDouble(amountStr);
            } catch (Exception e) {
                // Only a failed parse that starts with a dot, such as "." or "..", clears the
                // field; clearing fires this watcher again with empty text, which disables the
                // button.
                if (amountStr.startsWith(".")) {
                    this.rechargeActivity.amountInput.setText((CharSequence) null);
                    this.rechargeActivity.amountInput.setError("请输入合法的数字");
                    this.rechargeActivity.amountInput.requestFocus();
                    return;
                }
            }

            // Both bounds are inclusive: "0.01" and "1000" pass, while "1000.5" and "0.001" fail.
            if (this.rechargeActivity.amount < 0.01D || this.rechargeActivity.amount > 1000.0D) {
                this.rechargeActivity.nextStepButton.setSelected(true);
                this.rechargeActivity.nextStepButton.setClickable(false);
                this.rechargeActivity.amountInput.setError("充值金额要在0.01～1000之间");
                this.rechargeActivity.amountInput.requestFocus();
            } else {
                this.rechargeActivity.nextStepButton.setSelected(false);
                this.rechargeActivity.nextStepButton.setClickable(true);
                int dotPos = amountStr.indexOf(".");
                // Example: "12.345" has dotPos 2 and three digits after it, so it becomes "12.34";
                // setText fires this watcher again, the shorter value passes, and setSelection
                // puts the cursor back at the end.
                if (dotPos >= 0 && amountStr.substring(dotPos + 1).length() > 2) {
                    this.rechargeActivity.amountInput.setText(amountStr.substring(0, dotPos + 3));
                    this.rechargeActivity.amountInput.setSelection(this.rechargeActivity.amountInput.getText().length());
                }
            }
        }

    }
}
