// Stand-in for card.io's io.card.payment.CreditCard (the camera card scanner can't be had): the card a
// scan returns (see CardIOActivity.setNextCard). getFormattedCardNumber() groups the digits by four
// with spaces, e.g. "6222020200112233445" -> "6222 0202 0011 2233 445".
package io.card.payment;

import android.os.Parcel;
import android.os.Parcelable;

public class CreditCard implements Parcelable {

	/**
	 * Unlike card.io's CreditCard, no expiry, CVV or postal code is kept or parcelled, only the
	 * number.
	 */
	public String cardNumber;

	public CreditCard(String cardNumber) {
		this.cardNumber = cardNumber;
	}

	public String getFormattedCardNumber() {
		if (cardNumber == null) {
			return null;
		}
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < cardNumber.length(); i++) {
			if (i > 0 && i % 4 == 0) {
				sb.append(' ');
			}
			sb.append(cardNumber.charAt(i));
		}
		return sb.toString();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(cardNumber);
	}

	public static final Parcelable.Creator<CreditCard> CREATOR = new CreditCardCreator();
}
