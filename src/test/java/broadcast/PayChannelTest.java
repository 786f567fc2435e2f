package broadcast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Intent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import com.alibaba.fastjson.JSONObject;
import com.alipay.sdk.app.PayTask;
import com.bestpay.app.x_2;
import com.brinofen.b2c.api.core.j_2;
import com.mirario.yunda.App;
import com.mirario.yunda.activity.home.RechargeActivity;

import app.pay.ClassInstantiator;
import net.drarara.pay.Cashier;
import net.drarara.pay.PayMainActivity;
import net.drarara.pay.RegistrantContextShadow;
import net.drarara.pay.WebViewActivity;
import stubs.server.CampusServer;
import wxapi.WxPayApi;

/**
 * Each channel started as the cashier's startThirdPay starts it (ClassInstantiator -> PayLauncher.startPay with the
 * gateway's pay_params), on the cashier open for an order the gateway has prepaid; its SDK stand-in answers, and
 * the result comes back through the channel's receiver/handler and PayResultChecker (/query_order_by_businessno).
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = RegistrantContextShadow.class)
public class PayChannelTest {

	/**
	 * recharge, cashier and businessNo are set only by start; param and assertPaid read them, so
	 * they are valid only after start.
	 */
	CampusServer server;
	RechargeActivity recharge;
	PayMainActivity cashier;
	String businessNo;

	@Before
	public void setUp() {
		server = App.server();
	}

	@After
	public void tearDown() {
		// These flags are statics on the stubs. Without clearing them, a test that set one true
		// would change the outcome of the not-installed test.
		WxPayApi.setInstalled(false);
		j_2.setInstalled(false);
	}

	/** Top-up by way 6, a gateway prepaid in the cashier, then the cashier open again for that order runs the channel. */
	void start(String channel, boolean paid) throws Exception {
		// The first cashier round, with choice 0, only serves to have the gateway create the
		// order; its outcome is read and dropped, and only the order number is kept.
		recharge = Cashier.topUpByWay6();
		PayMainActivity first = Cashier.open(recharge);
		Cashier.pick(first, 0);
		Cashier.result(recharge, first);
		businessNo = server.businessNoOf(Cashier.orderNo(first));
		// Reopens the cashier with the first one's intent, so the channel runs on the same order.
		cashier = Cashier.open(first.getIntent());
		// This decides what the later status query reports, which is what paid and unpaid tests
		// differ in.
		if (paid)
			server.markGatewayPaid(businessNo);
		// Starts the channel as the cashier would, passing the gateway's pay_params and the app_id
		// and acccode from PayMainActivity's static params.
		ClassInstantiator.instantiate(channel).startPay(cashier, server.payParams(businessNo),
				String.valueOf(PayMainActivity.params.get("app_id")), String.valueOf(PayMainActivity.params.get("acccode")));
		// The three receivers are static fields of their channels; each is tied to the cashier as
		// its registering context, so result broadcasts reach it.
		for (BroadcastReceiver receiver : new BroadcastReceiver[] { WxPay.receiver, BestPay.receiver, CmbPay.receiver })
			RegistrantContextShadow.registeredBy(receiver, cashier);
	}

	String param(String key) {
		// Reads one field of the pay_params JSON the gateway produced for this order.
		return JSONObject.parseObject(server.payParams(businessNo)).getString(key);
	}

	/** The cashier's result: paid (code 0) with the gateway's query answer, the school order settled. */
	void assertPaid() {
		// The gateway's query answer sits in data as a JSON string, so it is parsed a second time.
		JSONObject result = Cashier.result(recharge, cashier);
		assertEquals(0, result.getIntValue("code"));
		assertEquals(businessNo, JSONObject.parseObject(result.getString("data")).getString("business_no"));
		assertEquals("paid", server.order(Cashier.orderNo(cashier)).get("status").getAsString());
	}

	@Test
	public void alipayPaidIsConfirmedByTheGateway() throws Exception {
		// Status 9000 from the stub is the SDK reporting payment; the final answer still rests on
		// the gateway query.
		PayTask.setNextResult("resultStatus={9000};memo={};result={}");
		start("broadcast.AlipayPay", true);
		assertPaid();
		assertEquals(param("alipayparam"), PayTask.getLastOrderInfo());
	}

	@Test
	public void alipaySayingPaidIsNotTrustedWhenTheGatewayHasNoPayment() throws Exception {
		PayTask.setNextResult("resultStatus={9000};memo={};result={}");
		start("broadcast.AlipayPay", false);
		JSONObject result = Cashier.result(recharge, cashier);
		// Even after status 9000, the result is 6002 with the order-not-paid message when the
		// gateway has no payment.
		assertEquals(6002, result.getIntValue("code"));
		assertEquals("订单未支付", result.getString("errStr"));
	}

	@Test
	public void alipayCancelledEndsWithoutAskingTheGateway() throws Exception {
		// No stub result is set, so the cashier ends with 5004 and no status query is sent.
		start("broadcast.AlipayPay", false);
		assertEquals(5004, Cashier.result(recharge, cashier).getIntValue("code"));
		assertFalse(server.requests().contains("/query_order_by_businessno"));
	}

	@Test
	public void wechatPaysThroughTheApiAndItsResultBroadcast() throws Exception {
		WxPayApi.setInstalled(true);
		start("broadcast.WxPay", true);
		// The prepay id sent to the API must be the one in pay_params.
		assertEquals(param("prepayid"), WxPayApi.getLastRequest().prepayId);
		// WeChat's pay callback (absent from the app) broadcasts its errCode
		RuntimeEnvironment.getApplication().sendBroadcast(new Intent(WxPay.resultAction).putExtra(WxPay.resultCodeExtra, "0")
				.setPackage(cashier.getPackageName()));
		assertPaid();
	}

	@Test
	public void wechatNotInstalledEndsAtOnce() throws Exception {
		start("broadcast.WxPay", false);
		// Without the install flag, the channel ends at once with 8202.
		assertEquals(8202, Cashier.result(recharge, cashier).getIntValue("code"));
	}

	@Test
	public void bestpayAnswersThroughTheCashiersActivityResult() throws Exception {
		// The stub returns RESULT_OK to the cashier's activity result.
		x_2.setNextResultCode(Activity.RESULT_OK);
		start("broadcast.BestPay", true);
		assertPaid();
		// The order text given to the stub holds ORDERSEQ set to the business number.
		assertTrue(x_2.getLastOrder().contains("ORDERSEQ=" + businessNo));
	}

	@Test
	public void cmbOpensThePayPageWhoseBackSendsTheResult() throws Exception {
		start("broadcast.CmbPay", true);
		Intent page = shadowOf(cashier).getNextStartedActivity();
		// CmbPay opens its pay page through an action intent that carries the pay URL from
		// pay_params.
		assertEquals("net.drarara.wanxiao.pay.action.webview", page.getAction());
		assertEquals(param("payurl"), page.getStringExtra(CmbPay.webViewUrlKey));
		// the page can't be created (its four view names are hidden): its back button's result is sent as it sends it
		Robolectric.buildActivity(WebViewActivity.class, page).get().sendResult("1");
		assertPaid();
	}

	@Test
	public void mobileHebaoPaysThroughItsClient() throws Exception {
		j_2.setInstalled(true);
		j_2.setNextPaid(true);
		start("broadcast.MhbPay", true);
		assertPaid();
		// The session given to the client wraps the school order number, not the business number,
		// in ORDERSESSION tags.
		assertEquals("<ORDERSESSION>" + Cashier.orderNo(cashier) + "</ORDERSESSION>", j_2.getLastSession());
	}

	@Test
	public void bankPayAsksTheGatewayAtOnce() throws Exception {
		start("broadcast.BankPay", true);
		// No SDK or page is involved; the result comes straight from the gateway query.
		assertPaid();
	}
}
