// Stand-in for the Tencent XG push SDK's com.tencent.android.tpush.stat.storage.IdStore (the SDK can't be
// had): the base of the vendored SettingsIdStore, a place to keep the device's statistics id under one key.
package com.tencent.android.tpush.stat.storage;

import android.content.Context;

public abstract class IdStore {

	private static final String KEY = "com.tencent.android.tpush.stat.id";

	protected Context context;

	protected IdStore(Context context) {
		this.context = context;
	}

	protected String getKey() {
		return KEY;
	}

	protected abstract boolean hasWriteSettingsPermission();

	protected abstract String loadStoredValue();

	protected abstract void saveStoredValue(String value);
}
