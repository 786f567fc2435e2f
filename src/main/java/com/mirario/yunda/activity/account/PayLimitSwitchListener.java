/*
 * Keeps AccountLimitActivity's hasPayLimit equal to the switch state, which PayLimitCallback later
 * reads to choose between saving the limit text and clearing it. GONE also removes the input from
 * the layout.
 */
package com.mirario.yunda.activity.account;

import android.view.View;
import android.widget.CompoundButton;

/**
 * 免密支付限额开关：打开时显示限额输入，关闭时隐藏（提交时取消原有限额）
 */
class PayLimitSwitchListener implements CompoundButton.OnCheckedChangeListener {
	final AccountLimitActivity activity;

	PayLimitSwitchListener(AccountLimitActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		activity.hasPayLimit = isChecked;
		activity.limitLayout.setVisibility(isChecked ? View.VISIBLE : View.GONE);
	}
}
