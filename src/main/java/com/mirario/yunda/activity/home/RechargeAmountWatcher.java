/*
 * Checks the recharge amount as the user types and enables or disables the activity's next button
 * to match. Valid amounts lie from 0.01 to 1000, and digits past two decimal places are cut off by
 * rewriting the field.
 */
package com.mirario.yunda.activity.home;

import android.text.Editable;
import android.text.TextWatcher;

import util.StringUtils;

class RechargeAmountWatcher implements TextWatcher{

  final EleBillRechargeActivity activity;

  RechargeAmountWatcher(EleBillRechargeActivity activity){
    this.activity = activity;
  }
  
  @Override
  public void beforeTextChanged(CharSequence s, int start, int count,
      int after) {
    
  }

  @Override
  public void onTextChanged(CharSequence s, int start, int before, int count) {
    // An empty field enables the button but marks it selected, the same selected state used for
    // out-of-range amounts.
    if(StringUtils.isEmpty(activity.rechargeTxt.getText().toString())){
      activity.nextBtn.setSelected(true);
      activity.nextBtn.setEnabled(true);
    } else {
      String recharge = activity.rechargeTxt.getText().toString();
      double rechargeAmount = 0;
      try{
        rechargeAmount = Double.parseDouble(recharge);
      } catch(Exception e){
        // Only unparsable text reaches here, such as "." alone; a leading dot clears the field,
        // while other unparsable text keeps the amount at 0 and fails the range check.
        if(recharge.startsWith(".")){
          activity.rechargeTxt.setText(null);
          activity.rechargeTxt.setError("请输入合法的数字");
          return;
        }
      }
      if(rechargeAmount < 0.01 || rechargeAmount > 1000){
        activity.nextBtn.setSelected(true);
        activity.nextBtn.setEnabled(false);
        activity.rechargeTxt.setError("充值金额要在0.01～1000之间");
      } else {
        activity.nextBtn.setSelected(false);
        activity.nextBtn.setEnabled(true);
        // keep at most two decimal places
        int dotIndex = recharge.indexOf(".");
        if(dotIndex >= 0){
          String valPart = recharge.substring(dotIndex + 1);
          // E.g. "12.345" becomes "12.34", truncated rather than rounded; setText runs this
          // watcher again with the shorter text, and the cursor is moved to the end.
          if(valPart.length() > 2){
            activity.rechargeTxt.setText(recharge.substring(0,
                dotIndex + 3));
            activity.rechargeTxt.setSelection(
                activity.rechargeTxt.getText().length());
          }
        }
      }
    }
  }

  @Override
  public void afterTextChanged(Editable s) {
    
  }

}
