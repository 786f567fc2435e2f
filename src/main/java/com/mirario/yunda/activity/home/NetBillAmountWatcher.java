/*
 * Validates the recharge amount in NetBillActivity.amountTxt on each text change. Values outside
 * 0.01 to 1000 get an error, and any digits past two decimal places are cut off.
 */
package com.mirario.yunda.activity.home;

import android.text.Editable;
import android.text.TextWatcher;

import util.StringUtils;

class NetBillAmountWatcher implements TextWatcher {
	
	final NetBillActivity activity;
	
	
	NetBillAmountWatcher(NetBillActivity activity) {
		
		this.activity = activity;
		
	}
	

	@Override
	public void afterTextChanged(Editable editable) {


	}

	@Override
	public void beforeTextChanged(CharSequence text, int start, int count,
			int after) {


	}

	@Override
	public void onTextChanged(CharSequence text, int start, int before, int count) {

		// An empty field stays editable and gets no error.
		if (StringUtils.isEmpty(activity.amountTxt.getText().toString())) {
			
			activity.amountTxt.setSelected(true);
			activity.amountTxt.setEnabled(true);
			
		} else {
			
			String s = activity.amountTxt.getText().toString();
			
			double d = 0;
			
			try {

				d = Double.parseDouble(s);
				
			} catch (Exception e) {

				// When parsing fails, d stays 0. Input such as "." is cleared with its own error,
				// while other unparsable text falls through to the range check and gets the range
				// error there.
				if (s.startsWith(".")) {
					
					activity.amountTxt.setText(null);
					activity.amountTxt.setError("请输入合法的数字");
					return;
					
				}

			}
			
			// Out of range marks the field with an error; the field stays editable so the user can
			// finish typing or correct it.
			if (d < 0.01 || d > 1000) {
				
				activity.amountTxt.setSelected(true);
				activity.amountTxt.setEnabled(true);
				activity.amountTxt.setError("充值金额要在0.01～1000之间");
				
			} else {
				
				activity.amountTxt.setSelected(false);
				activity.amountTxt.setEnabled(true);
				
				int index = s.indexOf(".");
				
				if (index >= 0) {
					
					String s1 = s.substring(index + 1);
					
					// keep at most two decimal places
					if (s1.length() > 2) {
						
						// For example, "12.345" has index 2, so substring(0, 5) keeps "12.34".
						// setText fires this watcher again, and the second pass finds only two
						// decimals and stops.
						activity.amountTxt.setText(s.substring(0, index + 3));
						activity.amountTxt.setSelection(activity.amountTxt.getText().length());
						
					}
					
				}
				
				
			}
			
		}
	
	}

}
