/*
 * Helpers shared by the cashier tests. topUpByWay6 walks the recharge screen up to the point where
 * the cashier is started. open() launches that PayMainActivity and waits for it to settle, and
 * pick, dialog and result then drive it and read it. Views are looked up by resource name through
 * ResourceUtil. result() also replays the cashier's result into the caller, as a finished screen
 * would.
 */
package net.drarara.pay;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import com.alibaba.fastjson.JSONObject;
import com.mirario.yunda.App;
import com.mirario.yunda.MainActivity;
import com.mirario.yunda.R;
import com.mirario.yunda.activity.home.RechargeActivity;

import util.ResourceUtil;

/** Test steps to the cashier (PayMainActivity) as the app's pay screens open it, and back. */
public final class Cashier {
	private Cashier() {
	}

	/** From the start: 2015001 tops up 20.00 by way 6 (quick pay): /charge/term/init, then DrararaPay.startPay. */
	public static RechargeActivity topUpByWay6() {
		MainActivity main = App.login("2015001", "123456");
		App.tile(main, R.id.recharge_lineay);
		RechargeActivity recharge = App.next(main, RechargeActivity.class);
		// payPwdState is read by reflection; no click is made until it is 0.
		App.waitUntil(() -> (Integer) ReflectionHelpers.getField(recharge, "payPwdState") == 0);
		App.click(recharge, R.id.recharge_zhifubao);
		App.type(recharge, R.id.recharge_txt, "20");
		App.click(recharge, R.id.recharge_next_step);
		return recharge;
	}

	/** Opens the cashier the caller started; returns it once it lists the gateways or has finished. */
	public static PayMainActivity open(Activity caller) {
		// App.started gives the intent the caller used to start PayMainActivity, and the Intent
		// overload opens it.
		return open(App.started(caller, PayMainActivity.class));
	}

	public static PayMainActivity open(Intent request) {
		PayMainActivity pay = App.open(PayMainActivity.class, request);
		View content = view(pay, "xq_payway_ll_contentview");
		// Either outcome ends the wait: the gateway list turning visible, or the cashier finishing
		// early, as it does when the signature check fails.
		App.waitUntil(() -> pay.isFinishing() || content.getVisibility() == View.VISIBLE);
		return pay;
	}

	public static View view(Activity activity, String name) {
		return activity.findViewById(ResourceUtil.getId(activity, name));
	}

	/** The order_no of the order the cashier was opened for. */
	public static String orderNo(PayMainActivity pay) {
		// The order travels as a JSON string in the EXTRA_PARAMS extra of the cashier's own
		// intent.
		return JSONObject.parseObject(pay.getIntent().getStringExtra(DrararaPay.EXTRA_PARAMS)).getString("order_no");
	}

	/** Clicks the gateway row at the position. */
	public static void pick(PayMainActivity pay, int position) {
		ListView list = (ListView) view(pay, "xq_payway_lv_thirdpayway");
		// The row view is built from the adapter so performItemClick gets a real item view; the
		// position doubles as the id.
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
		App.waitUntil(() -> true);
	}

	/** Waits until a showing dialog holds the view of that name (the cashier's dialogs are built from layouts by name); returns it. */
	public static Dialog dialog(String viewName) {
		App.waitUntil(() -> {
			Dialog d = ShadowDialog.getLatestDialog();
			// Only a showing dialog counts, so a dismissed earlier dialog with the same view is
			// not taken.
			return d != null && d.isShowing() && d.findViewById(ResourceUtil.getId(d.getContext(), viewName)) != null;
		});
		return ShadowDialog.getLatestDialog();
	}

	/** Waits until the cashier finishes, hands its result to the caller's onActivityResult and returns the result JSON. */
	public static JSONObject result(Activity caller, PayMainActivity pay) {
		App.waitUntil(pay::isFinishing);
		Intent data = shadowOf(pay).getResultIntent();
		// Hands the result to the caller as if returning from the cashier, with the cashier's
		// intent as the request it answers.
		shadowOf(caller).receiveResult(pay.getIntent(), shadowOf(pay).getResultCode(), data);
		// The result JSON is a string in EXTRA_PAY_RESULT; its code and errStr fields are what the
		// tests assert.
		return JSONObject.parseObject(data.getStringExtra(DrararaPay.EXTRA_PAY_RESULT));
	}
}
