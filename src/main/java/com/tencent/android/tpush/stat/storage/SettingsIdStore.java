/*
 * Keeps an identifier string in the system settings through SettingsHelper, under the key from
 * getKey(), and reports whether the app holds WRITE_SETTINGS. Loads and saves lock on this
 * instance, so a read never overlaps a write made through the same store.
 */
package com.tencent.android.tpush.stat.storage;

import android.content.Context;
import com.tencent.android.tpush.service.channel.settings.SettingsHelper;
import com.tencent.android.tpush.stat.util.StatUtil;

public class SettingsIdStore extends IdStore {
    public SettingsIdStore(Context context) {
        super(context);
    }

    @Override
    protected boolean hasWriteSettingsPermission() {
        return StatUtil.checkPermission(this.context, "android.permission.WRITE_SETTINGS");
    }

    @Override
    protected String loadStoredValue() {
        String value;
        synchronized (this) {
            value = SettingsHelper.getInstance(this.context).getString(getKey());
        }
        return value;
    }

    @Override
    protected void saveStoredValue(String str) {
        synchronized (this) {
            SettingsHelper.getInstance(this.context).putString(getKey(), str);
        }
    }
}
