/*
 * Base class for pay clients. It holds the context and an optional progress dialog, sends status
 * codes to its own main-thread handler, and passes results to a page handler with the request code
 * as what. It can also start installation of the bundled component apk.
 */
package com.brinofen.b2c.api.core;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;

import app.pay.support.PackageUtil;

/**
 * 支付客户端基类：进度条、向页面handler回送结果、安装apk
 */
public abstract class BasePayClient {

	Context context;

	ProgressDialog progressDialog;

	/**
	 * Static, so every client instance shares one value.
	 */
	static IposInstallPay installPay;

	String tag;

	// 在主线程处理进度条和安装消息
	private final Handler payHandler = new PayHandler(this);

	public BasePayClient(Context context) {
		this.context = context;
	}

	public Context getContext() {
		return context;
	}

	protected abstract String getTag();

	final void sendMessage(int what) {
		payHandler.sendEmptyMessage(what);
	}

	final void sendMessage(int what, Object obj) {
		payHandler.sendMessage(payHandler.obtainMessage(what, obj));
	}

	/**
	 * 把结果交给页面的handler，what为请求码
	 */
	final void sendResult(int requestCode, String result, Handler handler) {
		if (handler != null) {
			handler.sendMessage(handler.obtainMessage(requestCode, result));
		}
	}

	final void dismissProgress() {
		if (progressDialog != null) {
			// The field is cleared after dismiss, so a second call does nothing.
			progressDialog.dismiss();
			progressDialog = null;
		}
	}

	/**
	 * 启动系统安装界面
	 */
	final void installApk(String path) {
		PackageUtil.installApk(context, path);
	}

	/**
	 * assets中安全支付组件安装包的文件名
	 */
	final String getApkName() {
		return "ipos2.apk";
	}
}
