/*
 * Runs a payment that needs a separate companion app. It checks whether that app is installed; if
 * not, it copies a bundled APK into the cache directory and asks an update server for a newer
 * download, then hands the order to ServicePayClient once the app is installed. It also runs a
 * sign-on request that sends device identifiers plus the caller app's version code and signing
 * digest, and turns the XML reply into result XML for the caller's handler. The constructor
 * registers an InstallReceiver so that a later install triggers startPay, and release unregisters
 * it and unbinds the service. Background work runs on daemon threads through UpdateCheckRunnable
 * and SsoLoginRunnable, which read this object's package-private fields.
 */
package com.brinofen.b2c.api.core;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.telephony.TelephonyManager;
import android.util.Log;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.StringReader;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

import payment.util.Digest;
import payment.util.PayConstants;

/**
 * 单点登录实现类
 */
public class IposInstallPay extends BasePayClient implements InstallListener {

	/**
	 * RESULT_CODE written whenever a session id is present.
	 */
	public static final String CODE_SUCCESS = "8000";

	/**
	 * Default RESULT_CODE used when neither a session id nor an explicit code is given.
	 */
	public static final String CODE_INSTALLED = "8001";

	/**
	 * Same value that SsoLoginRunnable passes literally for one failure branch.
	 */
	public static final String CODE_FAILED = "8002";

	private InstallReceiver installReceiver;

	/**
	 * Version sent to the update server. It is the installed app's versionName plus .0, the
	 * bundled APK's versionName plus .1, or empty if the copy failed.
	 */
	private String version;

	/**
	 * Caller's request code, passed back with each result.
	 */
	int requestCode;

	private String appName;

	/**
	 * Holds the caller app's versionCode as text, copied from PayInfo's hash slot.
	 */
	private String appVersion;

	/**
	 * Holds the Digest.sha1HexOfBytes result for the caller's first signing certificate, copied
	 * from PayInfo's version slot.
	 */
	private String appHash;

	/**
	 * Caller's handler, which receives results and the 619068 cancel or dismiss message.
	 */
	Handler handler;

	/**
	 * Set by prepareApk and by install broadcasts; read by startPay and UpdateCheckRunnable.
	 */
	boolean installed = false;

	private boolean apkCopied = false;

	private File cacheDir;

	/**
	 * Cache path shared by the bundled APK copy and any downloaded update.
	 */
	String apkPath;

	private ServicePayClient payClient;

	/**
	 * Set by both cancel listeners; the worker runnables check it before doing network work.
	 */
	boolean cancelled = false;

	/**
	 * Filled by readDeviceInfo and sent in the sign-on request; it stays null if the system gives
	 * no value.
	 */
	private String macAddress = null;

	/**
	 * Stores only the Digest.sha1Hex form of the subscriber ID.
	 */
	private String subscriberHash = null;

	private String deviceId = null;

	/**
	 * Pending order. startPay sends it once and then clears it, so a later install broadcast does
	 * not pay again.
	 */
	private String orderId;

	public IposInstallPay(Context context) {
		super(context);

		// Both getTag overrides return this field.
		tag = IposInstallPay.class.getName();

		// DismissClickListener reaches notifyHandler through installPay, so dialog clicks are
		// routed to this instance.
		installPay = this;

		this.payClient = new ServicePayClient(context);

		// Package broadcasts carry package: data URIs, so the filter must declare that scheme or
		// it matches nothing.
		IntentFilter filter = new IntentFilter(Intent.ACTION_PACKAGE_ADDED);
		filter.addAction(Intent.ACTION_PACKAGE_REMOVED);
		filter.addDataScheme("package");

		this.installReceiver = new InstallReceiver();
		this.installReceiver.setListener(this);
		// Registered on the given context, so release must unregister it.
		context.registerReceiver(this.installReceiver, filter);
	}

	/**
	 * Holder for the caller app's name, versionCode and signature digest, filled by buildPayInfo.
	 */
	private class PayInfo {

		private String name;

		private String version;

		private String hash;

		public String getAppName() {
			return name;
		}

		public void setAppName(String appName) {
			this.name = appName;
		}

		public String getAppVersion() {
			return version;
		}

		public void setAppVersion(String appVersion) {
			this.version = appVersion;
		}

		public String getAppHash() {
			return hash;
		}

		public void setAppHash(String appHash) {
			this.hash = appHash;
		}

	}

	/**
	 * 获取签名的序列号
	 * 
	 * @param certBytes
	 * @return
	 */
	private String parseSerialNumber(byte[] certBytes) {
		// Returns the certificate's serial number as a decimal string, or null when creating the
		// factory or parsing the certificate throws CertificateException.
		String serialNumber = null;
		try {
			CertificateFactory factory = CertificateFactory.getInstance("");
			ByteArrayInputStream input = new ByteArrayInputStream(certBytes);
			X509Certificate certificate = (X509Certificate) factory
					.generateCertificate(input);
			certificate.getPublicKey().toString();
			serialNumber = certificate.getSerialNumber().toString();
		} catch (CertificateException e) {
			e.printStackTrace();
		}
		return serialNumber;
	}

	/**
	 * 获取手机,卡和SIM卡的信息
	 */
	final void readDeviceInfo() {
		WifiManager wifiManager = (WifiManager) getContext()
				.getSystemService("wifi");
		String mac;
		if (wifiManager != null) {
			mac = wifiManager.getConnectionInfo().getMacAddress();
			// If no MAC is reported and Wi-Fi is off, this switches Wi-Fi on, polls up to 20 times
			// 500 ms apart (about 10 s at most), then switches Wi-Fi off again.
			if (mac == null && !wifiManager.isWifiEnabled()) {
				// 临时打开wifi以读取MAC地址
				wifiManager.setWifiEnabled(true);
				int retry = 0;
				while (retry < 20) {
					mac = wifiManager.getConnectionInfo().getMacAddress();
					if (mac != null) {
						Log.d("", "bpascal MAC:" + mac);
						break;
					}
					try {
						Thread.sleep(500L);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					retry++;
				}
				wifiManager.setWifiEnabled(false);
			}
			if (mac != null)
				try {
					macAddress = mac;
				} catch (Exception e) {
					e.printStackTrace();
				}
			TelephonyManager telephonyManager = (TelephonyManager) getContext()
					.getSystemService("phone");
			// Reached only when the Wi-Fi service exists. Each identifier is stored only when the
			// system returns non-null.
			if (telephonyManager != null) {
				String value;
				value = telephonyManager.getSubscriberId();
				if (value != null)
					try {
						subscriberHash = Digest.sha1Hex(value);
					} catch (Exception e) {
						e.printStackTrace();
					}
				value = telephonyManager.getDeviceId();
				if (value != null)
					try {
						deviceId = value;
					} catch (Exception e) {
						e.printStackTrace();
					}
			}
		}
	}

	/**
	 * 构建xml字符串
	 * 
	 * @param code
	 *            错误码
	 * @param sessionID
	 *            用户的sessionID
	 * @param errorInfo
	 *            错误信息
	 * @return String
	 */
	String buildResultXml(String code, String sessionID,
			String errorInfo) {
		// Precedence: a session id forces CODE_SUCCESS and adds SESSIONID; otherwise the given
		// code is used; otherwise CODE_INSTALLED. A null errorInfo omits RESULT_MESSAGE. Example:
		// (null, "abc", "ok") gives
		// <RESULT><RESULT_CODE>8000</RESULT_CODE><SESSIONID>abc</SESSIONID><RESULT_MESSAGE>ok</RESULT_MESSAGE></RESULT>.
		StringBuffer buffer = new StringBuffer();
		buffer.append("<RESULT>");
		if (sessionID != null) {
			buffer.append(buildXmlElement("RESULT_CODE", CODE_SUCCESS));
			buffer.append(buildXmlElement("SESSIONID", sessionID));
		} else if (code != null)
			buffer.append(buildXmlElement("RESULT_CODE", code));
		else
			buffer.append(buildXmlElement("RESULT_CODE", CODE_INSTALLED));
		buffer.append(buildXmlElement("RESULT_MESSAGE", errorInfo));
		buffer.append("</RESULT>");
		return buffer.toString();
	}

	/**
	 * 重新拼接标签
	 * 
	 * @param tagName
	 * @param tagValue
	 * @return String
	 */
	private static String buildXmlElement(String tagName, String tagValue) {
		// A null name or value returns an empty string, which leaves the element out. The value is
		// appended verbatim.
		if ((tagValue == null) || (tagName == null))
			return "";
		StringBuffer buffer = new StringBuffer();
		buffer.append("<").append(tagName).append(">");
		buffer.append(tagValue);
		buffer.append("</").append(tagName).append(">");
		return buffer.toString();
	}

	/**
	 * 查找已安装的com.brinofen.ipos2应用
	 * 
	 * @return InstalledPackage
	 */
	private PackageInfo findInstalledPackage() {
		// Scans every installed package for the companion package name, ignoring case. Returns
		// null when the package is absent or the package manager throws.
		try {
			PackageManager pm = getContext().getPackageManager();
			List<PackageInfo> installedPackages = pm.getInstalledPackages(0);
			for (int i = 0; i < installedPackages.size(); i++) {
				PackageInfo pi = installedPackages.get(i);
				String packageName = pi.packageName;
				if (packageName.equalsIgnoreCase("com.brinofen.ipos2")) {
					return pi;
				}
			}
		} catch (Exception e) {
			Log.e(getTag(), e.toString());
		}
		return null;
	}

	/**
	 * return packageArchiveInfo
	 */
	private PackageInfo getArchiveInfo(Context context, String apkFilePath) {
		// Reads package info from an APK file without installing it; Android returns null when the
		// file cannot be parsed.
		PackageManager packageManager = context.getPackageManager();
		PackageInfo packageArchiveInfo = packageManager
				.getPackageArchiveInfo(apkFilePath, PackageManager.GET_META_DATA);
		return packageArchiveInfo;
	}

	/**
	 * 构建payInfo对象
	 * 
	 * @param appName
	 * @return payInfo payInfo对象是将App的安全信息放入xml的身份验证中
	 */
	private PayInfo buildPayInfo(String appName) {
		// Looks up the caller's package with its signatures. If the lookup throws, only the name
		// is set and the other two values stay null.
		PayInfo payInfo = new PayInfo();

		payInfo.setAppName(appName);
		try {
			PackageInfo packageInfo = getContext().getPackageManager()
					.getPackageInfo(appName, PackageManager.GET_SIGNATURES);
			int versionCode = packageInfo.versionCode;

			// The versionCode goes into the hash slot and the signature digest into the version
			// slot; ssoLogin swaps them back when it copies them.
			payInfo.setAppHash(versionCode + "");
			Signature[] mSignatures = packageInfo.signatures;
			// Only the first signer's certificate is hashed.
			if (mSignatures != null && mSignatures[0] != null) {
				String sign = Digest.sha1HexOfBytes(mSignatures[0]
						.toByteArray());

				payInfo.setAppVersion(sign);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return payInfo;
	}

	/**
	 * 复制安装资产到文件
	 * 
	 * @param in_file
	 * @param out_file
	 * @return <code>true</code>If <code>true</code>,the copy is successful;
	 *         copies the apk from assets to the given path
	 */
	private boolean copyAssetToFile(String in_file, String out_file) {
		// Returns true only when the whole asset was read and written without an IOException; the
		// target file is created or overwritten.
		boolean result = false;

		InputStream myInput = null;
		try {
			myInput = getContext().getAssets().open(in_file);
			String outFileName = out_file;

			File f = new File(outFileName);
			f.createNewFile();
			OutputStream myOutput = new FileOutputStream(f);
			byte[] buffer = new byte[1024];
			int length;
			int byteNum = 0;
			// Copies in 1 KB chunks until read returns -1 at the end of the stream.
			while ((length = myInput.read(buffer)) > 0) {
				myOutput.write(buffer, 0, length);
				byteNum += length;
			}
			myOutput.close();
			myInput.close();
			result = true;
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				if (myInput != null)
					myInput.close();
			} catch (IOException e) {
				// 忽略关闭异常
			}
		}
		return result;
	}

	/**
	 * 请求网络获得安装包的下载路径
	 * 
	 * @return
	 */
	final String requestUpdate() {
		// Creates the shared HTTP client on first use, then sends the version set by prepareApk.
		// Returns the server's reply, or null if anything throws.
		String strVersion = null;
		try {
			if (updater == null) {
				updater = new UpdateHttpClient(
						getContext());
			}

			String requestUrl = PayConstants.getDownloadUrl(version);
			System.out.println("update requestUrl=" + requestUrl);
			strVersion = updater.checkUpdate(requestUrl, version, "3", "TEMP_UA01");
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		return strVersion;
	}

	/**
	 * 登录的信息放到map集合里
	 * 
	 * @return Map<String, String> map
	 */
	final Map<String, String> requestSsoLogin() {
		// Posts the device identifiers and caller app details to the order URL and parses the
		// reply. Returns null if the post throws or the reply is not a complete ROOT/HEAD/BODY
		// document.
		Map<String, String> keyValues = null;

		String message = "";
		try {
			if (null == updater)
				updater = new UpdateHttpClient(
						getContext());

			String url = PayConstants.getOrderUrl();
			Log.d("", "bpascal ssoLogin url is:" + url);

			String APPNAME = appName;
			String APPVER = appVersion;
			String APPHASH = appHash;

			// Names and values are parallel arrays, so their order must match.
			String params = PayStartThread.buildRequest(macAddress, subscriberHash, deviceId, "",
					new String[] { "APPNAME", "APPVER", "APPHASH" },
					new String[] { APPNAME, APPVER, APPHASH });
			message = updater.post(params, url);

			keyValues = parseResponse(message);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return keyValues;
	}

	/**
	 * 拼map集合
	 * 
	 * @param response_info
	 * @return
	 */
	private Map<String, String> parseResponse(String response_info) {

		// Checks the layout strictly: ROOT holds HEAD then BODY, and each holds only simple text
		// elements. Any deviation makes require throw, so result stays null.
		Map<String, String> result = null;

		XmlPullParser localXmlPullParser = newXmlParser(response_info);
		if (localXmlPullParser != null) {
			String tag = null;
			try {
				Map<String, String> parsed = new HashMap<String, String>();
				// Event constants used below: 2 is START_TAG, 3 is END_TAG and 1 is END_DOCUMENT.
				localXmlPullParser.next();
				localXmlPullParser.require(2, null, "ROOT");
				localXmlPullParser.next();
				localXmlPullParser.require(2, null, "HEAD");
				// Each pass reads one child's text. nextText leaves the parser on that child's end
				// tag, which require then checks.
				while (localXmlPullParser.next() == 2) {
					tag = localXmlPullParser.getName();

					if ((tag != null) && (tag.equals(""))) {
						parsed.put("", localXmlPullParser
								.nextText());
					} else {
						localXmlPullParser.nextText();
					}
					localXmlPullParser.require(3, null, tag);
				}
				localXmlPullParser.require(3, null, "HEAD");
				localXmlPullParser.next();
				localXmlPullParser.require(2, null, "BODY");
				while (localXmlPullParser.next() == 2) {
					tag = localXmlPullParser.getName();
					// Of the BODY children, only ERRORINFO and SESSIONID are kept; the others are
					// read and dropped.
					if ((tag != null) && (tag.equals("ERRORINFO")))
						parsed.put("ERRORINFO",
								localXmlPullParser.nextText());
					else if ((tag != null) && (tag.equals("SESSIONID")))
						parsed.put("SESSIONID",
								localXmlPullParser.nextText());
					else {
						localXmlPullParser.nextText();
					}
					localXmlPullParser.require(3, null, tag);
				}
				localXmlPullParser.require(3, null, "BODY");
				localXmlPullParser.next();
				localXmlPullParser.require(3, null, "ROOT");
				localXmlPullParser.next();
				localXmlPullParser.require(1, null, null);
				// 只有完整解析成功才返回结果
				result = parsed;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		return result;
	}

	/**
	 * xmlPullParser的执行方法实例
	 */
	public XmlPullParser newXmlParser(String response_info) {
		// Returns null only if the factory fails. With null input the parser is returned without
		// input, and its first next call throws, which parseResponse catches.
		XmlPullParser xp = null;
		try {
			XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
			xp = factory.newPullParser();
			if (response_info != null) {
				xp.setInput(new StringReader(response_info));
			}
		} catch (Exception e) {
			Log.e("", "" + e.getMessage());
			e.printStackTrace();
		}
		return xp;
	}

	/**
	 * Chooses the version string and whether an install is needed, deleting any old temp.apk first
	 * so a stale copy is not reused. Example: an installed app with versionName 2.3 gives 2.3.0;
	 * if the app is missing and the bundled APK (versionName 2.4) copies, the result is 2.4.1.
	 */
	private synchronized void prepareApk() {
		// 校验应用
		PackageInfo exe_iposPackageInfo = findInstalledPackage();

		// 获得应用的系统的缓存目录
		this.cacheDir = getContext().getCacheDir();
		// 获得应用的系统的缓存目录中apk路径
		this.apkPath = this.cacheDir.getAbsolutePath() + "/temp.apk";

		if (apkPath != null) {
			File apk = new File(apkPath);
			if (apk.exists()) {
				apk.delete();
			}
		}

		if (exe_iposPackageInfo == null) {
			this.installed = false;

			String apkName = getApkName();
			this.apkCopied = copyAssetToFile(apkName, this.apkPath);

			if (!this.apkCopied) {
				this.version = "";
			} else {
				PackageInfo tmpPkgInfo = getArchiveInfo(getContext(), this.apkPath);
				this.version = tmpPkgInfo.versionName + ".1";
			}

		} else {
			this.installed = true;

			this.version = exe_iposPackageInfo.versionName + ".0";
		}

	}

	/**
	 * Prepares the APK on the calling thread and stores the order. It then sends what 404 with
	 * title, message and cancel listener (the layout PayHandler expects for a cancelable dialog)
	 * and starts UpdateCheckRunnable on a daemon thread, which either installs or calls startPay.
	 */
	public synchronized void installAndPay(String strOrderId, int requestCode, Handler handler) throws Exception {
		// 准备安装包
		prepareApk();

		this.handler = handler;
		this.requestCode = requestCode;
		this.orderId = strOrderId;

		// 显示进度条
		sendMessage(404, new Object[] { "",
				"正在初始化安全支付组件, 如果是第一次使用,该过程可能比较长,请耐心等待...",
				new UpdateCancelListener(this) });
		Thread thread = new Thread(updateTask);
		thread.setDaemon(true);
		thread.setPriority(5);
		thread.start();
	}

	/**
	 * Same pattern for sign-on: it captures the caller app details, shows a cancelable dialog and
	 * runs SsoLoginRunnable.
	 */
	private synchronized void ssoLogin(String appName, int requestCode, Handler handler) {

		this.requestCode = requestCode;
		this.handler = handler;

		PayInfo payInfo = buildPayInfo(appName);

		this.appName = appName;
		this.appVersion = payInfo.getAppHash();
		this.appHash = payInfo.getAppVersion();

		sendMessage(404, new Object[] { "",
				"正在进行单点登录,请耐心等待...", new LoginCancelListener(this) });

		Thread thread = new Thread(loginTask);
		thread.setDaemon(true);
		thread.setPriority(5);
		thread.start();
	}

	@Override
	public void onInstallChanged(boolean boolAdd) {
		// A removal only clears installed. An install calls startPay, which pays only if an order
		// is still pending.
		this.installed = boolAdd;

		if (boolAdd)
			try {
				startPay();
			} catch (Exception e) {
				e.printStackTrace();
			}
	}

	@Override
	protected String getTag() {
		return tag;
	}

	final void startPay() throws Exception {
		// Runs only with a pending order and the app installed. Clearing orderId afterwards stops
		// a later broadcast or update run from paying again.
		if ((this.orderId != null) && (this.installed)) {
			Log.i("IPOSBinder", "bpascal goto bindpay");

			this.payClient.pay(this.orderId, this.requestCode,
					this.handler);
			this.orderId = null;
		}
	}

	public boolean isApkPresent() {
		File localFile = new File(getApkName());
		return localFile.exists();
	}

	public void notifyHandler() {
		// 619068 is the same what value both cancel listeners send, so the caller sees dismiss and
		// cancel alike.
		if (this.handler != null)
			this.handler.sendEmptyMessage(619068);
	}

	public void release() {

		// Android throws when the receiver is not registered; the catch lets release run more than
		// once.
		try {
			getContext().unregisterReceiver(this.installReceiver);
		} catch (Exception e) {
			Log.e(getTag(), e.toString());
		}
		// Nulled after closing, so a second release skips it.
		if (this.payClient != null) {
			this.payClient.close();
			this.payClient = null;
		}
	}

	// 实现单点更新接口
	private Runnable updateTask = new UpdateCheckRunnable(this);

	// 实现单点登录接口
	private Runnable loginTask = new SsoLoginRunnable(this);

	// 版本更新和单点登录接口
	UpdateHttpClient updater;

}
