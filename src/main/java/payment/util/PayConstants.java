/*
 * Collects fixed strings for the payment client, including the XML header, app and platform
 * identifiers, progress messages, server base addresses and request paths, and builds full request
 * URLs from them. Each URL getter calls resolveBaseUrl again, which picks one of three base
 * addresses by checking for flag files on the device, then appends a fixed path. Two helpers build
 * and show a ProgressDialog: one the user cannot cancel, and one that reports cancellation to a
 * listener.
 */
package payment.util;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.Log;

import java.io.File;

public final class PayConstants {

    public static final String XML_HEADER = "<?xml version=\"1.0\" encoding=\"UTF-8\" ?>";

    public static final String APP_PACKAGE = "com.brinofen.ipos2";
    public static final String APP_ID = "ipos_ii";
    public static final String PLATFORM_ID = "3";

    public static final String USER_AGENT = "TEMP_UA01";

    public static final String EMPTY = "";

    public static final String MSG_INIT_SECURE = "正在初始化安全支付组件, 如果是第一次使用,该过程可能比较长,请耐心等待...";
    public static final String MSG_SSO_LOGIN = "正在进行单点登录,请耐心等待...";
    public static final String MSG_SENDING_PAY = "正在发送支付请求,请稍侯...";

    private static final String BASE_URL_SECURE = "https://gateway.example/ccaweb";
    private static final String BASE_URL_IP = "http://203.0.113.10/ccaweb/";
    private static final String BASE_URL_FALLBACK = "http://203.0.113.20:28700/ccaweb";

    private static final String DOWNLOAD_PATH = "/OCLIIPS3/702000.dow?plat=3&ua=TEMP_UA01&ver=";
    private static final String ORDER_PATH = "/CCLIIPS1/801201.dor";

    // Picks the server depending on which flag file is present on the device
    private static String resolveBaseUrl() {
        String baseUrl;
        File secureFlagFile = new File("");
        // The checks run in order and the first file found wins. When neither file exists, the
        // third address is used. Nothing is cached, so the chosen address can change between calls
        // if the files change.
        if (secureFlagFile.exists()) {
            Log.d("file test", "tester file iposuatflagfile on the disk");
            baseUrl = BASE_URL_SECURE;
        } else if (new File("").exists()) {
            Log.d("file test", "");
            baseUrl = BASE_URL_IP;
        } else {
            Log.d("file test", "tester no files the disk");
            baseUrl = BASE_URL_FALLBACK;
        }
        return baseUrl;
    }

    public static String getDownloadUrl(String version) {
        // The version is appended after "ver=" without URL-encoding.
        String downloadUrl = resolveBaseUrl() + DOWNLOAD_PATH + version;
        return downloadUrl;
    }

    public static String getOrderUrl() {
        return resolveBaseUrl() + ORDER_PATH;
    }

    public static ProgressDialog showProgressDialog(Context context, CharSequence title,
            CharSequence message, boolean indeterminate, boolean cancelable) {
        // The dialog is shown immediately. The caller keeps the returned object so it can dismiss
        // the dialog later.
        ProgressDialog dialog = new ProgressDialog(context);
        dialog.setTitle(title);
        dialog.setMessage(message);
        dialog.setIndeterminate(indeterminate);
        // With setCancelable(false), the back key does not close the dialog, so only a dismiss
        // call removes it.
        dialog.setCancelable(false);
        dialog.show();
        return dialog;
    }

    public static ProgressDialog showCancelableProgressDialog(Context context, CharSequence title,
            CharSequence message, boolean indeterminate, boolean cancelable,
            DialogInterface.OnCancelListener cancelListener) {
        ProgressDialog dialog = new ProgressDialog(context);
        dialog.setTitle(title);
        dialog.setMessage(message);
        dialog.setIndeterminate(indeterminate);
        dialog.setCancelable(true);
        // The listener runs when the user cancels the dialog, for example with the back key.
        dialog.setOnCancelListener(cancelListener);
        dialog.show();
        return dialog;
    }

}
