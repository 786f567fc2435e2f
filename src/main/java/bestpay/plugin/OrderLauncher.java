/*
 * Validates an order amount and launches the plugin's payment screen for result with request code
 * 1000. run copies order fields from the Hashtable into a Bundle, turning missing optional fields
 * into empty strings. It then checks ORDERAMOUNT and either shows a toast or formats the amount to
 * two decimals. BillPayActivity is chosen for PAYTYPE "1" and PaymentActivity otherwise. The
 * context must be an Activity, and launch failures are swallowed.
 */
package bestpay.plugin;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.Hashtable;

class OrderLauncher implements Runnable {

	/**
	 * Every value read from this map is cast to String, so a non-String value makes run throw
	 * ClassCastException.
	 */
	private final Hashtable orderParams;
	private final Context context; // host activity's context

	OrderLauncher(Hashtable params, Context context) {
		this.orderParams = params;
		this.context = context;
	}

	public void run() {
		Bundle bundle = new Bundle();
		// Fields copied without an emptiness check, such as MERCHANTID, put null in the bundle
		// when the key is absent. Those passed through TextUtils.isEmpty become "" when null or
		// empty.
		bundle.putString("MERCHANTID",
				(String) orderParams.get("MERCHANTID"));
		if (TextUtils.isEmpty((String) orderParams
				.get("SUBMERCHANTID")))
			bundle.putString("SUBMERCHANTID", "");
		else
			bundle.putString("SUBMERCHANTID",
					(String) orderParams.get("SUBMERCHANTID"));

		bundle.putString("BUSITYPE",
				(String) orderParams.get("BUSITYPE"));

		bundle.putString("MAC",
				(String) orderParams.get("MAC"));
		bundle.putString("MERCHANTPWD",
				(String) orderParams.get("MERCHANTPWD"));
		bundle.putString("ORDERSEQ",
				(String) orderParams.get("ORDERSEQ"));
		bundle.putString("ORDERREQTRANSEQ",
				(String) orderParams.get("ORDERREQTRANSEQ"));
		bundle.putString("ORDERTIME",
				(String) orderParams.get("ORDERTIME"));
		bundle.putString("ORDERVALIDITYTIME",
				(String) orderParams.get("ORDERVALIDITYTIME"));
		bundle.putString("PRODUCTDESC",
				(String) orderParams.get("PRODUCTDESC"));
		// Fixed SDK version code sent with every order.
		bundle.putInt("SDKVERSIONCODE",
				1);
		bundle.putString("SESSIONKEY",
				(String) orderParams.get("SESSIONKEY"));
		if (TextUtils.isEmpty((String) orderParams
				.get("OTHERFLOW")))
			bundle.putString("OTHERFLOW", "");
		else
			bundle.putString("OTHERFLOW",
					(String) orderParams.get("OTHERFLOW"));

		if (TextUtils.isEmpty((String) orderParams
				.get("CUSTOMERID")))
			bundle.putString("CUSTOMERID", "");
		else
			bundle.putString("CUSTOMERID",
					(String) orderParams.get("CUSTOMERID"));

		if (TextUtils.isEmpty((String) orderParams
				.get("PRODUCTAMOUNT")))
			bundle.putString("PRODUCTAMOUNT", "");
		else
			bundle.putString("PRODUCTAMOUNT",
					(String) orderParams.get("PRODUCTAMOUNT"));

		if (TextUtils.isEmpty((String) orderParams
				.get("ATTACHAMOUNT")))
			bundle.putString("ATTACHAMOUNT", "");
		else
			bundle.putString("ATTACHAMOUNT",
					(String) orderParams.get("ATTACHAMOUNT"));

		bundle.putString("CURTYPE",
				(String) orderParams.get("CURTYPE"));
		bundle.putString("BACKMERCHANTURL",
				(String) orderParams.get("BACKMERCHANTURL"));

		if (TextUtils.isEmpty((String) orderParams.get("ATTACH")))
			bundle.putString("ATTACH", "");
		else
			bundle.putString("ATTACH",
					(String) orderParams.get("ATTACH"));

		if (TextUtils.isEmpty((String) orderParams
				.get("PRODUCTID")))
			bundle.putString("PRODUCTID", "");
		else
			bundle.putString("PRODUCTID",
					(String) orderParams.get("PRODUCTID"));

		bundle.putString("USERIP",
				(String) orderParams.get("USERIP"));

		if (TextUtils.isEmpty((String) orderParams
				.get("DIVDETAILS")))
			bundle.putString("DIVDETAILS", "");
		else
			bundle.putString("DIVDETAILS",
					(String) orderParams.get("DIVDETAILS"));

		bundle.putString("ACCOUNTID",
				(String) orderParams.get("ACCOUNTID"));

		bundle.putString("KEY",
				(String) orderParams.get("KEY"));
		if (TextUtils.isEmpty((String) orderParams
				.get("USERACCOUNT")))
			bundle.putString("USERACCOUNT", "");
		else
			bundle.putString("USERACCOUNT",
					(String) orderParams.get("USERACCOUNT"));

		if (TextUtils.isEmpty((String) orderParams
				.get("MERCHANTPHONE")))
			bundle.putString("MERCHANTPHONE", "");
		else
			bundle.putString("MERCHANTPHONE",
					(String) orderParams.get("MERCHANTPHONE"));

		Intent intent = new Intent();
		boolean startActivity = true;
		double dd = 0;
		String ordamount = (String) orderParams
				.get("ORDERAMOUNT");
		String paytype = (String) orderParams.get("PAYTYPE");
		try {
			// A null or non-numeric ORDERAMOUNT makes parsing throw, which blocks the launch and
			// leads to the toast.
			dd = Double.parseDouble(ordamount);
		} catch (Exception e) {
			startActivity = false;
		}
		if (!startActivity) {
			// 不继续执行
		} else {

			// A positive amount with a dot fails when more than two digits follow the last dot, so
			// "12.5" passes and "12.345" fails. An amount without a dot is rounded to scale 2
			// through BigDecimal, so "12" becomes 12.00. A dotted amount that is zero or negative,
			// such as "0.00", is rejected.
			if (dd > 0.d && ordamount.contains(".")) {
				if (ordamount.substring(ordamount.lastIndexOf(".") + 1)
						.length() > 2) {
					startActivity = false;
				}
			} else if (!ordamount.contains(".")) {
				dd = Double.parseDouble((new BigDecimal(ordamount)).setScale(
						2, BigDecimal.ROUND_HALF_UP).toString());
			} else {
				startActivity = false;
			}
		}
		if (!startActivity) {
			// Tells the user the amount is wrong and must be in yuan with two decimal places.
			Toast.makeText(context, "金额输入不正确,单位是元,小数点后两位", Toast.LENGTH_SHORT)
					.show();
		} else {
			// The "0.00" pattern pads to two decimals, so 12.5 becomes "12.50".
			DecimalFormat df = new DecimalFormat("0.00");
			if ("1".equals(paytype)) {
				// With PAYTYPE "1", amounts above 50 are refused: the intent gets only the
				// "ORDAMOUNT_LIMIT" error extras, with no bundle or component, yet is still passed
				// to startActivityForResult below.
				if (dd > 50) {
					BestPayLauncher.setErrorExtras(intent,
							"ORDAMOUNT_LIMIT");
				} else {
					bundle.putString("ORDERAMOUNT",
							df.format(dd));
					intent.putExtras(bundle);
					intent.setComponent(new ComponentName("com.chinatelecom.bestpayplugin",
							"com.chinatelecom.bestpayplugin.BillPayActivity"));
				}
			} else {
				bundle.putString("ORDERAMOUNT", df.format(dd));
				intent.putExtras(bundle);
				intent.setComponent(new ComponentName("com.chinatelecom.bestpayplugin",
						"com.chinatelecom.bestpayplugin.PaymentActivity"));
			}
			try {
				((Activity) context).startActivityForResult(intent,
						1000);
			} catch (Exception e) {
			}
		}
	}

}
