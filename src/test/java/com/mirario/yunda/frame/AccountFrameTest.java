package com.mirario.yunda.frame;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.mirario.yunda.App;
import com.mirario.yunda.MainActivity;
import com.mirario.yunda.R;

@RunWith(RobolectricTestRunner.class)
public class AccountFrameTest {

	@Before
	public void setUp() {
		App.server();
	}

	@Test
	public void accountTabShowsNameBalanceBankCardsAndEmailHint() {
		MainActivity main = App.login("2015001", "123456");
		App.click(main, R.id.lay_account);
		TextView balance = (TextView) main.findViewById(R.id.account_balance);
		App.waitUntil(() -> balance.getText().length() > 0);
		assertEquals("120.50", balance.getText().toString());
		assertEquals("张三", ((TextView) main.findViewById(R.id.account_username)).getText().toString());
		assertEquals("1张", ((TextView) main.findViewById(R.id.account_bankcards)).getText().toString());
		assertEquals(View.GONE, main.findViewById(R.id.account_hint).getVisibility());
	}
}
