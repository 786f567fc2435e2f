/*
 * Hides the soft keyboard of the window that holds the given password view. Nothing happens when
 * the input manager or the view is null.
 */
package util;

import android.app.Activity;
import android.content.Context;
import android.view.inputmethod.InputMethodManager;

import net.drarara.pay.view.PasswordInputView;

/**
 * 密码输入完成或关闭密码框时收起该输入框的软键盘
 */
public final class SecureInputHelper {

	public static void attach(PasswordInputView inputView, Activity activity) {
		InputMethodManager manager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		if (manager != null && inputView != null) {
			manager.hideSoftInputFromWindow(inputView.getWindowToken(), 0);
		}
	}
}
