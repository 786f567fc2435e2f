/*
 * Asks the update service whether a newer plugin app exists and, if the user agrees, downloads and
 * installs it. checkVersion runs on the check thread and sends device and installed-version data.
 * It calls the given Continuation when the server's VERSION is newer. downloadApk then runs on
 * another thread, writes the file under downloadDir and opens the system installer. totalBytes and
 * downloadedBytes carry progress to ProgressTask, and UI steps go through handler on the main
 * looper.
 */
package bestpay.plugin;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.telephony.TelephonyManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

import javax.net.ssl.HttpsURLConnection;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.conn.ssl.X509HostnameVerifier;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.SingleClientConnManager;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

import app.pay.js.LogUtil;
import app.pay.support.PackageUtil;
import net.NetworkHandlerFactory;
import util.StringUtils;

@SuppressWarnings("deprecation")
public class PluginUpdater
{
  public static final int DEFAULT_FLAG = 1;
  /**
   * Target folder for the downloaded APK. downloadFile creates it if it is missing.
   */
  public static String downloadDir = "/sdcard/bestpayplugin/";
  public String appName;
  public String currentVersion;
  /**
   * Form body of the last check request. It keeps its old value if encoding fails.
   */
  public UrlEncodedFormEntity requestEntity;
  /**
   * Set by checkVersion from the server's URL field, so downloadApk needs a check that got that
   * far.
   */
  public String downloadUrl;
  public ProgressDialog progressDialog;
  public boolean downloading;
  public final String serviceUrl = "https://client.bestpay.com.cn/MEPF_INF2/httppost/";
  
  public final int msgDownloadStart = 2;
  public final int msgDownloadDone = 3;
  public final int msgNetworkError = 4;
  public Context context;
  /**
   * Set from the response's content length before the body is read, and used as the progress
   * maximum.
   */
  public int totalBytes = 0;
  /**
   * Incremented by the download thread and read every 200 ms by ProgressTask on the timer thread.
   */
  public int downloadedBytes = 0;
  
  public final int msgRetry = 5;
  
  /**
   * A main-looper handler, so worker threads can ask for UI work by message code.
   */
  Handler handler = new UpdateHandler(this, Looper.getMainLooper());
  
  private String forceUpgrade;
  private String optional;
  TelephonyManager telephonyManager = null;
  public String subscriberId;
  public String deviceModel;
  public String deviceBrand;
  public String systemVersion;


  public String extra;

  
  public PluginUpdater(Context context)
  {
    this.context = context;
  }
  

  /**
   * Reached on the main thread through UpdateHandler after totalBytes is set. The timer starts
   * polling after 200 ms.
   */
  public void showProgressDialog()
  {
    this.progressDialog = new ProgressDialog(this.context);
    this.progressDialog.setTitle("下载进度");
    this.progressDialog.setMax(totalBytes);
    this.progressDialog.setCancelable(false);
    this.progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
    this.progressDialog.show();
    
    Timer progressTimer = new Timer();
    
    progressTimer.schedule(new ProgressTask(this,progressTimer), 200L, 200L);
  }


/**
 * The server's VERSION from the last check that reached it.
 */
public String latestVersion;
  
  // Returns false only when the server reports no newer version, so the caller goes on with the payment.
  public boolean checkVersion(Context context, Continuation startDownloadCallback)
  {
    // Fills subscriberId, deviceModel and currentVersion, which the form below sends.
    loadDeviceInfo(context);
    
    X509HostnameVerifier hostnameVerifier = SSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER;
    
    // https on port 443 uses the default SSL socket factory with a browser-compatible hostname
    // check. http on port 80 is plain.
    SchemeRegistry registry = new SchemeRegistry();
    SSLSocketFactory socketFactory = SSLSocketFactory.getSocketFactory();
    socketFactory.setHostnameVerifier(hostnameVerifier);
    registry.register(new Scheme("https", socketFactory, 443));
    registry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));

    DefaultHttpClient dhc = new DefaultHttpClient();
    ClientConnectionManager ccm = new SingleClientConnManager(dhc.getParams(), registry);
    HttpClient httpClient = new DefaultHttpClient(ccm, dhc.getParams());
    // This sets the process-wide default verifier for HttpsURLConnection, so it also affects other
    // HTTPS code in the app.
    HttpsURLConnection.setDefaultHostnameVerifier(hostnameVerifier);
    
    SimpleDateFormat date = new SimpleDateFormat("yyyyMMddhhmmss");
    
    List<NameValuePair> formparams = new ArrayList<NameValuePair>();
    formparams.add(new BasicNameValuePair("method", "clientupdateAndApplist"));
    formparams.add(new BasicNameValuePair("CHANNELID", "000000"));
    formparams.add(new BasicNameValuePair("TYPE", "08"));
    formparams.add(new BasicNameValuePair("IMSI", this.subscriberId));
    formparams.add(new BasicNameValuePair("CURRENTVERSION", this.currentVersion));
    formparams.add(new BasicNameValuePair("SYSTEM", "android"));
    formparams.add(new BasicNameValuePair("SYSVERSION", "4.3"));
    formparams.add(new BasicNameValuePair("PHONE", this.deviceModel));
    formparams.add(new BasicNameValuePair("PRODUCTNO", ""));
    formparams.add(new BasicNameValuePair("WIDGETVER", ""));
    formparams.add(new BasicNameValuePair("MAXRECORD", ""));
    formparams.add(new BasicNameValuePair("STARTRECORD", ""));
    formparams.add(new BasicNameValuePair("LOCATION", ""));
    
    try
    {
      // If UTF-8 encoding fails, requestEntity keeps its previous value, which is null on the
      // first call.
      this.requestEntity = new UrlEncodedFormEntity(formparams, "UTF-8");
      LogUtil.debug("geek", "" + formparams);
    }
    catch (UnsupportedEncodingException e)
    {
      e.printStackTrace();
    }
    
    HttpPost httppost = new HttpPost(NetworkHandlerFactory.resolveUrl(serviceUrl));
    httppost.setEntity(requestEntity);
    InputStream inputStream = null;
    try
    {
        HttpResponse response = httpClient.execute(httppost);
        
        if (response.getStatusLine().getStatusCode() == 200)
        {
            HttpEntity resultEn = response.getEntity();
            String result = EntityUtils.toString(resultEn);
            // Every occurrence of returns: is removed so that JSONObject can parse the rest as
            // JSON.
            result = result.replace("returns:", "");
            
            JSONObject json = new JSONObject(result);
            
            // Any other ERRORCODE shows the network toast and returns true, so the flow's
            // Continuation does not run.
            if (!"000000".equals(json.getString("ERRORCODE")))
            {
                this.handler.sendEmptyMessage(msgNetworkError);
                return true;
            }
            
            // A missing URL or VERSION also returns true, with no toast.
            if ((json.isNull("URL")) || (json.isNull("VERSION")))
            {
                return true;
            }
            
            optional = json.getString("ISOPTIONAL");
            forceUpgrade = json.getString("FORCEUPGRADE");
            downloadUrl = json.getString("URL");
            latestVersion = json.getString("VERSION");
            
            // Example: with no plugin installed, currentVersion is 0.0.0. A VERSION such as 3.2.0
            // that compares greater shows the update prompt and returns true, and the pending
            // payment then waits for the user's choice.
            if (StringUtils.compareVersions(latestVersion, currentVersion) > 0)
            {
                startDownloadCallback.proceed();
                return true;
            }

            return false;
        }
        
       
      
      // A non-200 status returns true with no message.
      return true;
    } catch (Exception e) {
        LogUtil.debug("geek", "" + e);
        this.handler.sendEmptyMessage(msgNetworkError);
      
      return true;
    }
    finally{
     try {
            if(inputStream!=null){
                inputStream.close();
             }

            dhc.getConnectionManager().shutdown();
          
} catch (IOException e) {
    
}

    }
  }
  
  /**
   * Uses downloadUrl from the last checkVersion. On failure it cancels the progress dialog if one
   * was shown and only prints the error.
   */
  public void downloadApk()
  {
    try {
		downloadFile(downloadUrl, downloadDir, "bestpayplugin.apk");
	} catch (ClientProtocolException e) {
		if (progressDialog != null) progressDialog.cancel();
		e.printStackTrace();
	} catch (IOException e) {
		if (progressDialog != null) progressDialog.cancel();
		e.printStackTrace();
	}
  }
  
  /**
   * Fetches the URL with a fresh client, streams the body to savePath/fileName in reads of up to 1
   * KB, then opens the installer. It returns null when the status is not 200.
   */
  public File downloadFile(String dwnload_file_path, String savePath, String fileName) throws ClientProtocolException, IOException
  {
    File file = null;
    FileOutputStream fos = null;
    InputStream is = null;
    try {
      int readSize = 0;
      int fileSize = 0;
      
      
      StringBuffer sb = new StringBuffer(dwnload_file_path);
      

      HttpGet getRequest = new HttpGet(sb.toString());
      DefaultHttpClient defaultHttpClient = new DefaultHttpClient();
      

      HttpResponse response = defaultHttpClient.execute(getRequest);
      

      fileSize = (int)response.getEntity().getContentLength();
      this.totalBytes = fileSize;
      // The start message goes out as soon as the length is known, before the status code is
      // checked.
      this.handler.sendEmptyMessage(this.msgDownloadStart);
      
      if (response.getStatusLine()
        .getStatusCode() == 200) {
        is = response.getEntity().getContent();
      
        File fileDir = new File(savePath);
        if (!fileDir.exists()) {
          fileDir.mkdirs();
        }
        file = new File(savePath, fileName);
        // An existing file is kept but truncated by the FileOutputStream below, so each download
        // overwrites the previous APK.
        if (!file.exists()) {
          file.createNewFile();
        }
        
        fos = new FileOutputStream(file);
        byte[] buf = new byte[1024];

        // Example: a 2500-byte body might arrive as reads of 1024, 1024 and 452 bytes, and
        // downloadedBytes grows by each count.
        while ((readSize = is.read(buf)) != -1) {
          fos.write(buf, 0, readSize);
          this.downloadedBytes += readSize;
        }
        

        // Installation starts from this download thread once the whole body has been written.
        installApk(file, this.context);
      }
    }
    finally {
      // Streams are closed on success and on failure, and exceptions still propagate to
      // downloadApk.
      if (fos != null) {
        fos.close();
      }
      if (is != null) {
        is.close();
      }
    }
    return file;
  }

  public void loadDeviceInfo(Context context)
  {
    try
    {
      // Any exception here, such as a missing phone permission, leaves subscriberId empty.
      this.telephonyManager = ((TelephonyManager)context.getSystemService("phone"));
      
      this.subscriberId = this.telephonyManager.getSubscriberId();
    } catch (Exception e) {
      this.subscriberId = "";
    }
    this.deviceModel = Build.MODEL;
    this.deviceBrand = Build.BRAND;
    String procName = Build.MODEL;
    this.systemVersion = Build.VERSION.RELEASE;
    
    try
    {
      // currentVersion falls back to 0.0.0 when the lookup returns null or throws.
      this.currentVersion = PackageUtil.getVersionName(context.getPackageManager(), "com.chinatelecom.bestpayplugin");
      if (this.currentVersion == null) {
        this.currentVersion = "0.0.0";
      }
    } catch (Exception e) {
      e.printStackTrace();
      this.currentVersion = "0.0.0";
    }
  }
  
  /**
   * Hands the file to the system package installer through an ACTION_VIEW intent with the APK MIME
   * type, and the user confirms the install there.
   */
  public static void installApk(File file, Context context)
  {
    Intent intent = new Intent("android.intent.action.VIEW");
    Uri uri = Uri.fromFile(file);
    intent.setDataAndType(uri, "application/vnd.android.package-archive");
    context.startActivity(intent);
  }

}
