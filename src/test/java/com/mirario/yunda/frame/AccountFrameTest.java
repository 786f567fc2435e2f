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
	public void accountTabShowsNameBalanceABankCardToActivateAndTheEmailHint() {
		MainActivity main = App.loginWithoutEmail("2015004", "123456");
		App.click(main, R.id.lay_account);
		TextView balance = (TextView) main.findViewById(R.id.account_balance);
		App.waitUntil(() -> balance.getText().length() > 0);
		assertEquals("50.00", balance.getText().toString());
		assertEquals("赵六", ((TextView) main.findViewById(R.id.account_username)).getText().toString());
		assertEquals("2015004", ((TextView) main.findViewById(R.id.account_userid)).getText().toString());
		assertEquals("前去激活", ((TextView) main.findViewById(R.id.account_bankcards)).getText().toString());
		assertEquals(View.VISIBLE, main.findViewById(R.id.bankcard_hint).getVisibility());
		assertEquals(View.VISIBLE, main.findViewById(R.id.account_hint).getVisibility());
	}
}
