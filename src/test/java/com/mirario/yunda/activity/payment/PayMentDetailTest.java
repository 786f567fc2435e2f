/*
 * Checks that a payment history row opens PayMentDetailActivity and that its web page gets the
 * bill. The page asks for data through the JavaScript interface. The test acts as the page: it
 * calls jsonData itself, then parses the javascript:show('…') URL that the activity loads in
 * reply. A last check reads the shipped asset to confirm that the real page calls jsonData and
 * defines show, so both sides of the bridge match.
 */
package com.mirario.yunda.activity.payment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ListView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.mirario.yunda.App;
import com.mirario.yunda.MainActivity;
import com.mirario.yunda.R;
import com.mirario.yunda.view.PullDownView;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

@RunWith(RobolectricTestRunner.class)
public class PayMentDetailTest {

	static final String PAGE = "file:///android_asset/www/payment_detail.html";

	@Before
	public void setUp() {
		App.server();
	}

	@Test
	public void historyRowOpensItsDetailInThePaymentPage() throws Exception {
		MainActivity main = App.login("2015001", "123456");
		App.click(main, R.id.lay_payment);
		ListView list = ((PullDownView) main.getSupportFragmentManager().getFragments().get(2).getView()
				.findViewById(R.id.payment_listview)).getListView();
		// The bill is at adapter position 1, between its month header and the footer.
		App.waitUntil(() -> list.getAdapter().getCount() == 3);// month, bill, footer
		list.getAdapter().getView(1, null, list).findViewById(R.id.item_lay).performClick();
		PayMentDetailActivity detail = App.next(main, PayMentDetailActivity.class);
		// The interface is used only after the asset page has loaded, the same order a real page
		// would follow.
		App.waitUntil(() -> PAGE.equals(shadowOf(detail.webView).getLastLoadedUrl()));
		assertEquals("交易成功", detail.statusTxt.getText().toString());
		PayMentDetailActivity.PayMentJsInterface js = (PayMentDetailActivity.PayMentJsInterface) shadowOf(detail.webView)
				.getJavascriptInterface("JavaScriptInterface");
		js.jsonData();
		App.waitUntil(() -> shadowOf(detail.webView).getLastLoadedUrl().startsWith("javascript:show('"));
		String call = shadowOf(detail.webView).getLastLoadedUrl();
		// For javascript:show('{"refno":"H0002",...}'), the prefix is cut off and the last two
		// characters, the quote and the closing parenthesis, are dropped. What is left is the JSON
		// object text.
		JsonObject bill = JsonParser.parseString(call.substring("javascript:show('".length(), call.length() - 2)).getAsJsonObject();
		assertEquals("H0002", bill.get("refno").getAsString());
		assertEquals("+100.00", bill.get("amount").getAsString());
		assertEquals("2024-02-20 08:30:00", bill.get("paytime").getAsString());
		// This reads the asset from the source tree, not from the device, so the check covers the
		// page that ships with the app.
		String page = new String(Files.readAllBytes(Paths.get("src/main/assets/www/payment_detail.html")), StandardCharsets.UTF_8);
		assertTrue(page.contains("JavaScriptInterface.jsonData()") && page.contains("function show(json)"));
	}
}
