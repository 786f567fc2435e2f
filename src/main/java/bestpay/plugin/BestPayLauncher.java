/*
 * Starts a payment, login or recharge flow in the separate plugin app, but only after a background
 * version check. Each public start method stores the caller's Context and a Runnable in shared
 * static fields. It then has startUpdateCheck run an UpdateRunnable on a new thread with a
 * Continuation for that flow. The check either shows showUpdateDialog, whose buttons decide
 * between downloading and running pendingAction, or calls the Continuation at once. Because this
 * state is static, the latest start call replaces the one before it.
 */
package bestpay.plugin;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.util.Hashtable;

public class BestPayLauncher
{
  public final int resultOk = 1;
  public static final String TAG = "Plugin";
  public final int maxRetry = 5;
  
  public static final int PAY_REQUEST_CODE = 1000;
  public static final int PAY_REQUEST_CODE_ALT = 1001;
  public static final int PAY_REQUEST_CODE_EXTRA = 1002;
  public static final int LAUNCH_CODE = 1;
  
  public static final String SDK_VERSION_CODE_KEY = "SDKVERSIONCODE";
  public static final String SDK_VERSION_NAME = "3.1.0";
  
  /**
   * Set by every start method before the check thread starts. showUpdateDialog and
   * CancelClickListener read it, so it has to be a Context that can host a dialog.
   */
  public static Context appContext;
  /**
   * The action to run once no update is pending. DefaultContinuation and CancelClickListener run
   * it, and each start method overwrites it.
   */
  static Runnable pendingAction;
  private static final float amountLimit = 50.0F;
  private static final String defaultValue = "1";
  
  public static final String ACCOUNT_ID_KEY = "ACCOUNTID";
  public static final String ATTACH_KEY = "ATTACH";
  public static final String ATTACH_AMOUNT_KEY = "ATTACHAMOUNT";
  public static final String BACK_MERCHANT_URL_KEY = "BACKMERCHANTURL";
  public static final String CUR_TYPE_KEY = "CURTYPE";
  public static final String CUSTOMER_ID_KEY = "CUSTOMERID";
  public static final String DIV_DETAILS_KEY = "DIVDETAILS";
  public static final String BUSI_TYPE_KEY = "BUSITYPE";
  public static final String MAC_KEY = "MAC";
  public static final String SIGN_KEY = "KEY";
  public static final String MERCHANT_ID_KEY = "MERCHANTID";
  public static final String MERCHANT_PHONE_KEY = "MERCHANTPHONE";
  public static final String MERCHANT_PWD_KEY = "MERCHANTPWD";
  public static final String USER_ACCOUNT_KEY = "USERACCOUNT";
  public static final String ORDER_AMOUNT_KEY = "ORDERAMOUNT";
  public static final String ORDER_REQ_TRANS_SEQ_KEY = "ORDERREQTRANSEQ";
  public static final String ORDER_SEQ_KEY = "ORDERSEQ";
  public static final String ORDER_TIME_KEY = "ORDERTIME";
  public static final String ORDER_VALIDITY_TIME_KEY = "ORDERVALIDITYTIME";
  public static final String PAY_TYPE_KEY = "PAYTYPE";
  public static final String PRODUCT_AMOUNT = "PRODUCTAMOUNT";
  public static final String PRODUCT_DESC = "PRODUCTDESC";
  public static final String USER_IP = "USERIP";
  public static final String PRODUCT_ID = "PRODUCTID";
  
  public static final String SUB_MERCHANT_ID = "SUBMERCHANTID";
  
  public static final String SERVICE = "SERVICE";
  public static final String SIGN_TYPE = "SIGNTYPE";
  public static final String SESSION_KEY = "SESSIONKEY";
  private static final String ORD_AMOUNT_KEY = "ORDAMOUNT";
  private static final String ORD_AMOUNT_LIMIT_KEY = "ORDAMOUNT_LIMIT";
  public static final String OTHER_FLOW = "OTHERFLOW";
  public static int lastResult = -1;
  /**
   * Holds the last checkVersion result, written by UpdateRunnable. False means no newer version
   * was found and the flow's Continuation has been called.
   */
  public static boolean continueLaunch = true;
  
  /**
   * The single shared instance whose handler and dialog fields every flow uses.
   */
  static BestPayLauncher INSTANCE = new BestPayLauncher();
  
  /**
   * Bound to the main looper, so DialogHandler runs on the UI thread whatever thread sends to it.
   */
  Handler handler = new DialogHandler(this, Looper.getMainLooper());
  
  AlertDialog.Builder dialogBuilder = null;
  /**
   * Kept so DialogHandler can dismiss the update dialog on message code 1.
   */
  Dialog dialog = null;

  /**
   * Example: startPayment(activity, params) stores a PaymentLaunchRunnable. If the server reports
   * no newer version, DefaultContinuation runs it and the plugin's payment screen opens with
   * request code 1000.
   */
  public static void startPayment(Context context,String orderParams)
  {
    appContext = context;
    pendingAction = new PaymentLaunchRunnable(orderParams, context);
    INSTANCE.startUpdateCheck(context, new DefaultContinuation());
  }

  /**
   * Same sequence as startPayment, but the pending action is an OrderLauncher and the Continuation
   * given to the check is a PayResultChecker.
   */
  public static void startPaymentWithParams(Context context,Hashtable<String, String> params)
  {
    appContext = context;
    pendingAction = new OrderLauncher(params, context);
    INSTANCE.startUpdateCheck(context, new PayResultChecker());
  }
  
  public static void startPaymentWithToken(Context context, String token)
  {
    appContext = context;
    pendingAction = new LoginLauncher(token, context);
    INSTANCE.startUpdateCheck(context, new LoginResultChecker());
  }
  
  public static void startPaymentWithSession(Context context, String session)
  {
    appContext = context;
    RechargeLauncher action = new RechargeLauncher(session, context);
    pendingAction = action;
    INSTANCE.startUpdateCheck(context, new RechargeResultChecker());
  }
  
  /**
   * Only fills the intent: the field name goes under the extra key error_feild and the component
   * is the plugin's CheckFailedActivity. The caller must start it.
   */
  static void setErrorExtras(Intent intent, String feild)
  {
	    Bundle bundle = new Bundle();
	    bundle.putString("error_feild", feild);
	    intent.putExtras(bundle);
	    intent.setComponent(new ComponentName("com.chinatelecom.bestpayplugin","com.chinatelecom.bestpayplugin.widget.CheckFailedActivity"));
  }

  /**
   * Must run on a thread with a prepared Looper, which UpdateRunnable supplies. Back press cannot
   * close the dialog, so the user has to pick one of the two buttons.
   */
  public void showUpdateDialog(Continuation downloadCallback)
  {
    this.dialogBuilder = new AlertDialog.Builder(appContext);
    this.dialogBuilder.setTitle("版本更新");
    this.dialogBuilder.setMessage("发现新版本，是否要更新？");
    
    this.dialogBuilder.setPositiveButton("确定", new ConfirmClickListener(this, downloadCallback));
    this.dialogBuilder.setNegativeButton("取消", new CancelClickListener(this));
    this.dialogBuilder.setCancelable(false);
    this.dialog = this.dialogBuilder.show();
  }
  
  /**
   * Network work runs off the calling thread. A new PluginUpdater is made for each call, so
   * download counters are not shared between checks.
   */
  private void startUpdateCheck(Context context, Continuation callback)
  {
    PluginUpdater updater = new PluginUpdater(context);
    new Thread(new UpdateRunnable(this, updater, context, callback)).start();
  }

}
