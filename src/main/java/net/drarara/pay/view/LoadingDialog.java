/*
 * Dialog wrapper that builds its whole view tree in code: a spinner beside a message, centred in a
 * full-size transparent layout on a white window. The constructor keeps the message TextView so
 * showWithMessage can change the text before showing. show, dismiss and isShowing pass straight
 * through to the dialog.
 */
package net.drarara.pay.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import util.NonceUtil;

public final class LoadingDialog
{

	private Dialog dialog;
	private TextView messageView;

	public LoadingDialog(Activity activity)
	    {
		dialog = new Dialog(activity);
		dialog.requestWindowFeature(1);
		Context context = activity.getApplicationContext();
		// NonceUtil.dpToPx converts 10 dp and 20 dp to pixels. i becomes the text's right margin
		// and the row's side margins, and j becomes the row's padding on every side.
		int i = NonceUtil.dpToPx(context, 10F);
		int j = NonceUtil.dpToPx(context, 20F);
		RelativeLayout relativelayout = new RelativeLayout(context);
		relativelayout.setId(997001);
		relativelayout.setLayoutParams(new android.widget.LinearLayout.LayoutParams(-1, -1));
		relativelayout.setBackgroundColor(0);
		LinearLayout linearlayout = new LinearLayout(context);
		linearlayout.setPadding(j, j, j, j);
		
		ProgressBar linearlayout1 = new ProgressBar(context);
		linearlayout1.setId(997003);
		android.widget.LinearLayout.LayoutParams layoutparams = new android.widget.LinearLayout.LayoutParams(-2, -2);
		linearlayout.addView(linearlayout1, layoutparams);
		TextView textview = new TextView(context);
		textview.setId(997002);
		textview.setText("正在请求支付，请稍后...");
		textview.setTextColor(0xff3d3d3d);
		android.widget.LinearLayout.LayoutParams layoutparams1 = new android.widget.LinearLayout.LayoutParams(-2, -2);
		layoutparams1.rightMargin = i;
		// Gravity 16 is CENTER_VERTICAL, so the text lines up with the middle of the spinner.
		layoutparams1.gravity = 16;
		linearlayout.addView(textview, layoutparams1);
		// -1 and -2 are MATCH_PARENT and WRAP_CONTENT. Rules 14 and 15 are CENTER_HORIZONTAL and
		// CENTER_VERTICAL, which centre the row in the full-size layout.
		android.widget.RelativeLayout.LayoutParams layoutparams2 = new android.widget.RelativeLayout.LayoutParams(-1, -2);
		layoutparams2.addRule(14);
		layoutparams2.addRule(15);
		layoutparams2.leftMargin = i;
		layoutparams2.rightMargin = i;
		relativelayout.addView(linearlayout, layoutparams2);
		// The lookup uses the id assigned to the TextView above, and showWithMessage relies on
		// this reference.
		messageView = (TextView)relativelayout.findViewById(997002);
		dialog.setContentView(relativelayout, new android.widget.LinearLayout.LayoutParams(-1, -1));
		ColorDrawable colordrawable = new ColorDrawable();
		colordrawable.setColor(-1);
		dialog.getWindow().setBackgroundDrawable(colordrawable);
		dialog.setFeatureDrawableAlpha(0, 0);
		dialog.setCanceledOnTouchOutside(false);
		dialog.setCancelable(true);
	    }

	public final void show()
	    {
		dialog.show();
	    }

	public final void showWithMessage(String message)
	    {
		// The new text persists, so a later plain show() still displays the last message.
		messageView.setText(message);
		dialog.show();
	    }

	public final void dismiss()
	    {
		dialog.dismiss();
	    }

	public final boolean isShowing()
	    {
		return dialog.isShowing();
	    }
}
