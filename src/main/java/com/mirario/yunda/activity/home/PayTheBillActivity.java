/*
 * Drives the payment of one bill. It reads the amount, bill number, fee and an id from the
 * launching intent, lets the user pick a payment route, and submits that route to the server. Each
 * option click stores a code in payRoute and shows only that option's check image; the next-step
 * button either checks for a payment password (route 4) or posts an order init request. startPay
 * branches on payRoute: routes 1 and 4 open a password dialog and requestPay submits the password,
 * while routes 2, 3, 5 and 6 hand off to Alipay, a web Alipay screen, WeChat or DrararaPay.
 * Network replies, dialog buttons and the polling runnable are separate PayTheBill* classes built
 * with this activity, and they share its package-visible fields.
 */
package com.mirario.yunda.activity.home;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.mirario.yunda.BaseActivity;
import com.mirario.yunda.R;
import com.mirario.yunda.bean.RetCodeMsgBean;
import com.mirario.yunda.view.LoadingDialog;
import net.drarara.pay.view.BlankDialog;
import com.mirario.yunda.view.PayResultDialog;
import com.mirario.yunda.view.passwordframe.PasswordFrameView;

import util.AppConfig;
import util.StringUtils;

import java.util.ArrayList;
import java.util.List;

import net.drarara.pay.DrararaPay;

import net.NetworkHandlerFactory;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

import alipay.AlipayRequest;

import app.db.DataKeys;
import app.db.MapKeyStore;

import wxpay.WxPayRequest;

import wxapi.WxPayApi;
import wxapi.WxPayApiFactory;

/**
 * Acts as the click listener for the back button, the next-step button and every option row, and
 * onClick tells them apart by comparing view references.
 */
public class PayTheBillActivity extends BaseActivity implements View.OnClickListener {

    private View backButton;
    private View rechargeTypeLayout;

    /**
     * The account-balance option. bindViews shows it but disables it and dims it to half alpha, so
     * it gets no clicks while it stays disabled.
     */
    View rechargeAccount;
    private View rechargeAccountImg;

    TextView accountText;

    /** 充值方式名称 */
    private TextView chargeTypeName;

    /** 银行卡图标 */
    private View cardImg;

    /** 支付宝充值方式 */
    private View alipayLayout;
    private View alipayImg;

    /** 支付宝充值方式，wap版本的支付宝*/
    private View alipayWebLayout;
    private View alipayWebImg;

    /** 微信*/
    private View weixinLayout;
    private View weixinImg;

    /** 手续费 */
    private TextView manageFeeText;

    private View nextStepButton;
    private TextView rechargeText;

    /**
     * 支付方式：
     * 	1、银行卡
     * 	2、支付宝
     *  3、网页版支付宝
     *  4、账户余额
     *  5、微信
     *  6、DrararaPay
     */
    int payRoute = 3;

    /**
     * Read from the intent with a default of 0; readIntentExtras rejects only negative values, so
     * a zero amount is accepted.
     */
    double amount;

    private double manageFee;
    /**
     * Sent as the first parameter of every request here and passed to the card-selection and
     * result screens.
     */
    private String gid;

    /** 账单号 */
    private String billNo;

    /**
     * Supplies the WeChat prepay fields read by payByWeChat; nothing in this class assigns it, so
     * it must be set before route 5 reaches startPay.
     */
    RetCodeMsgBean retCodeMsg;

    /**
     * These three values are never assigned in this class. alipayWapUrl is read when route 3 opens
     * the web screen, refNo identifies the order in card-payment and status requests, and payParam
     * is handed unchanged to the Alipay and DrararaPay calls.
     */
    String alipayWapUrl;
    String refNo;
    String payParam;
    private String userId;

    /** 所选中的银行卡名称 */
    private String cardName;

    /** 所选中的银行卡号 */
    private String cardNo;

    /** 所选中的银行卡显示名(含尾号) */
    private String cardDisplayName;

    private WxPayApi wxPayApi;

    /**
     * Request code for the web Alipay screen; onActivityResult matches it to record success or
     * failure.
     */
    private final int aliPayRequestCode = 303;

    /**
     * 条目是否已经支付成功
     */
    boolean paidSuccess = false;

    BlankDialog payDialog;
    private EditText payPwdEdit = null;
    PasswordFrameView passwordFrame;

    private TextView payAmountText = null;
    private TextView payTypeText = null;
    View payPositiveButton;

    PayResultDialog resultDialog;
    LoadingDialog loadingDialog;
    LoadingDialog statusDialog;

    // 远程请求间隔
    private static final int QUERY_DELAY_UNIT = 10000;

    // 查询次数
    int queryCount = 0;

    // 查询时间
    static int totalQueryCount = 0;

    /**
     * Starts at 1 and is never changed in this class. While it stays 1, the card, Alipay and
     * WeChat options and the next-step button for routes other than 4 only show a message dialog.
     */
    int accountState = 1;

    // 支付结果处理
    public static Handler payResultHandler;

    /**
     * Main-thread handler used to delay the first status query, so the query runs on the UI
     * thread.
     */
    Handler handler = new Handler();
    boolean queryStopped = false;

    /**
     * The runnable posted by showPayResult; queryStopped and queryCount are reset there before it
     * is posted.
     */
    Runnable orderQueryRunnable = new PayTheBillDismissRunnable(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_the_bill);

        // The WeChat API object is created once here and reused by every later payByWeChat call.
        wxPayApi = WxPayApiFactory.create(this, "");

        readIntentExtras();
    }

    /**
     * to read extras in intent and show details.
     */
    private void readIntentExtras() {
        Intent intent = getIntent();
        this.amount = intent.getDoubleExtra("amount", 0);
        this.billNo = intent.getStringExtra("billno");
        this.gid = intent.getStringExtra("");
        this.manageFee = intent.getDoubleExtra("managefee", 0);

        // keyValueMapDao may already exist from the base class, so the store is fetched only when
        // it is null; the user id read from it is needed by loadAccountInfo.
        if (keyValueMapDao == null) {
            keyValueMapDao = MapKeyStore.getInstance(this);
        }
        this.userId = keyValueMapDao.getValue(DataKeys.UserInfoKey.userid.toString());
        // Any of these leaves the screen unusable, so the activity closes at once. Views, the
        // amount display and the shared result handler are only set up when all three checks pass.
        if (StringUtils.isEmpty(this.billNo) || this.amount < 0 || StringUtils.isEmpty(this.gid)) {
            Toast.makeText(this, "程序似乎混乱了，等会儿再试试吧！", Toast.LENGTH_SHORT).show();
            finish();

        } else {
            bindViews();
            showAmount();

            // payResultHandler is static, so each screen that gets this far replaces the handler
            // left by an earlier instance.
            initPayHandler();
        }
    }

    /**
     * to bind views.
     */
    private void bindViews() {
        this.backButton = findViewById(R.id.back_btn);
        this.backButton.setOnClickListener(this);

        this.rechargeTypeLayout = findViewById(R.id.recharge_type_lay);
        this.rechargeTypeLayout.setOnClickListener(this);

        this.rechargeAccount = findViewById(R.id.recharge_account);
        this.rechargeAccount.setVisibility(View.VISIBLE);
        this.rechargeAccount.setClickable(false);
        this.rechargeAccount.setEnabled(false);
        this.rechargeAccount.setAlpha(0.5f);
        this.rechargeAccount.setOnClickListener(this);

        this.rechargeAccountImg = findViewById(R.id.recharge_account_img);
        this.accountText = (TextView) findViewById(R.id.account_txt);

        // Called before the remaining views are bound, so it may only touch the loading dialog and
        // the network handler.
        loadAccountInfo();

        this.chargeTypeName = (TextView) findViewById(R.id.charge_type_name);

        this.rechargeText = (TextView) findViewById(R.id.recharge_txt);

        this.alipayLayout = findViewById(R.id.recharge_zhifubao);
        this.alipayLayout.setOnClickListener(this);
        this.alipayImg = findViewById(R.id.recharge_zhifubao_img);

        this.alipayWebLayout = findViewById(R.id.recharge_type_zhifubao_web);
        this.alipayWebLayout.setOnClickListener(this);
        this.alipayWebImg = findViewById(R.id.recharge_zhifubao_web_img);

        this.cardImg = findViewById(R.id.recharge_card_img);

        this.nextStepButton = findViewById(R.id.recharge_next_step);
        this.nextStepButton.setOnClickListener(this);

        this.weixinLayout = findViewById(R.id.recharge_type_wexin);
        this.weixinImg = findViewById(R.id.recharge_weixin_img);
        this.weixinLayout.setOnClickListener(this);

        this.manageFeeText = (TextView) findViewById(R.id.managefee_txt);

        // The fee text starts empty and stays empty when showAmount sees a fee of exactly zero.
        this.manageFeeText.setText(null);
    }

    /**
     * 显示数量信息。
     */
    private void showAmount() {
        // 充值金额
        this.rechargeText.setText(StringUtils.formatAmount(this.amount) + "");

        // Both signs print the raw double. For example, 1.5 shows as "1.5", not through
        // formatAmount like the main amount.
        if (this.manageFee > 0) {
            this.manageFeeText.setText(this.manageFee + "");

        } else if (this.manageFee < 0) {
            this.manageFeeText.setText(this.manageFee + "");
        }
    }

    /**
     * 加载账户信息。
     */
    private void loadAccountInfo() {

        // 查询余额
        if (StringUtils.isNetworkAvailable(this)) {
            // The loading dialog is created once and reused by every later request, so its text is
            // reset before each show.
            if (loadingDialog == null) {
                loadingDialog = LoadingDialog.create(this, "", false);
            }
            loadingDialog.setLoadingText("");
            loadingDialog.show();

            if (networkHandler == null) {
                networkHandler = NetworkHandlerFactory.getInstance();
            }

            // Without both ids the account request would be meaningless, so the dialog is closed
            // again and nothing is sent.
            if (StringUtils.isEmpty(this.gid) || StringUtils.isEmpty(this.userId)) {
                loadingDialog.dismiss();

            } else {
                List<NameValuePair> params = new ArrayList<NameValuePair>();
                params.add(new BasicNameValuePair("", gid));
                params.add(new BasicNameValuePair("userid", userId));
                networkHandler.request(AppConfig.serverUrl + "/account/getaccountinfo", params, 15, new PayTheBillAccountCallback(this));
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 1 is the card-selection screen started from onClick. A result code of 1
        // means a card was picked.
        if (requestCode == 1) {
            if (resultCode == 1) {
                // 选择银行卡
                this.payRoute = 1;
                this.alipayImg.setVisibility(View.INVISIBLE);
                this.alipayWebImg.setVisibility(View.INVISIBLE);
                this.cardImg.setVisibility(View.VISIBLE);
                this.rechargeAccountImg.setVisibility(View.INVISIBLE);
                this.weixinImg.setVisibility(View.INVISIBLE);

                this.cardName = data.getStringExtra("cardName");
                this.cardNo = data.getStringExtra("cardNo");

                String cardNoStr = "";
                // Only the last four digits are shown. For example, card number 6222001234 gives
                // "1234", and a number shorter than four characters gives an empty suffix.
                if (!StringUtils.isEmpty(this.cardNo) && this.cardNo.length() >= 4) {
                    cardNoStr = this.cardNo.substring(this.cardNo.length() - 4);
                }
                if (!StringUtils.isEmpty(this.cardName)) {
                    this.cardDisplayName = this.cardName + "" + cardNoStr + ")";
                    this.chargeTypeName.setText(this.cardDisplayName);
                }

            } else {
                // When selection is cancelled, a previously chosen card is kept as the active
                // route so the check image matches payRoute again.
                if (!StringUtils.isEmpty(this.cardNo)) {
                    this.payRoute = 1;
                    this.alipayImg.setVisibility(View.INVISIBLE);
                    this.alipayWebImg.setVisibility(View.INVISIBLE);
                    this.cardImg.setVisibility(View.VISIBLE);
                    this.rechargeAccountImg.setVisibility(View.INVISIBLE);
                    this.weixinImg.setVisibility(View.INVISIBLE);
                }
            }
        } else if (requestCode == aliPayRequestCode) {
            // A result code of 1 from the web screen counts as paid and closes this activity. Any
            // other code leaves paidSuccess false, so the user can pay again.
            if (resultCode == 1) {
                this.paidSuccess = true;
                finish();

            } else {
                this.paidSuccess = false;
            }
        } else if (requestCode == 101) {
            // 101 is the request code passed to DrararaPay.a in payByDrarara; the loading dialog
            // shown there is closed here whatever the outcome.
            if (loadingDialog != null)
                loadingDialog.dismiss();
            if (data != null)
                data.getStringExtra(DrararaPay.b);
        }
    }

    @Override
    public void onClick(View v) {
        if (this.backButton == v) {
            // 针对支付成功的处理
            if (this.paidSuccess) {
                finish();
            } else {
                // Leaving before a successful payment asks for confirmation first; onKeyDown
                // applies the same rule to the hardware back key.
                showExitDialog("");
            }

        } else if (v == this.rechargeAccount) {
            this.alipayImg.setVisibility(View.INVISIBLE);
            this.alipayWebImg.setVisibility(View.INVISIBLE);
            this.cardImg.setVisibility(View.INVISIBLE);
            this.rechargeAccountImg.setVisibility(View.VISIBLE);
            this.weixinImg.setVisibility(View.INVISIBLE);
            this.payRoute = 4;

            // 充值方式
        } else if (v == this.rechargeTypeLayout) {

            if (this.accountState == 1) {
                showSimpleMessageDialog("");

            } else {
                Intent toRechargeType = new Intent(this, RechargeTypeActivity.class);
                toRechargeType.putExtra("", this.gid);
                toRechargeType.putExtra("paytype", "1");
                if (!StringUtils.isEmpty(this.cardNo)) {
                    toRechargeType.putExtra("checkedcard", this.cardNo);
                }
                startActivityForResult(toRechargeType, 1);
            }

            // 支付宝
        } else if (v == this.alipayLayout) {
            if (this.accountState == 1) {
                showSimpleMessageDialog("");

            } else {
                this.alipayImg.setVisibility(View.VISIBLE);
                this.alipayWebImg.setVisibility(View.INVISIBLE);
                this.cardImg.setVisibility(View.INVISIBLE);
                this.rechargeAccountImg.setVisibility(View.INVISIBLE);
                this.weixinImg.setVisibility(View.INVISIBLE);
                this.payRoute = 6;
            }

            // 网页支付
        } else if (v == this.alipayWebLayout) {
            this.alipayImg.setVisibility(View.INVISIBLE);
            this.alipayWebImg.setVisibility(View.VISIBLE);
            this.cardImg.setVisibility(View.INVISIBLE);
            this.rechargeAccountImg.setVisibility(View.INVISIBLE);
            this.weixinImg.setVisibility(View.INVISIBLE);
            this.payRoute = 3;

        } else if (v == this.weixinLayout) {
            if (this.accountState == 1) {
                showSimpleMessageDialog("");

            } else {
                this.alipayImg.setVisibility(View.INVISIBLE);
                this.alipayWebImg.setVisibility(View.INVISIBLE);
                this.cardImg.setVisibility(View.INVISIBLE);
                this.rechargeAccountImg.setVisibility(View.INVISIBLE);
                this.weixinImg.setVisibility(View.VISIBLE);
                this.payRoute = 5;
            }

            // 下一步
        }

        // This is a separate if rather than another branch, but it is reached only for the
        // next-step view. The balance route checks the payment password first and skips the
        // accountState gate; every other route must pass that gate before initPay.
        if (v == this.nextStepButton) {
            // 避免在成功后再次提交
            if (!this.paidSuccess) {
                if (this.payRoute == 4) {
                    this.checkPayPwdSet();

                } else if (this.accountState == 1) {
                    showSimpleMessageDialog("");

                } else {
                    initPay();
                }
            }
        }
    }

    /**
     * 根据返回的报文开始支付流程
     */
    final void startPay() {
        // 银行卡、账户余额支付
        if ((this.payRoute == 1) || (this.payRoute == 4)) {
            // Both routes need the payment password, so they share the dialog; requestPay later
            // picks the endpoint by route.
            showPayDialog();

        } else if (this.payRoute == 2) {
            payByAlipay();

        } else if (this.payRoute == 3) {
            openAliPayWap();
        } else if (this.payRoute == 5) {
            payByWeChat();
        } else if (this.payRoute == 6) {
            payByDrarara();
        }
    }


    /**
     *支付宝充值
     */
    private void payByAlipay() {
        if (loadingDialog == null) {
            loadingDialog = LoadingDialog.create(this, "", false);
        }
        if (!loadingDialog.isShowing()) {
            loadingDialog.setLoadingText("");
            loadingDialog.show();
        }
        AlipayRequest alipayRequest = new AlipayRequest(this, payResultHandler);
        alipayRequest.start(this.payParam);
    }

    private void payByDrarara() {
        if (loadingDialog == null) {
            loadingDialog = LoadingDialog.create(this, "", false);
        }
        if (!loadingDialog.isShowing()) {
            loadingDialog.setLoadingText("");
            loadingDialog.show();
        }

        // Starts the DrararaPay flow with request code 101; the result returns through
        // onActivityResult.
        DrararaPay.a(this, this.payParam, 101);
    }

    private void initPayHandler() {
        payResultHandler = new PayTheBillPayResultHandler(this);
    }

    /**
     * to show pay dialog for user.
     */
    final void showPayDialog() {
        // The card route cannot continue without a selected card, so only a toast is shown.
        if ((this.payRoute == 1) && (StringUtils.isEmpty(this.cardNo))) {
            Toast.makeText(this, "请选择银行卡!", Toast.LENGTH_SHORT).show();

        } else {
            // The dialog and its listeners are built only on the first call. Later calls reuse it
            // and only refresh the amount and route text and clear any password left from the
            // previous attempt.
            if (this.payDialog == null) {
                this.payDialog = new BlankDialog(this);
                this.payDialog.setContentView(R.layout.pay_dialog);
                this.payDialog.setCancelable(true);

                this.payAmountText = (TextView) this.payDialog.findViewById(R.id.pay_amount);
                this.payDialog.findViewById(R.id.payNegativeButton).setOnClickListener(new PayTheBillAbandonClickListener(this));

                this.payPositiveButton = this.payDialog.findViewById(R.id.payPositiveButton);
                // The confirm button starts disabled and dimmed; nothing in this method enables it
                // again.
                this.payPositiveButton.setClickable(false);
                this.payPositiveButton.setAlpha(0.5f);

                payPwdEdit = (EditText) this.payDialog.findViewById(R.id.pay_pwd_txt);
                payPwdEdit.setHint("");
                payPwdEdit.setText(null);

                passwordFrame = (PasswordFrameView) this.payDialog.findViewById(R.id.pay_pwd_view);
                passwordFrame.clearPassword();
                passwordFrame.setOnPasswordChangedListener(new PayTheBillPasswordListener(this));

                this.payPositiveButton.setOnClickListener(new PayTheBillConfirmPayClickListener(this));
                this.payDialog.setOnShowListener(new PayTheBillDialogShowListener(this));

                this.payTypeText = (TextView) this.payDialog.findViewById(R.id.pay_type_txt);
                this.payDialog.findViewById(R.id.pay_dialog_change_img).setVisibility(View.GONE);
                TextView hint1 = (TextView) this.payDialog.findViewById(R.id.pay_hint);
                hint1.setVisibility(View.GONE);
            }

            if (payAmountText != null) {
                payAmountText.setText(StringUtils.formatAmount(this.amount) + "");
            }
            if (payTypeText != null) {
                if (this.payRoute == 1) {
                    payTypeText.setText(this.cardDisplayName);
                } else {
                    payTypeText.setText("");
                }
            }

            if (this.payPwdEdit != null) {
                this.payPwdEdit.setText(null);
            }

            if (this.passwordFrame != null) {
                this.passwordFrame.clearPassword();
            }

            // The loading dialog from the init or password check is closed so it does not cover
            // the password dialog.
            if (this.loadingDialog != null) {
                this.loadingDialog.dismiss();
            }

            this.payDialog.show();
        }
    }

    void hideKeyboard(View editText) {
        if (editText != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(editText.getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * 提交支付请求
     */
    void requestPay(String payPwd) {

        // 检查网络可用性
        if (!StringUtils.isNetworkAvailable(this)) {
            showSimpleMessageDialog("网络不给力，请稍后再试！");

        } else {
            if (this.loadingDialog == null) {
                this.loadingDialog = LoadingDialog.create(this, "", false);
            }
            this.loadingDialog.setLoadingText("");
            this.loadingDialog.show();

            if (networkHandler == null) {
                networkHandler = NetworkHandlerFactory.getInstance();
            }

            // Only routes 1 and 4 choose an endpoint path. Card payments send refno to qctrans,
            // and balance payments send billno to balancepay, each with the password appended
            // last.
            List<NameValuePair> params = new ArrayList<NameValuePair>();
            params.add(new BasicNameValuePair("", this.gid));
            params.add(new BasicNameValuePair("payroute", this.payRoute + ""));
            params.add(new BasicNameValuePair("amount", String.valueOf(this.amount)));

            String commitRoute = "";
            if (this.payRoute == 1) {
                // 银行卡快捷
                params.add(new BasicNameValuePair("refno", this.refNo));
                commitRoute = "/charge/term/qctrans";
            } else if (this.payRoute == 4) {
                params.add(new BasicNameValuePair("billno", this.billNo));
                commitRoute = "/charge/term/balancepay";

                // 账户余额
            }

            // 提交支付密码
            params.add(new BasicNameValuePair("paypwd", payPwd));
            networkHandler.request(AppConfig.serverUrl + commitRoute, params, 30, new PayTheBillPayStatusCallback(this));
        }
    }

    /**
     * 支付密码忘记了，致使无法支付
     */
    final void showForgetPwdDialog(String str) {
        // Not cancelable, so the user must pick one of the two buttons; the message appends a
        // question about recovering the password to the given text.
        AlertDialog.Builder builder = (new AlertDialog.Builder(this))
                .setTitle(null)
                .setNegativeButton("", new PayTheBillCloseClickListener(this))
                .setPositiveButton("", new PayTheBillForgetPwdClickListener(this))
                .setCancelable(false);
        builder.setMessage(str + "，是否前去找回支付密码？");
        builder.show();
    }

    /**
     * 重试对话框。
     */
    final void showRetryDialog(String str) {
        AlertDialog.Builder builder = (new AlertDialog.Builder(this))
                .setTitle(null)
                .setNegativeButton("", new PayTheBillDismissClickListener(this))
                .setPositiveButton("", new PayTheBillRetryClickListener(this));
        builder.setMessage(str);
        builder.show();
    }

    /**
     * 重新加载对话框。
     */
    final void showReloadDialog(String str) {
        AlertDialog.Builder builder = (new AlertDialog.Builder(this))
                .setTitle(null)
                .setNegativeButton("", new PayTheBillCancelClickListener(this))
                .setPositiveButton("", new PayTheBillReloadClickListener(this));
        builder.setMessage(str);
        builder.show();
    }

    /**
     * 显示未设置支付密码对话框
     */
    final void showSetPwdDialog() {
        AlertDialog.Builder builder = (new AlertDialog.Builder(this))
                .setTitle(null)
                .setNegativeButton("", new PayTheBillNoopClickListener(this))
                .setPositiveButton("", new PayTheBillSecurityQuestionClickListener(this));

        builder.setMessage("支付密码没有设置，无法支付，是否现在设置？");
        builder.show();
    }

    /**
     * 显示转圈。结果可能是成功、也可能是失败
     */
    final void showPayResult() {
        // A new result dialog is created on every call, unlike payDialog.
        this.resultDialog = new PayResultDialog(this);
        this.resultDialog.setResultIcon(R.drawable.iconfont_ok);
        this.resultDialog.setResultText("");
        this.resultDialog.show();

        // 开始转圈
        this.queryCount = 0;
        this.queryStopped = false;
        this.handler.postDelayed(this.orderQueryRunnable, 1000);
    }

    /** 显示完成对话框 */
    final void showFinishDialog(String str) {
        AlertDialog.Builder builder = (new AlertDialog.Builder(this))
                .setTitle(null)
                .setPositiveButton("", new PayTheBillFinishClickListener(this))
                .setCancelable(false);
        builder.setMessage(str);
        builder.show();
    }

    /**
     * 接收back键的事件。
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back on the key-down action mirrors the back button: it finishes after success and
        // otherwise asks to exit. The menu key is swallowed, and both cases return true to consume
        // the event.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            // 针对支付成功的处理
            if (this.paidSuccess) {
                finish();
            } else {
                showExitDialog("");
            }
        } else if (keyCode == KeyEvent.KEYCODE_MENU) {
            // 屏蔽菜单键

        } else {
            return super.onKeyDown(keyCode, event);
        }

        return true;
    }

    /** show exit dialog. */
    private void showExitDialog(String str) {
        // Not cancelable; the negative button has no listener, so it only closes the dialog.
        AlertDialog.Builder builder = (new AlertDialog.Builder(this))
                .setTitle(null)
                .setNegativeButton("", null)
                .setPositiveButton("", new PayTheBillExitClickListener(this))
                .setCancelable(false);
        builder.setMessage(str);
        builder.show();
    }

    /**
     * 到远程服务查询订单处理状态。
     */
    final void queryOrderStatus() {
        // 检查网络可用性
        if (!StringUtils.isNetworkAvailable(this)) {
            // Without a network the status cannot be known, so the finish dialog is shown instead
            // of a query.
            showFinishDialog("");

        } else {
            if (this.statusDialog == null) {
                this.statusDialog = new LoadingDialog(this, "正在查询订单状态...", false);
            }
            this.statusDialog.show();

            List<NameValuePair> params = new ArrayList<NameValuePair>();
            params.add(new BasicNameValuePair("", this.gid));
            params.add(new BasicNameValuePair("payroute", this.payRoute + ""));
            // Balance payments are identified by bill number and every other route by refNo, the
            // same rule openPayResult uses.
            if (this.payRoute == 4) {
                // 账户余额
                params.add(new BasicNameValuePair("billno", this.billNo));
            } else {
                params.add(new BasicNameValuePair("refno", this.refNo));
            }

            this.queryCount++;
            // totalQueryCount is the count times the 10000 unit. For example, the third query sets
            // it to 30000. It is static, so every instance shares it.
            totalQueryCount = this.queryCount * QUERY_DELAY_UNIT;
            networkHandler.request(AppConfig.serverUrl + "/charge/term/qcresultquery", params, 30, new PayTheBillOrderStatusCallback(this));
        }
    }

    /**
     * 打开支付结果页面。
     */
    final void openPayResult() {
        Intent payRet = new Intent(this, PayRetActivity.class);
        // The result screen gets the same identifier the status query used, and finish removes
        // this screen so back does not return to a settled bill.
        payRet.putExtra("", this.gid);
        if (this.payRoute == 4) {
            payRet.putExtra("billno", this.billNo);
        } else {
            payRet.putExtra("refno", this.refNo);
        }
        startActivity(payRet);

        finish();
    }

    /**
     * 调用网页版支付宝。
     */
    private void openAliPayWap() {
        // The web screen replaces any loading state, so an open loading dialog is closed before it
        // starts.
        if ((this.loadingDialog != null) && (this.loadingDialog.isShowing())) {
            this.loadingDialog.dismiss();
        }

        Intent alipayWap = new Intent(this, AliPayWapActivity.class);
        alipayWap.putExtra("refno", this.refNo);
        alipayWap.putExtra("alipaywapurl", this.alipayWapUrl);
        startActivityForResult(alipayWap, this.aliPayRequestCode);
    }

    private void initPay() {
        // 检查网络可用性
        if (!StringUtils.isNetworkAvailable(this)) {
            showSimpleMessageDialog("网络不给力，请稍后再试！");

        } else {
            if (this.loadingDialog == null) {
                this.loadingDialog = LoadingDialog.create(this, "", false);
            }
            this.loadingDialog.setLoadingText("");
            this.loadingDialog.show();

            // The id is taken again from the key store if it is empty; without it the order cannot
            // be created, so the dialog closes and the method returns.
            if (StringUtils.isEmpty(this.gid)) {
                this.gid = this.keyValueMapDao.getValue(DataKeys.UserInfoKey.gid.toString());
                if (StringUtils.isEmpty(this.gid)) {
                    this.loadingDialog.dismiss();
                    Toast.makeText(this, "用户信息查询失败!", Toast.LENGTH_SHORT).show();
                    return;
                }
            }

            if (networkHandler == null) {
                networkHandler = NetworkHandlerFactory.getInstance();
            }

            List<NameValuePair> params = new ArrayList<NameValuePair>();
            params.add(new BasicNameValuePair("", this.gid));
            params.add(new BasicNameValuePair("payroute", this.payRoute + ""));
            params.add(new BasicNameValuePair("amount", String.valueOf(this.amount)));
            params.add(new BasicNameValuePair("billno", this.billNo));
            // cardNo is sent even when no card was chosen, in which case it holds whatever value
            // it already had, possibly null.
            params.add(new BasicNameValuePair("bankcardno", this.cardNo));
            networkHandler.request(AppConfig.serverUrl + "/charge/term/init", params, 15, new PayTheBillOrderCallback(this));
        }
    }

    /**
     * 检查是否已设置支付密码
     */
    private void checkPayPwdSet() {
        // 检查网络可用性
        if (StringUtils.isNetworkAvailable(this)) {
            if (this.loadingDialog == null) {
                this.loadingDialog = new LoadingDialog(this, "", false);
            }
            this.loadingDialog.show();

            if (networkHandler == null) {
                networkHandler = NetworkHandlerFactory.getInstance();
            }

            List<NameValuePair> params = new ArrayList<NameValuePair>();
            params.add(new BasicNameValuePair("", this.gid));
            networkHandler.request(AppConfig.serverUrl + "/account/ispaypwdsetted", params, 20, new PayTheBillLoadCallback(this));
        }
    }

    private void payByWeChat() {
        WxPayRequest req = new WxPayRequest();
        req.appId = "";
        // Every field comes from retCodeMsg, which must be non-null here. AppConfig.wxPayType is
        // set to 2 before the pay call.
        req.partnerId = this.retCodeMsg.getPartnerid();
        req.prepayId = this.retCodeMsg.getPrepayid();
        req.nonceStr = this.retCodeMsg.getNoncestr();
        req.timeStamp = this.retCodeMsg.getTimestamp();
        req.packageValue = this.retCodeMsg.getWpackage();
        req.sign = this.retCodeMsg.getSign();
        AppConfig.wxPayType = 2;
        wxPayApi.pay(req);
    }
}
