/*
 * Checks that the balance tile opens AmountActivity, which shows the server balance with two
 * decimals and a unit, and that its right button starts RechargeActivity.
 */
package com.mirario.yunda.activity.home;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.mirario.yunda.App;
import com.mirario.yunda.MainActivity;
import com.mirario.yunda.R;
import com.mirario.yunda.activity.account.AmountActivity;

@RunWith(RobolectricTestRunner.class)
public class AmountTest {

	@Before
	public void setUp() {
		App.server();
	}

	@Test
	public void theBalanceTileShowsTheAccountBalance() {
		MainActivity main = App.login("2015001", "123456");
		App.tile(main, R.id.account_balance_lay);
		AmountActivity amount = App.next(main, AmountActivity.class);
		TextView text = amount.findViewById(R.id.account_amount_txt);
		// The unit suffix appears once the balance has loaded, so the text is read only after
		// that.
		App.waitUntil(() -> text.getText().toString().endsWith(" 元"));
		assertEquals("120.50 元", text.getText().toString());
		App.click(amount, R.id.right_btn);
		App.started(amount, RechargeActivity.class);
	}
}
