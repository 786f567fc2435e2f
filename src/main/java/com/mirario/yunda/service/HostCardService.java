/*
 * Runs as an NFC host card emulation service that answers a reader with a payment token served in
 * chunks. onCreate stores the default gid from the user database into AppConfig, opens
 * MapKeyStore, loads the session fields and starts PhoneCardActivity. Each command first reloads
 * the session fields and checks for a stored device token, and it returns a one-byte error when
 * either is missing. One command branch builds the token into responseData and reports its length.
 * The other branch returns successive slices of it while advancing responseOffset, so the building
 * command has to come before any fetch.
 */
package com.mirario.yunda.service;

import android.content.Intent;
import android.nfc.cardemulation.HostApduService;
import android.os.Bundle;
import android.util.Log;

import com.mirario.yunda.activity.home.PhoneCardActivity;

import app.db.DataKeys;
import app.db.MapKeyStore;
import app.db.UserDatabaseHelper;
import api.ApduHandler;
import util.AppConfig;
import app.util.HexUtil;
import util.StringUtils;
import scancode.PaymentCodeProvider;

import java.util.Arrays;

public class HostCardService extends HostApduService {

	/**
	 * This caps the length announced in one status byte. 200 is 0xC8, the value sent whenever more
	 * than 200 bytes remain.
	 */
	static final int MAX_RESPONSE_LENGTH = 200;

	private MapKeyStore storage;

	private String schoolCode;

	private String gid;

	private String userId;

	private String uid;

	private String secretKey;

	private String rsaPublicKey;

	private ApduHandler payloadBuilder;

	/**
	 * Holds the full prepared response between commands, while responseOffset counts the bytes
	 * already handed to the reader.
	 */
	private byte[] responseData;

	private int responseOffset;

	private String logTag = "HostCardService";

	@Override
	public void onCreate() {
		super.onCreate();

		UserDatabaseHelper userDB=new UserDatabaseHelper(this);
		// Sets the shared AppConfig.defaultGid, which loadSessionParams prefers over the gid in
		// storage.
		AppConfig.defaultGid=userDB.getDefaultGid();
		storage = MapKeyStore.getInstance(this);
		loadSessionParams();
		launchPhoneCardActivity();
	}

	private void launchPhoneCardActivity() {
		Intent intent = new Intent();
		// The service context is not an activity, so starting one from here needs
		// FLAG_ACTIVITY_NEW_TASK.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setClass(this, PhoneCardActivity.class);
		startActivity(intent);
	}

	private boolean loadSessionParams() {
		boolean result = false;

		if (storage == null) {
			storage = MapKeyStore.getInstance(this);
		}

		if (storage != null) {
			// If any one of the six fields is empty, all six are read again from storage. Once all
			// are set, they stay cached and storage is not read on later commands.
			if (StringUtils.isEmpty(gid) || StringUtils.isEmpty(userId) || StringUtils.isEmpty(uid)
					|| StringUtils.isEmpty(secretKey) || StringUtils.isEmpty(rsaPublicKey)||(StringUtils.isEmpty(schoolCode))) {
				// A non-empty AppConfig.defaultGid takes priority; the stored gid is read only
				// when it is empty.
				gid = AppConfig.defaultGid;
				if(StringUtils.isEmpty(gid)){
					gid = storage.getValue(DataKeys.UserInfoKey.gid.toString());
				}
				userId = storage.getValue(DataKeys.UserInfoKey.userid.toString());
				uid = storage.getValue(DataKeys.UserInfoKey.uid.toString());
				secretKey = storage.getValue(DataKeys.UserInfoKey.secretkey.toString());
				rsaPublicKey = storage.getValue(DataKeys.UserInfoKey.rsapbulic.toString());
				schoolCode=storage.getValue(DataKeys.UserInfoKey.schoolcode.toString());
			}
			// Returns true only when all six values are non-empty after loading.
			if (!StringUtils.isEmpty(gid) && !StringUtils.isEmpty(userId) && !StringUtils.isEmpty(uid)
					&& !StringUtils.isEmpty(secretKey) && !StringUtils.isEmpty(rsaPublicKey)&& !StringUtils.isEmpty(schoolCode)) {
				result = true;
			}
		}
		return result;
	}

	private boolean hasDeviceToken() {
		// Reads storage directly, so storage must already be set; onCreate and loadSessionParams
		// both set it before this runs.
		String deviceToken = storage.getValue(DataKeys.CacheKey.deviceToken.toString());
		return !StringUtils.isEmpty(deviceToken);
	}

	@Override
	public byte[] processCommandApdu(byte[] commandApdu, Bundle extras) {
		Log.e(logTag, "processCommandApdu commandApdu=" + HexUtil.toHex(commandApdu));
		// The token builder is created on the first command and reused for every later one.
		if (payloadBuilder == null) {
			payloadBuilder = new PaymentCodeProvider();
		}

		if (!loadSessionParams()) {
			Log.e(logTag, "");
			// 0x01 is returned when session fields are missing, and 0x03 below when no device
			// token is stored.
			return new byte[] { 0x01 };
		}
		if (!hasDeviceToken()) {
			Log.e(logTag, "");
			return new byte[] { 0x03 };
		}

		byte[] result = {};

		if (Arrays.equals(new byte[] {}, Arrays.copyOfRange(commandApdu, 0, 2))) {
			// A new token is built on every such command, and the "1" prefix is added before
			// encoding, so it becomes the token's first byte.
			String paymentToken = payloadBuilder.createPaymentToken(schoolCode,gid, userId, uid, secretKey,
					rsaPublicKey);
			paymentToken = "1" + paymentToken;
			try {
				byte[] resp = paymentToken.getBytes("utf-8");
				byte[] aid = {};

				// responseData holds aid followed by the token bytes; with aid empty it is just
				// the UTF-8 token. responseOffset is reset so fetching starts from byte 0.
				responseData = new byte[aid.length + resp.length];
				System.arraycopy(aid, 0, responseData, 0, aid.length);
				System.arraycopy(resp, 0, responseData, aid.length, resp.length);
				responseOffset = 0;

				// The reply is 0x61 and an available-length byte. For example, a 350-byte response
				// exceeds 200 and answers 61 C8, while a 120-byte response answers 61 78.
				if (responseData.length > MAX_RESPONSE_LENGTH) {
					return new byte[] { 0x61, (byte) 0xC8 };
				} else {
					return new byte[] { 0x61, (byte) (responseData.length & 0xFF) };
				}
			} catch (Exception e) {
			}
		} else if (Arrays.equals(new byte[] {}, Arrays.copyOfRange(commandApdu, 0, 2))) {
			// With no prepared response, or with a command too short to carry the length byte at
			// index 4, the empty result is returned.
			if (responseData == null || commandApdu.length < 5) {
				return result;
			}
			// The requested length is read unsigned and clipped to what is left. For example, with
			// 350 bytes, offset 200 and a request of 200, the reply carries 150 bytes.
			int length = commandApdu[4] & 0xFF;
			int remaining = Math.max(0, responseData.length - responseOffset);
			if (length > remaining) {
				length = remaining;
			}
			Log.e(logTag, "c0 lenght=" + length);

			Log.e(logTag, "aid lenght=" + responseData.length);
			// The two extra bytes hold the trailing status pair.
			byte[] c0 = new byte[length + 2];
			System.arraycopy(responseData, responseOffset, c0, 0, length);

			// When data remains after this slice, the trailer is 0x61 with the remaining count
			// capped at 0xC8; otherwise 0x90 0x00 closes the transfer. For example, with 350
			// bytes, offset 0 and a request of 200, 150 bytes remain, giving a trailer of 61 96.
			if (responseOffset + length < responseData.length) {
				c0[length] = 0x61;
				int avaliable = responseData.length - responseOffset - length;
				if (avaliable > MAX_RESPONSE_LENGTH) {
					c0[length + 1] = (byte) 0xC8;
				} else {
					c0[length + 1] = (byte) avaliable;
				}
			} else {
				c0[length] = (byte) 0x90;
				c0[length + 1] = 0x00;
			}

			result = c0;
			// Advancing the offset after copying lets the next fetch continue exactly where this
			// slice ended.
			responseOffset = responseOffset + length;
		}

		return result;
	}

	@Override
	public void onDeactivated(int reason) {
		Log.e(logTag, "onDeactivated =" + reason);
	}

	@Override
	public void onStart(Intent intent, int startId) {
		Log.i(logTag, "BindService-->onStart()");
		super.onStart(intent, startId);
	}

	@Override
	public void onDestroy() {
		Log.i(logTag, "BindService-->onDestroy()");
		super.onDestroy();
	}

	@Override
	public boolean onUnbind(Intent intent) {
		Log.i(logTag, "BindService-->onUnbind()");
		return super.onUnbind(intent);
	}

}
