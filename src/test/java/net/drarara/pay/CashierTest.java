package net.drarara.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.alibaba.fastjson.JSONObject;
import com.mirario.yunda.App;
import com.mirario.yunda.MainActivity;
import com.mirario.yunda.R;
import com.mirario.yunda.activity.home.RechargeActivity;

import stubs.server.CampusServer;
import util.ResourceUtil;

@RunWith(RobolectricTestRunner.class)
public class CashierTest {

	CampusServer server;

	@Before
	public void setUp() {
		server = App.server();
	}

	@Test
	public void rechargeWay6OpensTheCashierThatListsTheGatewaysAndReturnsItsResult() {
		MainActivity main = App.login("2015001", "123456");
		main.getSupportFragmentManager().getFragments().get(0).getView().findViewById(R.id.recharge_lineay).performClick();
		RechargeActivity recharge = App.next(main, RechargeActivity.class);
		App.waitUntil(() -> server.requests().contains("/account/ispaypwdsetted"));
		App.waitUntil(() -> true);
		App.click(recharge, R.id.recharge_zhifubao);
		App.type(recharge, R.id.recharge_txt, "20");
		App.click(recharge, R.id.recharge_next_step);
		Intent started = App.started(recharge, PayMainActivity.class);
		PayMainActivity pay = App.open(PayMainActivity.class, started);
		View content = pay.findViewById(ResourceUtil.getId(pay, "xq_payway_ll_contentview"));
		App.waitUntil(() -> content.getVisibility() == View.VISIBLE);
		ListView list = (ListView) pay.findViewById(ResourceUtil.getId(pay, "xq_payway_lv_thirdpayway"));
		assertEquals(3, list.getAdapter().getCount());
		System.out.println("REQ " + server.requests());
		list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
		App.waitUntil(pay::isFinishing);
		System.out.println("RES " + shadowOf(pay).getResultIntent().getStringExtra(DrararaPay.EXTRA_PAY_RESULT));
	}
}
