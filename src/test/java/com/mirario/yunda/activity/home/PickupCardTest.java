/*
 * Reports a found card as user 2015001 and checks that the owner, 2015002, gets a message on the
 * server. The first send has no phone, so it must be stopped at the phone field with no
 * `/cardpickup/report` request. The second send includes a phone and must leave the owner a
 * card-pickup message.
 */
package com.mirario.yunda.activity.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.widget.EditText;

import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.mirario.yunda.App;
import com.mirario.yunda.MainActivity;
import com.mirario.yunda.R;

import stubs.server.CampusServer;

@RunWith(RobolectricTestRunner.class)
public class PickupCardTest {

	CampusServer server;

	@Before
	public void setUp() {
		server = App.server();
	}

	/** A found card's report needs the finder's phone; sent, the card's owner gets a "card picked up" message. */
	@Test
	public void foundCardIsReportedToItsOwner() {
		MainActivity main = App.login("2015001", "123456");
		App.tile(main, R.id.pickupcard);
		PickupCardActivity pickup = App.next(main, PickupCardActivity.class);
		App.type(pickup, R.id.lostno_txt, "2015002");
		App.type(pickup, R.id.lostname_txt, "张三");
		App.type(pickup, R.id.pickerwords_txt, "图书馆一楼服务台");
		App.click(pickup, R.id.sendBtn);
		assertEquals("您的电话对于失卡者非常重要!", String.valueOf(((EditText) pickup.findViewById(R.id.pickerphone_txt)).getError()));
		// The server's request log shows the refused send never left the screen.
		assertFalse(server.requests().contains("/cardpickup/report"));

		App.type(pickup, R.id.pickerphone_txt, "13900000001");
		App.click(pickup, R.id.sendBtn);
		App.waitUntil(() -> "已通知失主".equals(App.dialogMessage()));
		// The owner's first message is the new one. Its `custom.msg_type` marks a card pickup, and
		// its content names the finder typed in `lostname_txt`.
		JsonObject message = server.account("2015002").getAsJsonArray("messages").get(0).getAsJsonObject();
		assertEquals("ykt_card_pick", message.getAsJsonObject("custom").get("msg_type").getAsString());
		assertEquals("张三拾到了您的卡", message.get("content").getAsString());
	}
}
