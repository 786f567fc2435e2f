package com.mirario.yunda.view;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * 加载中的提示框
 */
public class LoadingDialog extends ProgressDialog {

	public LoadingDialog(Context context, String message, boolean cancelable) {
		super(context);
		setMessage(message);
		setCancelable(cancelable);
		setIndeterminate(true);
	}

	public LoadingDialog(Context context, String message, boolean cancelable, boolean cancelOnTouchOutside) {
		this(context, message, cancelable);
		setCanceledOnTouchOutside(cancelOnTouchOutside);
	}

	public static LoadingDialog create(Context context, String message, boolean cancelable) {
		return new LoadingDialog(context, message, cancelable);
	}

	public static LoadingDialog newInstance(Context context, String message, boolean cancelable) {
		return create(context, message, cancelable);
	}

	public static LoadingDialog createDialog(Context context, String message, boolean cancelable) {
		return create(context, message, cancelable);
	}

	public void setLoadingText(String text) {
		setMessage(text);
	}
}
