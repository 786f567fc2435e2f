/*
 * Six-digit payment password box built from a row of six bordered text cells, with a transparent
 * numeric EditText laid over them that receives every keystroke. Each text change shows dots in
 * the first N cells and passes the text to the listener. Reaching six characters also reports
 * completion. Tapping anywhere on the frame gives focus back to the hidden input and asks for the
 * soft keyboard.
 */
package com.mirario.yunda.view.passwordframe;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 六位支付密码输入框：六个格子显示圆点，输入由一个透明的数字输入框接收
 */
public class PasswordFrameView extends FrameLayout implements TextWatcher, View.OnClickListener {

	/**
	 * 密码输入监听
	 */
	public interface PasswordInputListener {
		/** 每次输入或删除 */
		void onPasswordChanged(String password);

		/** 输满六位 */
		void onPasswordCompleted(String password);
	}

	public static final int PASSWORD_LENGTH = 6;

	private EditText inputView;
	/**
	 * Cells are created once in init and indexed 0 to 5 from left to right; afterTextChanged
	 * relies on every slot being filled.
	 */
	private TextView[] cells = new TextView[PASSWORD_LENGTH];
	private PasswordInputListener listener;

	public PasswordFrameView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	/**
	 * Both children go into the FrameLayout with the input added after the cells, so the input
	 * sits on top and catches touches over them, while its text, background and cursor are
	 * invisible.
	 */
	private void init(Context context) {
		float density = context.getResources().getDisplayMetrics().density;
		LinearLayout cellLayout = new LinearLayout(context);
		cellLayout.setOrientation(LinearLayout.HORIZONTAL);
		GradientDrawable border = new GradientDrawable();
		border.setColor(Color.WHITE);
		// The stroke width is one dp truncated to whole pixels, e.g. density 2.75 gives 2 px.
		border.setStroke((int) density, Color.LTGRAY);
		cellLayout.setBackgroundDrawable(border);
		for (int i = 0; i < PASSWORD_LENGTH; i++) {
			TextView cell = new TextView(context);
			cell.setGravity(Gravity.CENTER);
			cell.setTextColor(Color.BLACK);
			cell.setTextSize(20);
			GradientDrawable cellBorder = new GradientDrawable();
			cellBorder.setStroke((int) density, Color.LTGRAY);
			cell.setBackgroundDrawable(cellBorder);
			// Zero width with weight 1 splits the row evenly among the six cells; the 44dp height
			// matches the input's height.
			cellLayout.addView(cell, new LinearLayout.LayoutParams(0, (int) (44 * density), 1));
			cells[i] = cell;
		}
		addView(cellLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

		inputView = new EditText(context);
		inputView.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
		// The length filter caps the text at six characters, so afterTextChanged never sees more
		// than PASSWORD_LENGTH, and completion fires on the sixth digit.
		inputView.setFilters(new InputFilter[] { new InputFilter.LengthFilter(PASSWORD_LENGTH) });
		inputView.setTextColor(Color.TRANSPARENT);
		inputView.setBackgroundColor(Color.TRANSPARENT);
		inputView.setCursorVisible(false);
		// Keeps a long press from opening text selection on the hidden input.
		inputView.setLongClickable(false);
		inputView.addTextChangedListener(this);
		addView(inputView, new LayoutParams(LayoutParams.MATCH_PARENT, (int) (44 * density)));
		setOnClickListener(this);
	}

	public void setOnPasswordChangedListener(PasswordInputListener listener) {
		this.listener = listener;
	}

	/**
	 * 已输入的密码
	 */
	public String getPassWord() {
		// Returns the raw digits typed so far, from zero to six characters.
		return inputView.getText().toString();
	}

	public void clearPassword() {
		// Clearing triggers afterTextChanged, which empties all cells and reports an empty string
		// to the listener.
		inputView.setText("");
	}

	/**
	 * 输入框取得焦点并弹出键盘
	 */
	public void forceInputViewGetFocus() {
		// Makes the input focusable, including in touch mode, before asking for focus;
		// SHOW_IMPLICIT is only a hint that the input method may ignore.
		inputView.setFocusable(true);
		inputView.setFocusableInTouchMode(true);
		inputView.requestFocus();
		InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imm != null) {
			imm.showSoftInput(inputView, InputMethodManager.SHOW_IMPLICIT);
		}
	}

	@Override
	public void onClick(View v) {
		forceInputViewGetFocus();
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		// Runs after every edit, including ones made in code; e.g. "123" shows dots in cells 0 to
		// 2 and blanks cells 3 to 5.
		String password = s.toString();
		for (int i = 0; i < PASSWORD_LENGTH; i++) {
			cells[i].setText(i < password.length() ? "●" : "");
		}
		if (listener != null) {
			listener.onPasswordChanged(password);
			// onPasswordCompleted runs after onPasswordChanged and only at exactly six digits;
			// deleting a digit and typing it again fires completion again, and with no listener
			// set nothing is reported.
			if (password.length() == PASSWORD_LENGTH) {
				listener.onPasswordCompleted(password);
			}
		}
	}
}
