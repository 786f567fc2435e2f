package com.mirario.yunda.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 支付结果对话框：一个图标加一行结果文字
 */
public class PayResultDialog extends Dialog {

	private ImageView iconView;
	private TextView messageView;

	public PayResultDialog(Context context) {
		super(context);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setGravity(Gravity.CENTER);
		int padding = (int) (24 * context.getResources().getDisplayMetrics().density);
		layout.setPadding(padding, padding, padding, padding);
		layout.setBackgroundColor(Color.WHITE);
		iconView = new ImageView(context);
		layout.addView(iconView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		messageView = new TextView(context);
		messageView.setGravity(Gravity.CENTER);
		messageView.setTextColor(Color.DKGRAY);
		messageView.setPadding(0, padding / 2, 0, 0);
		layout.addView(messageView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		setContentView(layout);
		if (getWindow() != null) {
			getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		}
	}

	/**
	 * 结果图标
	 */
	public void setResultIcon(int resId) {
		iconView.setImageResource(resId);
	}

	public void setIcon(int resId) {
		setResultIcon(resId);
	}

	/**
	 * 结果文字
	 */
	public void setResultText(String text) {
		messageView.setText(text);
	}

	public void setMessage(String text) {
		setResultText(text);
	}
}
