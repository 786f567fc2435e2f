/*
 * Runs a payment from a screenless activity whose window is white but fully transparent. onCreate
 * loads the server domain and signing key, checks the network, parses the order JSON from the
 * launching intent into the static params map and starts PayRequestThread2. validSign and
 * prepayOrder build signed form posts to that domain and check each reply's sign against the key.
 * They report results by posting what-codes 1, 2 or 3 to the handler, or by ending the payment
 * through PayResultHelper. startPrepay, startThirdPartyPay and showDuplicatePayDialog are the
 * later steps that start a status thread, a pay channel or a retry dialog.
 */
package net.drarara.pay;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.alibaba.fastjson.JSONObject;

import org.apache.http.message.BasicNameValuePair;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

import broadcast.BestPay;
import broadcast.WxPay;
import app.pay.PayLauncher;
import app.pay.ClassInstantiator;
import result.PayResultCode;
import net.drarara.pay.view.LoadingDialog;
import net.drarara.pay.view.BlankDialog;
import util.HttpClient2;
import util.NonceUtil;
import app.settings.SharedPrefs;
import util.ResourceUtil;
import util.SignUtil;

/**
 * Static helpers receive the activity as an argument, so shared state lives partly in instance
 * fields (gatewayType, flags, dialog, handler) and partly in static fields (params, isContinue).
 */
public class PayNoViewActivity extends Activity {

    /**
     * Prefixes every log line so messages from this activity can be told apart under the shared
     * log tag.
     */
    final String className = this.getClass().getSimpleName();

   /**
    * Private and assigned only in onStop, so once the activity has been stopped it stays true for
    * the rest of this instance.
    */
   private boolean isStop = false;

   /**
    * Reset on each startThirdPartyPay call and set only for gateway types starting with "wxpay";
    * onResume finishes the activity when this and isStop are both true.
    */
   boolean finishOnResume = false;

   private boolean isCancel;
   
   /**
    * Reset to false on each startThirdPartyPay call and set true only on the last prefix branch
    * there.
    */
   boolean useDefaultPay = false;

    /**
     *  获取支付的domain
     */
    String domain = "";

    /**
     *  获取支付的key
     */
    String webKey = "";

    /**
     * Reads the order JSON from the intent extra and copies each top-level key into a fresh params
     * map; nested values stay as fastjson objects rather than strings. A null or empty extra ends
     * the payment with PARAM_NULL, and a parse failure ends it with PARAM_EXCEPTION. In both cases
     * no request thread is started.
     */
    private void parsePayParams() {
        String json = getIntent().getStringExtra(DrararaPay.ORDER_KEY);
        Log.d("xq_drarara_pay",new StringBuilder(className).append(",收到的支付业务参数--->").append(json).toString());
        if (json == null || json.equals("")) {
            PayResultHelper.returnResult(this, PayResultCode.PARAM_NULL, null);
        } else {
            // params is static, so this replaces the map that prepayOrder and startThirdPartyPay
            // read for every instance.
            params = new HashMap();
            try {
                JSONObject jsonObject = JSONObject.parseObject(json);
                Set<String> keys = jsonObject.keySet();
                Iterator<String> iterator = keys.iterator();
                while (iterator.hasNext()) {
                    String key = iterator.next();
                    Object value = jsonObject.get(key);
                    params.put(key, value);
                }
            } catch (Exception e) {
                Log.d("xq_drarara_pay",new StringBuilder(className).append(",解析支付业务参数发生异常--->").append(e.getMessage())
                        .toString());
                e.printStackTrace();
                PayResultHelper.returnResult(this,PayResultCode.PARAM_EXCEPTION,null);
                // Returning here keeps a partly filled params map from reaching the request
                // thread.
                return;
            }
            
            // The thread gets the raw JSON text, not the parsed map.
            new PayRequestThread2(this, json).start();
        }
    }

    /**
     * Returns at once after clearing the stored business number and starting the status thread;
     * the clear happens before the thread starts.
     */
    static void startPrepay(PayNoViewActivity activity) {
        SharedPrefs.putString(activity, "xq_drarara_pay_businessno", "");
        new PayStatusThread2(activity).start();
    }

    /**
     * Chooses a pay channel from the prefix of gatewayType, which prepayOrder sets. An empty
     * payType ends with PAYPAY_UNSUPPORT. Otherwise the class named under payType in
     * assets/pay.properties is instantiated and given the pay params plus app_id and acccode. A
     * null gatewayType throws inside the try and is reported as PAY_EXCEPTION.
     */
    static void startThirdPartyPay(PayNoViewActivity activity, String payParams) {
        try {
            // Both flags are cleared first so values from an earlier call do not carry over into
            // this gateway.
            activity.finishOnResume = false;
            activity.useDefaultPay = false;
            String payType;
            if (activity.gatewayType.startsWith("wxpay")) {
                payType = "";
                // Example: gateway "wxpay_app" sets this, the other app takes the foreground,
                // onStop sets isStop, and the next onResume finishes this activity.
                activity.finishOnResume = true;
            } else if (activity.gatewayType.startsWith("mobilehb")) {
                payType = "";
            } else if (activity.gatewayType.startsWith("bestpay")) {
                payType = "";
            } else if (activity.gatewayType.startsWith("alipay")) {
                payType = "";
            } else if (activity.gatewayType.startsWith("")) {
                payType = "";
                activity.useDefaultPay = true;
            } else {
                payType = activity.gatewayType;
            }
            Log.d("xq_drarara_pay",new StringBuilder(activity.className).append(",准备发起第三方支付-->支付方式type=")
                    .append(payType).toString());
            // An empty payType stops here, before pay.properties is read.
            if ("".equals(payType)) {
                PayResultHelper.returnResult(activity, PayResultCode.PAYPAY_UNSUPPORT, null);
            } else {
                // 支付方式对应的实现类名配置在 assets/pay.properties 中
                Properties properties = new Properties();
                properties.load(activity.getAssets().open("pay.properties"));
                PayLauncher payChannel = ClassInstantiator.instantiate(properties.getProperty(payType));
                // When no channel is created, nothing is reported and the method simply returns.
                if (payChannel != null) {
                    Log.d("xq_drarara_pay",new StringBuilder(activity.className).append(",准备发起第三方支付-->param=")
                            .append(payParams).append(", app_id=").append(String.valueOf(params.get("app_id")))
                            .append(", acccode=").append(String.valueOf(params.get("acccode"))).toString());
                    // A key missing from params is passed as the text "null", because
                    // String.valueOf turns a null value into that word.
                    payChannel.startPay(activity, payParams, String.valueOf(params.get("app_id")),
                            String.valueOf(params.get("acccode")));
                }
            }
        } catch (ClassNotFoundException e) {
            // ClassNotFoundException must be caught before the general Exception handler, since it
            // is a subclass of Exception. A missing asset file or any other failure falls through
            // to PAY_EXCEPTION instead.
            Log.d("xq_drarara_pay",new StringBuilder(activity.className).append(",该支付方式不支持").toString());
            e.printStackTrace();
            PayResultHelper.returnResult(activity, PayResultCode.PAYPAY_UNSUPPORT, null);
        } catch (Exception e) {
            Log.d("xq_drarara_pay",new StringBuilder(activity.className)
                    .append(",第三方支付发生异常(或者第三方支付方法类读取不到)").toString());
            e.printStackTrace();
            PayResultHelper.returnResult(activity, PayResultCode.PAY_EXCEPTION, null);
        }
    }

    /**
     * The loading dialog is dismissed first so the duplicate-pay dialog is not stacked over it.
     * The layout and button ids are resolved by name at run time. Each button listener receives
     * both the activity and the dialog.
     */
    static void showDuplicatePayDialog(PayNoViewActivity activity) {
        if (activity.loadingDialog != null && activity.loadingDialog.isShowing()) {
            Log.d("xq_drarara_pay",new StringBuilder(activity.className).append(",关闭 loadingDialog").toString());
            activity.loadingDialog.dismiss();
        }
        BlankDialog dialog = new BlankDialog(activity);
        View view = activity.getLayoutInflater()
                .inflate(ResourceUtil.getLayoutId(activity.getApplicationContext(), "xq_dialog_duplicate_pay"), null);
        dialog.setContentView(view);
        Button yesButton = (Button) view.findViewById(ResourceUtil.getId(activity.getApplicationContext(),
                "xq_duplicate_pay_btn_yes"));
        Button noButton = (Button) view.findViewById(ResourceUtil.getId(activity.getApplicationContext(),
                "xq_duplicate_pay_btn_no"));
        yesButton.setOnClickListener(new PayRetryClickListener(activity, dialog));
        noButton.setOnClickListener(new PayCancelClickListener(activity, dialog));
        dialog.show();
    }

    /**
     * Posts param_data with a nonce and sign to /valid_sign and trusts the reply only if its sign
     * matches a local signature of the result text. A null response gives VALIDSIGN_ERROR, a
     * missing or mismatched sign gives PAY_FORBIDDEN, and a valid reply with code success posts
     * message 1. Any other code gives VALIDSIGN_ERROR_SERVER with the server msg. Exceptions give
     * VALIDSIGN_EXCEPTION.
     */
    static void validSign(PayNoViewActivity activity, String param) {
        try {
            String nonceStr = NonceUtil.createNonceStr();
            JSONObject request = new JSONObject();
            request.put("", "3.0");
            request.put("param_data", param);
            request.put("norce_str", nonceStr);
            HashMap signMap = new HashMap();
            // Every field is converted with toString, so the signature covers the same text that
            // is later sent as form values.
            for (String key : request.keySet()) {
                Object value = request.get(key);
                signMap.put(key, value.toString());
            }
            // sign is added only after signMap is built, so it is never part of its own signed
            // input.
            request.put("sign", SignUtil.signParams(signMap, activity.webKey));
            List list = new ArrayList();
            for (Map.Entry<String, Object> entry : request.entrySet()) {
                list.add(new BasicNameValuePair(entry.getKey(), String.valueOf(entry.getValue())));
            }
            Log.d("xq_drarara_pay",new StringBuilder(activity.className).append("")
                    .append(request.toJSONString()).toString());
            Map response = HttpClient2.post(new StringBuilder(activity.domain).append("/valid_sign").toString(), list);
            if (response != null) {
                String sign = (String) response.get("sign");
                String result = (String) response.get("result");
                boolean signValid;
                if (sign != null && result != null) {
                    // The signature is computed over the raw result string before parsing, so the
                    // comparison uses the exact bytes the server signed.
                    String localSign = SignUtil.signText(result, activity.webKey);
                    Log.d("xq_drarara_pay",new StringBuilder(activity.className).append("").append(sign).toString());
                    Log.d("xq_drarara_pay",new StringBuilder(activity.className).append("").append(localSign).toString());
                    signValid = sign.equals(localSign);
                } else {
                    signValid = false;
                }
                Log.d("xq_drarara_pay",new StringBuilder(activity.className).append("").append(result).toString());
                // Parsed before the sign check but used only when the sign is valid.
                JSONObject resultJson = JSONObject.parseObject(result);
                if (signValid) {
                    if (resultJson == null) {
                        PayResultHelper.returnResult(activity, PayResultCode.VALIDSIGN_ERROR, null);
                        return;
                    }
                    // A result without a code field makes getString return null, so equals throws
                    // and the catch reports VALIDSIGN_EXCEPTION.
                    if (resultJson.getString("code").equals("success")) {
                        // The message carries no payload; the handler delivers it on the thread
                        // that owns the handler's looper.
                        activity.handler.sendMessage(activity.handler.obtainMessage(1, null));
                        return;
                    }
                    PayResultHelper.returnResultWithMsg(activity, PayResultCode.VALIDSIGN_ERROR_SERVER,
                            resultJson.getString("msg"));
                    return;
                }
                PayResultHelper.returnResult(activity, PayResultCode.PAY_FORBIDDEN, null);
                return;
            }
            PayResultHelper.returnResult(activity, PayResultCode.VALIDSIGN_ERROR, null);
        } catch (Exception e) {
            Log.d("xq_drarara_pay",new StringBuilder(activity.className).append(",验签接口发生异常--->")
                    .append(e.getMessage()).toString());
            e.printStackTrace();
            PayResultHelper.returnResult(activity, PayResultCode.VALIDSIGN_EXCEPTION, null);
        }
    }

    /**
     * Records gatewayType for startThirdPartyPay, then posts the order fields, nonce, is_continue
     * and sign to /prepay_order. Unlike validSign, the reply's code is checked before its
     * signature. success with a valid sign posts message 2 with pay_params, and other_isapply with
     * a valid sign posts message 3. Either code with a bad sign gives PAY_FORBIDDEN, other codes
     * give PREPAY_ERROR_SERVER, and a null response gives PREPAY_ERROR.
     */
    static void prepayOrder(PayNoViewActivity activity) {
        try {
            activity.gatewayType = String.valueOf(params.get("gateway_type"));
            String nonceStr = NonceUtil.createNonceStr();
            JSONObject request = new JSONObject();
            request.put("", "3.0");
            request.put("app_id", String.valueOf(params.get("app_id")));
            request.put("acccode", String.valueOf(params.get("acccode")));
            request.put("merchant_olid", String.valueOf(params.get("merchant_olid")));
            request.put("gateway_id", String.valueOf(params.get("gateway_id")));
            request.put("gateway_type", String.valueOf(params.get("gateway_type")));
            request.put("order_no", String.valueOf(params.get("order_no")));
            request.put("olid", String.valueOf(params.get("olid")));
            request.put("norce_str", nonceStr);
            // isContinue true sends "0" and false sends "1".
            request.put("is_continue", isContinue ? "0" : "1");
            HashMap signMap = new HashMap();
            for (String key : request.keySet()) {
                Object value = request.get(key);
                signMap.put(key, value.toString());
            }
            request.put("sign", SignUtil.signParams(signMap, activity.webKey));
            List list = new ArrayList();
            for (Map.Entry<String, Object> entry : request.entrySet()) {
                list.add(new BasicNameValuePair(entry.getKey(), String.valueOf(entry.getValue())));
            }
            Log.d("xq_drarara_pay",new StringBuilder(activity.className).append("")
                    .append(request.toJSONString()).toString());
            Map response = HttpClient2.post(new StringBuilder(activity.domain).append("/prepay_order").toString(), list);
            // Reset after the post returns, so a false value is used for one request only; if post
            // throws, the reset is skipped and the flag keeps its value.
            isContinue = true;
            if (response != null) {
                String sign = (String) response.get("sign");
                String result = (String) response.get("result");
                boolean signValid = sign != null && result != null
                        && sign.equals(SignUtil.signText(result, activity.webKey));
                Log.d("xq_drarara_pay",new StringBuilder(activity.className).append("").append(result).toString());
                JSONObject resultJson = JSONObject.parseObject(result);
                // A missing or unparsable result ends in PREPAY_EXCEPTION through the catch,
                // whether parsing throws or leaves resultJson null.
                if (resultJson.getString("code").equals("success")) {
                    if (signValid) {
                        activity.handler.sendMessage(activity.handler.obtainMessage(2, resultJson.getString("pay_params")));
                        return;
                    }
                    PayResultHelper.returnResult(activity, PayResultCode.PAY_FORBIDDEN, null);
                    return;
                }
                if (resultJson.getString("code").equals("other_isapply")) {
                    if (signValid) {
                        activity.handler.sendMessage(activity.handler.obtainMessage(3, ""));
                        return;
                    }
                    PayResultHelper.returnResult(activity, PayResultCode.PAY_FORBIDDEN, null);
                    return;
                }
                PayResultHelper.returnResultWithMsg(activity, PayResultCode.PREPAY_ERROR_SERVER,
                        resultJson.getString("msg"));
                return;
            }
            PayResultHelper.returnResult(activity, PayResultCode.PREPAY_ERROR, null);
        } catch (Exception e) {
            Log.d("xq_drarara_pay",new StringBuilder(activity.className).append(",预支付接口发生异常--->")
                    .append(e.getMessage()).toString());
            e.printStackTrace();
            PayResultHelper.returnResult(activity, PayResultCode.PREPAY_EXCEPTION, null);
        }
    }

    /**
     * Only request code 1000 is handled; its resultCode is relayed unchanged as a broadcast with
     * the BestPay action, and any other code is ignored.
     */
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 1000) {
            Log.d("xq_drarara_pay",new StringBuilder(className).append("")
                    .append(resultCode).toString());
            Intent intent = new Intent();
            intent.putExtra(BestPay.resultCodeExtra, resultCode);
            intent.setAction(BestPay.resultAction);
            sendBroadcast(intent);
        }
    }

    /**
     * Loads domain and webKey before parsePayParams, because every signed request built later
     * reads them. The loading dialog is created before any path that may dismiss it, including the
     * NETERROR exit.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);// 竖屏
        // requestWindowFeature must run before setContentView, or Android rejects the feature
        // request.
        requestWindowFeature(Window.FEATURE_NO_TITLE); // 隐藏标题栏
        Log.d("xq_drarara_pay",new StringBuilder(className).append(",进入无支付界面Activity--->onCreate").toString());

        domain = getResources().getString(ResourceUtil.getStringId(getApplicationContext(),"xq_drarara_pay_domain"));
        webKey = getResources().getString(ResourceUtil.getStringId(getApplicationContext(),"xq_drarara_pay_key"));
        Log.d("xq_drarara_pay",new StringBuilder(className).append(",domain--->").append(domain)
                .toString());
        // The key is masked here while domain is logged in full.
        Log.d("xq_drarara_pay",new StringBuilder(className).append(",web key--->").append("***")
                .toString());
        // 绘制背景的透明的第一个界面
        ColorDrawable colorDrawable = new ColorDrawable();
        colorDrawable.setColor(Color.WHITE);
        Window window = this.getWindow();
        window.setBackgroundDrawable(colorDrawable.getCurrent());
        WindowManager.LayoutParams winLayoutPara = window.getAttributes();
        // Plain assignment replaces every existing window flag with keep-screen-on alone.
        winLayoutPara.flags = WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
        // Alpha 0 keeps the white window invisible, so the user sees only the dialogs.
        winLayoutPara.alpha = 0.0F;
        window.setAttributes(winLayoutPara);

        // 创建一个RelativeLayout对象来作为整个界面的容器
        RelativeLayout relativeLayout = new RelativeLayout(this);
        RelativeLayout.LayoutParams relativeLayoutPara = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        relativeLayout.setLayoutParams(relativeLayoutPara);
        relativeLayout.setBackgroundColor(0xFFFFFFFF);
        setContentView(relativeLayout);

        loadingDialog = new LoadingDialog(PayNoViewActivity.this);

        // Without a network the payment ends with NETERROR, and the intent is never parsed.
        if (!HttpClient2.isNetworkAvailable(PayNoViewActivity.this)) {
            PayResultHelper.returnResult(PayNoViewActivity.this,PayResultCode.NETERROR,null);
        } else {
            parsePayParams();
        }
    }

    /**
     * Unregisters the shared WxPay receiver when one is set. unregisterReceiver throws
     * IllegalArgumentException for a receiver not registered with this context, and the catch logs
     * it so super.onDestroy still runs.
     */
    public void onDestroy() {
        Log.d("xq_drarara_pay",new StringBuilder(className).append(",onDestroy").toString());

        if (loadingDialog != null && loadingDialog.isShowing()) {
            Log.d("xq_drarara_pay",new StringBuilder(className).append(",关闭 loadingDialog").toString());
        }
        loadingDialog.dismiss();
        try {
            if (WxPay.receiver != null) {
                Log.d("xq_drarara_pay",new StringBuilder(className).append("")
                        .toString());
                unregisterReceiver(WxPay.receiver);
            }
        } catch (Exception e) {
            Log.d(className,new StringBuilder(className).append(",注销广播发生异常:").append(e.getMessage()).toString());
            e.printStackTrace();

        }
        super.onDestroy();

    }

    /**
     * Every key is logged, but only Back dismisses the dialog and reports PAY_ERROR; super then
     * handles the key as usual for every code.
     */
    public boolean onKeyDown(int keyCode, KeyEvent keyevent) {
        Log.d("xq_drarara_pay",new StringBuilder(className).append(",点击手机返回按钮").toString());
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (loadingDialog != null && loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
            PayResultHelper.returnResult(PayNoViewActivity.this,PayResultCode.PAY_ERROR,null);
        }
        return super.onKeyDown(keyCode, keyevent);
    }

    /**
     * The first onResume after onCreate never finishes the activity, because isStop is still
     * false; only a return after onStop with finishOnResume set does.
     */
    protected void onResume() {
        if (loadingDialog != null) {
            Log.d("xq_drarara_pay",new StringBuilder(className).append(",onResume isStop=").append(isStop)
                    .toString());
            if (isStop && finishOnResume) {
                Log.d("xq_drarara_pay",new StringBuilder(className).append(",onResume finish").toString());
                finish();
            }
        }
        super.onResume();
    }

    /**
     * Marks the activity as having left the foreground and dismisses a showing loading dialog, so
     * it is not left open while another app is on top.
     */
    protected void onStop() {
        isStop = true;
        Log.d("xq_drarara_pay",new StringBuilder(className).append(",onStop isCancel= ").append(isCancel)
                .toString());

        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        super.onStop();
    }

    /**
     * Public and static: replaced by each parsePayParams call and read by prepayOrder and
     * startThirdPartyPay; it is null before the first parse.
     */
    public static HashMap params;
    /**
     * Read as is_continue by prepayOrder and set back to true after each completed post.
     */
    static boolean isContinue = true;

    /**
     * Built as each activity instance is constructed; validSign and prepayOrder post their
     * what-codes 1 to 3 here.
     */
    Handler handler = new PayNoViewHandler(this);

    /**
     * Null until prepayOrder copies gateway_type from params; a missing key becomes the text
     * "null".
     */
    public String gatewayType;
    LoadingDialog loadingDialog;

}
