/*
 * Checks the web page bridge end to end under Robolectric. A top-up produces an order param, and a
 * WebViewActivity loads the server's /ecard page and hosts the bridge. The bridge's pay call opens
 * the cashier, where choice 0 is picked. onActivityResult then turns the cashier's result into a
 * javascript: URL that calls the page's callback.
 */
package app.pay.js;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.alibaba.fastjson.JSONObject;
import com.mirario.yunda.App;
import com.mirario.yunda.R;
import com.mirario.yunda.activity.home.RechargeActivity;
import com.mirario.yunda.activity.message.WebViewActivity;

import net.drarara.pay.Cashier;
import net.drarara.pay.DrararaPay;
import net.drarara.pay.PayMainActivity;
import stubs.server.CampusServer;

@RunWith(RobolectricTestRunner.class)
public class EcardPayBridgeTest {

	CampusServer server;

	@Before
	public void setUp() {
		server = App.server();
	}

	/** A page's pay(json, callback) opens the cashier for its order_param; the cashier's result reaches the callback. */
	@Test
	public void payCallOpensTheCashierAndHandsItsResultToTheCallback() {
		RechargeActivity recharge = Cashier.topUpByWay6();
		// The order text comes from the intent the recharge screen started the cashier with, so
		// the bridge receives a real order param.
		String order = App.started(recharge, PayMainActivity.class).getStringExtra(DrararaPay.EXTRA_PARAMS);
		WebViewActivity page = App.open(WebViewActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), WebViewActivity.class).putExtra("url", server.baseUrl() + "/ecard"));
		WebView webView = (WebView) page.findViewById(R.id.webview);
		EcardPayBridge bridge = new EcardPayBridge(page, webView);
		bridge.pay("{\"order_param\":" + order + "}", "onPaid");
		PayMainActivity pay = Cashier.open(page);
		Cashier.pick(pay, 0);
		Cashier.result(page, pay);
		// Hands the cashier's result code and intent to the bridge, as the platform would after a
		// startActivityForResult with the pay request code.
		bridge.onActivityResult(PayRequestCodes.payRequestCode, shadowOf(pay).getResultCode(), shadowOf(pay).getResultIntent());
		App.waitUntil(() -> shadowOf(webView).getLastLoadedUrl().startsWith("javascript:onPaid('"));
		String url = shadowOf(webView).getLastLoadedUrl();
		// The loaded URL has the form javascript:onPaid('<json>'), so the JSON lies between the
		// prefix and the closing "')".
		JSONObject result = JSONObject.parseObject(url.substring("javascript:onPaid('".length(), url.length() - 2));
		// Choice 0 for this order ends with error code 5003 and the unsupported-method message.
		assertEquals(5003, result.getIntValue("errCode"));
		assertEquals("不支持该支付方式", result.getString("errStr"));
	}
}
