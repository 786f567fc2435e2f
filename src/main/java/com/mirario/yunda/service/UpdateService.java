package com.mirario.yunda.service;

import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Handler;
import android.os.Message;
import android.widget.RemoteViews;

import com.mirario.yunda.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

import app.util.FileUtils;
import app.util.TaskExecutor;
import net.NetworkHandlerFactory;
import util.AppConfig;

/**
 * 检查新版本，提示更新并在通知栏显示下载进度
 */
public class UpdateService {
	Context context;
	String currentVersion;
	String url;
	String downloadDir;
	File file;
	Handler handler;
	Notification.Builder builder;
	NotificationManager notificationManager;
	int notificationId = 0;
	RemoteViews remoteViews;
	PendingIntent contentIntent;

	/**
	 * 下载目录和进度handler在此准备好：关于页面不调用init便直接弹出更新提示
	 */
	public UpdateService(Context context) {
		this.context = context;
		File dir = FileUtils.getSubDir("download");
		downloadDir = (dir != null ? dir : context.getCacheDir()).getAbsolutePath();
		handler = new DownloadProgressHandler(this);
	}

	/**
	 * 读取本地版本，后台检查新版本
	 */
	public void init() {
		currentVersion = getLocalVersion();
		TaskExecutor.execute(new UpdateCheckRunnable(this));
	}

	/**
	 * 本地版本名，读取失败时为空串
	 */
	public String getLocalVersion() {
		try {
			PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			return info.versionName == null ? "" : info.versionName;
		} catch (Exception e) {
			return "";
		}
	}

	/**
	 * 向服务器查询最新版本，结果由UpdateResponseHandler处理
	 */
	public void checkUpdate() {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("platform", "android"));
		NetworkHandlerFactory.getInstance().request(AppConfig.serverUrl + "/common/getlattestversion", params, 30,
				new UpdateResponseHandler(this));
	}

	/**
	 * 提示有新版本
	 */
	public void showUpdateDialog(String url, String remark, String version) {
		this.url = url;
		new AlertDialog.Builder(context)
				.setTitle(version)
				.setMessage(remark)
				.setPositiveButton("更新", new ConfirmUpdateListener(this))
				.setNegativeButton("取消", new DismissDialogListener(this))
				.show();
	}

	/**
	 * 在通知栏显示下载进度
	 */
	public void createNotification() {
		notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		remoteViews = new RemoteViews(context.getPackageName(), R.layout.notification_update);
		remoteViews.setTextViewText(R.id.notificationPercent, "0%");
		remoteViews.setProgressBar(R.id.notificationProgress, 100, 0, false);
		builder = new Notification.Builder(context)
				.setSmallIcon(context.getApplicationInfo().icon)
				.setContentTitle(context.getApplicationInfo().loadLabel(context.getPackageManager()))
				.setContentText("正在下载 0%")
				.setProgress(100, 0, false);
		notificationManager.notify(notificationId, builder.build());
	}

	public void startDownload() {
		new Thread(new DownloadRunnable(this)).start();
	}

	/**
	 * 下载文件并通过handler报告进度（what=19），返回下载的字节数，失败时为0
	 */
	public long download(String url, File file) {
		if (url == null || file == null) {
			return 0;
		}
		long total = 0;
		InputStream in = null;
		FileOutputStream out = null;
		HttpParams params = new BasicHttpParams();
		HttpConnectionParams.setConnectionTimeout(params, 30 * 1000);
		HttpConnectionParams.setSoTimeout(params, 30 * 1000);
		DefaultHttpClient httpClient = new DefaultHttpClient(params);
		try {
			HttpResponse response = httpClient.execute(new HttpGet(NetworkHandlerFactory.resolveUrl(url)));
			if (response.getStatusLine().getStatusCode() != 200) {
				return 0;
			}
			HttpEntity entity = response.getEntity();
			long length = entity.getContentLength();
			in = entity.getContent();
			out = new FileOutputStream(file, false);
			byte[] buffer = new byte[4096];
			int read;
			int lastProgress = -1;
			while ((read = in.read(buffer)) > 0) {
				out.write(buffer, 0, read);
				total += read;
				if (length > 0) {
					int progress = (int) (total * 100 / length);
					if (progress != lastProgress) {
						lastProgress = progress;
						Message msg = handler.obtainMessage(19, progress);
						handler.sendMessage(msg);
					}
				}
			}
			out.flush();
		} catch (Exception e) {
			total = 0;
		} finally {
			try {
				if (in != null) {
					in.close();
				}
				if (out != null) {
					out.close();
				}
			} catch (Exception e) {
			}
			httpClient.getConnectionManager().shutdown();
		}
		return total;
	}
}
