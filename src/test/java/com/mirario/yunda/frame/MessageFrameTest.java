package com.mirario.yunda.frame;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.mirario.yunda.App;
import com.mirario.yunda.MainActivity;
import com.mirario.yunda.R;

@RunWith(RobolectricTestRunner.class)
public class MessageFrameTest {

	@Before
	public void setUp() {
		App.server();
	}

	static MessageFrame openTab(MainActivity main) {
		App.click(main, R.id.lay_message);
		return (MessageFrame) main.getSupportFragmentManager().getFragments().get(1);
	}

	@Test
	public void messageTabListsTheStudentsMessagesPageByPage() {
		MainActivity main = App.login("2015001", "123456");
		MessageFrame frame = openTab(main);
		App.waitUntil(() -> frame.messages.size() == 5);
		assertEquals("待缴账单", frame.messages.get(0).getTitle());
		ListView list = frame.pullDownView.getListView();
		View footer = list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list);
		footer.performClick();
		App.waitUntil(() -> frame.messages.size() == 6);
		assertEquals("余额不足", frame.messages.get(5).getTitle());
	}
}
