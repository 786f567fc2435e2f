// Stand-in for card.io's io.card.payment.CardIOActivity (the camera card scanner can't be had).
// Started for a result with the EXTRA_* options, it scans nothing: it finishes at once with
// RESULT_CANCELED and no EXTRA_SCAN_RESULT (no card), unless a test has given one with
// CardIOActivity.setNextCard(new CreditCard("6222...")) - then it finishes with RESULT_CARD_INFO and
// the card under EXTRA_SCAN_RESULT (once). Test hook: setNextCard.
package io.card.payment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class CardIOActivity extends Activity {

	public static final String EXTRA_REQUIRE_EXPIRY = "io.card.payment.requireExpiry";
	public static final String EXTRA_REQUIRE_CVV = "io.card.payment.requireCVV";
	public static final String EXTRA_REQUIRE_POSTAL_CODE = "io.card.payment.requirePostalCode";
	public static final String EXTRA_SUPPRESS_MANUAL_ENTRY = "io.card.payment.suppressManual";
	public static final String EXTRA_KEEP_APPLICATION_THEME = "io.card.payment.keepApplicationTheme";
	public static final String EXTRA_HIDE_CARDIO_LOGO = "io.card.payment.hideLogo";
	public static final String EXTRA_SCAN_RESULT = "io.card.payment.scanResult";

	public static final int RESULT_CARD_INFO = 13274384;

	private static CreditCard nextCard;

	/**
	 * Test hook: the card the next started scanner "reads" (once); null for none.
	 */
	public static synchronized void setNextCard(CreditCard card) {
		nextCard = card;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The EXTRA_* options in the starting intent are never read here, while card.io's scanner
		// uses them to choose which fields it asks for and how it looks.
		CreditCard card;
		synchronized (CardIOActivity.class) {
			card = nextCard;
			nextCard = null;
		}
		if (card != null) {
			Intent data = new Intent();
			data.putExtra(EXTRA_SCAN_RESULT, card);
			setResult(RESULT_CARD_INFO, data);
		} else {
			setResult(RESULT_CANCELED);
		}
		finish();
	}
}
