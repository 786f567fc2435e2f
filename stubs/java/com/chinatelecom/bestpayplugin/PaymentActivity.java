// Stand-in for the BestPay plugin app (package com.chinatelecom.bestpayplugin, a host program that can't be
// had), which bestpay.plugin.BestPayLauncher starts by component name. This is its pay screen
// (ORDERPARAMS or the order extras, request code 1000); the other screens extend it. It pays nothing:
// it finishes at once with RESULT_CANCELED (unpaid).
package com.chinatelecom.bestpayplugin;

import android.app.Activity;
import android.os.Bundle;

public class PaymentActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setResult(RESULT_CANCELED);
		finish();
	}
}
