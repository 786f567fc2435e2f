// Part of the stand-in for card.io (see CreditCard): the Parcelable creator of CreditCard.
package io.card.payment;

import android.os.Parcel;
import android.os.Parcelable;

final class CreditCardCreator implements Parcelable.Creator<CreditCard> {

	@Override
	public CreditCard createFromParcel(Parcel source) {
		return new CreditCard(source.readString());
	}

	@Override
	public CreditCard[] newArray(int size) {
		return new CreditCard[size];
	}
}
