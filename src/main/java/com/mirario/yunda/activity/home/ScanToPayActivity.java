/*
 * Runs the screen for paying a scanned bill: the bill number, amount, management fee and shop name
 * come in as intent extras and are checked before any view is built. Tapping a payment row sets
 * the shared payRoute code and shows that row's check image. The next-step button then submits an
 * account payment directly (route 4) or first asks the server to create a payment order (other
 * routes). The package-visible methods, such as startPayByRoute, showSuccessAndWait,
 * queryOrderStatus and the dialog helpers, exist so the callback and listener classes built here
 * with this activity can move the flow on. Status polling shares pollCount, pollCancelled,
 * mainHandler and the static PAY_TIMEOUT.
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

import java.util.ArrayList;
import java.util.List;

import alipay.AlipayRequest;
import net.NetworkHandlerFactory;
import net.drarara.pay.DrararaPay;
import app.db.DataKeys;
import app.db.MapKeyStore;
import util.AppConfig;
import util.StringUtils;
import wxapi.WxPayApi;
import wxapi.WxPayApiFactory;
import wxpay.WxPayRequest;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class ScanToPayActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Step used to grow PAY_TIMEOUT in queryOrderStatus, so the first query sets it to 10000 ms,
     * the second to 20000 ms and the third to 30000 ms.
     */
    private static final int QUERY_INTERVAL_MS = 1000 * 10;
    /**
     * Request code for AliPayWapActivity; onActivityResult matches it to mark the payment done
     * when the result code is 1.
     */
    private static final int ALI_PAY_REQUEST_CODE = 303;
    private String billNo;// 计费单编号
    /**
     * Read with a default of 0 when the extra is missing; only a negative value makes
     * initFromIntent reject the screen.
     */
    double amount;// 支付金额
    private double manageFee;// 管理费
    private String accountId;
    private String shopName;// 商户名称
    private String userId;// 用户id

    private WxPayApi wxPayApi;// 微信对象

    private View backButton;// 返回按钮

    private View rechargeTypeLayout;// 银行卡布局

    View rechargeAccountLayout;// 校园卡布局
    View rechargeAccountImg;

    private TextView payTypeText;// 输入密码对话框内的支付方式
    private TextView manageFeeText;// 服务费
    private TextView shopperText;// 商户名称
    private TextView rechargeText;// 金额
    private EditText payPwdEdit = null;// 密码框
    private TextView payAmountText = null;// 交易金额
    private View zhifubaoLayout;// 支付宝布局
    private View zhifubaoImg;
    private View zhifubaoWebLayout;// 支付宝网页布局
    private View zhifubaoWebImg;
    private View cardImg;
    View nextStepButton;// 下一步按钮
    private View weixinLayout;// 微信布局
    private View weixinImg;
    private TextView chargeTypeNameText;// 所选的充值方式名称
    TextView accountText;// 所选的校园卡账户
    /**
     * Codes set in this class: -1 nothing chosen, 1 bank card (from RechargeTypeActivity), 3 the
     * Alipay web row, 4 the campus account row, 5 WeChat, 6 the Alipay row; startPayByRoute also
     * handles 2 through payWithQrCode.
     */
    int payRoute = -1;// 支付方式
    private String cardName;// 所选银行卡名称
    private String cardDisplayName;// 带补位的银行卡名称
    private String cardNo;// 所选银行卡号
    /**
     * Reset to 0 in showSuccessAndWait and raised by one on each queryOrderStatus call.
     */
    int pollCount = 0;// 支付轮询次数控制
    /**
     * Once true, the back button and back key finish at once and the next-step button is ignored.
     */
    boolean payDone = false;// 支付是否完成
    /**
     * Starts at 1; while it is 1, choosing a bank card, Alipay or WeChat, and pressing next step
     * on any route but 4, show a message instead of going on.
     */
    private int accountStatus = 1;// 账号状态
    /**
     * Identifies the order for bank-card submission, for status queries on every route except 4,
     * and for the result screen.
     */
    String refNo;
    String payOrderInfo;// 支付宝支付参数
    String alipayWapUrl;// 支付宝网页支付参数
    RetCodeMsgBean payInfo;// 微信支付参数
    LoadingDialog loadingDialog;// 加载框
    LoadingDialog queryDialog;// 订单查询加载框
    PasswordFrameView passwordView;// 密码控件
    BlankDialog payDialog;// 支付对话框
    PayResultDialog resultDialog;// 支付结果对话框
    View payConfirmButton;// 密码确认按钮

    /**
     * Static, so the activity created most recently replaces it; payWithQrCode hands it to
     * AlipayRequest so results come back through ScanToPayMessageHandler.
     */
    public static Handler resultHandler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scan_to_pay);

        // Created before initFromIntent, which may finish the activity; launchWxPay sends through
        // this object.
        wxPayApi = WxPayApiFactory.create(this, "");

        // Validates the extras and, only when they are usable, builds the views and the result
        // handler.
        initFromIntent();
    }

    /**
     * Order matters: initViews must run before refreshAmountViews, which writes into the text
     * views it looks up. When validation fails, the screen finishes without any view being
     * initialised.
     */
    private void initFromIntent() {
        Intent intent = getIntent();
        amount = intent.getDoubleExtra("amount", 0d);
        billNo = intent.getStringExtra("billno");
        accountId = intent.getStringExtra("");
        manageFee = intent.getDoubleExtra("managefee", 0d);
        shopName = intent.getStringExtra("shopname");

        // The store is created lazily and kept in the inherited field so later reads, such as the
        // fallback in requestPayInit, can reuse it.
        if (null == keyValueMapDao) {
            keyValueMapDao = MapKeyStore.getInstance(this);
        }

        userId = keyValueMapDao.getValue(DataKeys.UserInfoKey.userid.toString());

        // A missing amount extra gives 0 and passes this check, while an empty bill number or
        // account id shows the toast and closes the screen.
        if (StringUtils.isEmpty(billNo) || amount < 0 || StringUtils.isEmpty(accountId)) {
            Toast.makeText(ScanToPayActivity.this, "程序似乎混乱了，等会儿再试试吧！", Toast.LENGTH_SHORT).show();
            finish();
        } else {
            initViews();
            refreshAmountViews();
            initResultHandler();
        }
    }

    private void initViews() {
        backButton = findViewById(R.id.back_btn);
        backButton.setOnClickListener(this);

        rechargeTypeLayout = findViewById(R.id.recharge_type_lay);
        rechargeTypeLayout.setOnClickListener(this);
        // The bank card, Alipay, Alipay web and WeChat rows all start hidden, so the campus
        // account row is the only payment row left on screen.
        rechargeTypeLayout.setVisibility(View.GONE);

        rechargeAccountLayout = findViewById(R.id.recharge_account);
        rechargeAccountLayout.setVisibility(View.VISIBLE);
        // The account row is shown at half opacity and can't be clicked; nothing in this method
        // enables it again.
        rechargeAccountLayout.setClickable(false);
        rechargeAccountLayout.setEnabled(false);
        rechargeAccountLayout.setAlpha(0.5f);
        rechargeAccountLayout.setOnClickListener(this);
        rechargeAccountImg = findViewById(R.id.recharge_account_img);
        accountText = (TextView) findViewById(R.id.account_txt);
        // Starts the account lookup while the remaining views are still being found; it shows the
        // loading dialog only when the network is up.
        queryAccountInfo();

        chargeTypeNameText = (TextView) findViewById(R.id.charge_type_name);
        rechargeText = (TextView) findViewById(R.id.recharge_txt);

        zhifubaoLayout = findViewById(R.id.recharge_zhifubao);
        zhifubaoLayout.setOnClickListener(this);
        zhifubaoImg = findViewById(R.id.recharge_zhifubao_img);
        zhifubaoImg.setVisibility(View.INVISIBLE);
        zhifubaoLayout.setVisibility(View.GONE);

        zhifubaoWebLayout = findViewById(R.id.recharge_type_zhifubao_web);
        zhifubaoWebLayout.setOnClickListener(this);
        zhifubaoWebImg = findViewById(R.id.recharge_zhifubao_web_img);
        cardImg = findViewById(R.id.recharge_card_img);
        zhifubaoWebLayout.setVisibility(View.GONE);

        nextStepButton = findViewById(R.id.recharge_next_step);
        nextStepButton.setOnClickListener(this);

        weixinLayout = findViewById(R.id.recharge_type_wexin);
        weixinImg = findViewById(R.id.recharge_weixin_img);
        weixinLayout.setOnClickListener(this);
        weixinLayout.setVisibility(View.GONE);
        
        manageFeeText = (TextView) findViewById(R.id.managefee_txt);
        // Cleared here so the fee stays blank when refreshAmountViews finds a fee of exactly zero.
        manageFeeText.setText(null);

        shopperText = (TextView) findViewById(R.id.shopper);
    }

    /**
     * A fee of 0 leaves the fee text blank; any other fee is shown through plain string
     * concatenation, so a fee of 0.5 appears as "0.5". The shop name is written only when it is
     * not empty.
     */
    private void refreshAmountViews() {// 更新控件信息
        rechargeText.setText(StringUtils.formatAmount(amount) + "");

        if (manageFee > 0) {
            manageFeeText.setText("" + (manageFee) + "");
        } else if (manageFee < 0) {
            manageFeeText.setText("" + (manageFee) + "");
        }

        if (!StringUtils.isEmpty(shopName)) {
            shopperText.setText(shopName);
        }
    }

    /**
     * Without a network connection nothing happens and no dialog appears. The request is sent only
     * when both the account id and the stored user id are present; otherwise the dialog that was
     * just shown is dismissed again. The reply goes to AccountBalanceCallback with a timeout
     * argument of 15.
     */
    private void queryAccountInfo() {
        if (StringUtils.isNetworkAvailable(this)) {
            if (loadingDialog == null) {
                loadingDialog = LoadingDialog.create(this, "", false);
            }
            loadingDialog.setMessage("");
            loadingDialog.show();

            if (networkHandler == null) {
                networkHandler = NetworkHandlerFactory.create();
            }

            // 校园卡查询
            if (!StringUtils.isEmpty(accountId) && !StringUtils.isEmpty(userId)) {
                List<NameValuePair> params = new ArrayList<NameValuePair>();

                params.add(new BasicNameValuePair("",
                        accountId));
                params.add(new BasicNameValuePair("userid",
                        userId));
                networkHandler.send(AppConfig.serverUrl + "/account/getaccountinfo", params, 15,
                        new AccountBalanceCallback(ScanToPayActivity.this));
            } else {
                loadingDialog.dismiss();
            }
        }
    }

    /**
     * Handles three request codes: 1 from the bank card chooser, ALI_PAY_REQUEST_CODE from the
     * Alipay web screen, and 101 from payWithDrarara.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 1) {
            if (resultCode == 1) {
                payRoute = 1;
                zhifubaoImg.setVisibility(View.INVISIBLE);
                zhifubaoWebImg.setVisibility(View.INVISIBLE);
                cardImg.setVisibility(View.VISIBLE);
                rechargeAccountImg.setVisibility(View.INVISIBLE);
                weixinImg.setVisibility(View.INVISIBLE);
                cardName = data.getStringExtra("cardName");
                cardNo = data.getStringExtra("cardNo");
                String displayCardNo = "";
                // Keeps only the last four digits for display, so a card number of 123456789 gives
                // 6789; a number shorter than four digits leaves the suffix empty.
                if (!StringUtils.isEmpty(cardNo) && cardNo.length() >= 4) {
                    displayCardNo = cardNo.substring(cardNo.length() - 4);
                }
                if (!StringUtils.isEmpty(cardName)) {
                    cardDisplayName = cardName + "" + displayCardNo + ")";
                    chargeTypeNameText.setText(cardDisplayName);
                }
            } else {
                // When the chooser returns without a new card, a card chosen earlier is selected
                // again with its check image.
                if (!StringUtils.isEmpty(cardNo)) {
                    payRoute = 1;
                    zhifubaoImg.setVisibility(View.INVISIBLE);
                    zhifubaoWebImg.setVisibility(View.INVISIBLE);
                    cardImg.setVisibility(View.VISIBLE);
                    rechargeAccountImg.setVisibility(View.INVISIBLE);
                    weixinImg.setVisibility(View.INVISIBLE);
                }
            }
        } else if (requestCode == ALI_PAY_REQUEST_CODE) {
            if (resultCode == 1) {
                payDone = true;
                finish();
            } else {
                payDone = false;
            }
        } else if (requestCode == 101) {
            if (loadingDialog != null)
                loadingDialog.dismiss();
            if (data != null)
                data.getStringExtra(DrararaPay.b);
        }
    }

    /**
     * Each row branch shows exactly one check image and sets payRoute. The next-step check that
     * follows is a separate if, not part of the else-if chain, because the next-step button
     * matches none of the rows. The WeChat branch returns early when it is refused.
     */
    @Override
    public void onClick(View view) {
        if (this.backButton == view) {// 返回按钮
            if (payDone) {
                finish();
            } else {
                showExitDialog("");
            }
        } else if (view == this.rechargeAccountLayout) {// 校园卡布局
            zhifubaoImg.setVisibility(View.INVISIBLE);
            zhifubaoWebImg.setVisibility(View.INVISIBLE);
            cardImg.setVisibility(View.INVISIBLE);
            rechargeAccountImg.setVisibility(View.VISIBLE);
            weixinImg.setVisibility(View.INVISIBLE);

            payRoute = 4;
        } else if (view == this.rechargeTypeLayout) {// 银行卡布局
            // The bank card chooser opens only when accountStatus is not 1; its result comes back
            // to onActivityResult under request code 1.
            if (accountStatus != 1) {
                Intent intent = new Intent(this, RechargeTypeActivity.class);
                intent.putExtra("", accountId);
                intent.putExtra("paytype", "1");
                if (!StringUtils.isEmpty(cardNo)) {
                    intent.putExtra("checkedcard", cardNo);
                }
                startActivityForResult(intent, 1);
            } else {
                showSimpleMessageDialog("");
            }
        } else if (view == zhifubaoLayout) {// 支付宝布局
            if (accountStatus != 1) {
                zhifubaoImg.setVisibility(View.VISIBLE);
                zhifubaoWebImg.setVisibility(View.INVISIBLE);
                cardImg.setVisibility(View.INVISIBLE);
                rechargeAccountImg.setVisibility(View.INVISIBLE);
                weixinImg.setVisibility(View.INVISIBLE);

                payRoute = 6;
            } else {
                showSimpleMessageDialog("");
            }
        } else if (view == zhifubaoWebLayout) {// 支付宝网页布局
            zhifubaoImg.setVisibility(View.INVISIBLE);
            zhifubaoWebImg.setVisibility(View.VISIBLE);
            cardImg.setVisibility(View.INVISIBLE);
            rechargeAccountImg.setVisibility(View.INVISIBLE);
            weixinImg.setVisibility(View.INVISIBLE);

            payRoute = 3;
        } else if (view == weixinLayout) {// 微信支付布局
            if (accountStatus != 1) {
                zhifubaoImg.setVisibility(View.INVISIBLE);
                zhifubaoWebImg.setVisibility(View.INVISIBLE);
                cardImg.setVisibility(View.INVISIBLE);
                rechargeAccountImg.setVisibility(View.INVISIBLE);
                weixinImg.setVisibility(View.VISIBLE);

                payRoute = 5;
            } else {
                showSimpleMessageDialog("");
                return;
            }
        }
        // Route 4 goes straight to showPayDialog(false), which submits without a password dialog.
        // Every other route needs a server-side order from requestPayInit before it can pay.
        if (view == this.nextStepButton && !payDone) {// 下一步
            if (payRoute == -1) {
                showSimpleMessageDialog("请选者支付方式");
            } else {
                if (payRoute == 4) {// 校园卡
                    showPayDialog(false);
                } else {// 其他支付方式
                    if (accountStatus != 1) {
                        requestPayInit();
                    } else {
                        showSimpleMessageDialog("");
                    }
                }
            }
        }
    }

    /**
     * Routes 1 and 4 go through showPayDialog(false); routes 2, 5 and 6 hand off to their payment
     * channels, and any other value does nothing here.
     */
    final void startPayByRoute() {// 通过支付方式进行支付
        if (payRoute == 1 || payRoute == 4) {// 银行卡或校园卡
            showPayDialog(false);
        } else if (payRoute == 2) {
            payWithQrCode();
        } else if (payRoute == 5) {// 微信
            launchWxPay();
        } else if (payRoute == 6) {// 支付宝
            payWithDrarara();
        }
    }

    /**
     * Sends payOrderInfo, which must already hold the order string, with the static resultHandler.
     * The loading dialog is shown again only when it is not already on screen.
     */
    private void payWithQrCode() {
        if (loadingDialog == null) {
            loadingDialog = LoadingDialog.create(this, "", false);
        }
        if (!loadingDialog.isShowing()) {
            loadingDialog.setMessage("");
            loadingDialog.show();
        }

        AlipayRequest aliPay = new AlipayRequest(this, resultHandler);
        aliPay.send(payOrderInfo);
    }

    /**
     * Shows the loading dialog, then passes the order string with request code 101, so the outcome
     * is handled in onActivityResult.
     */
    private void payWithDrarara() {
        if (loadingDialog == null) {
            loadingDialog = LoadingDialog.create(this, "", false);
        }
        if (!loadingDialog.isShowing()) {
            loadingDialog.setMessage("");
            loadingDialog.show();
        }

        DrararaPay.a(this, payOrderInfo, 101);
    }

    private void initResultHandler() {
        resultHandler = new ScanToPayMessageHandler(this);
    }

    /**
     * The bank-card check runs before either branch, so route 1 with no card selected only shows a
     * toast. With forSubmit false the payment is submitted at once with an empty password. With
     * forSubmit true the password dialog is built on first use and reused after that; each show
     * rewrites the amount and the pay-type label and clears any password typed before.
     */
    void showPayDialog(boolean forSubmit) {
        if (payRoute == 1) {// 银行卡
            if (StringUtils.isEmpty(cardNo)) {
                Toast.makeText(this, "请选择银行卡!", Toast.LENGTH_SHORT).show();
                return;
            }
        }

        if (forSubmit) {// 提交支付
            if (null == payDialog) {
                payDialog = new BlankDialog(this);
                payDialog.setContentView(R.layout.pay_dialog);
                payDialog.setCancelable(true);

                payAmountText = (TextView) payDialog.findViewById(R.id.pay_amount);
                payDialog.findViewById(R.id.payNegativeButton).setOnClickListener(
                        new ScanToPayCancelClickListener(this));

                // 确定按钮一开始是灰色的
                payConfirmButton = payDialog.findViewById(R.id.payPositiveButton);
                payConfirmButton.setClickable(false);
                payConfirmButton.setAlpha(0.5f);

                payPwdEdit = (EditText) payDialog.findViewById(R.id.pay_pwd_txt);
                payPwdEdit.setHint("");
                payPwdEdit.setText(null);

                passwordView = (PasswordFrameView) payDialog.findViewById(R.id.pay_pwd_view);
                passwordView.clearPassword();
                passwordView.setOnPasswordChangedListener(new PayPasswordWatcher(this));

                payConfirmButton.setOnClickListener(new ConfirmPayClickListener(this));

                payDialog.setOnShowListener(new PayDialogShowListener(this));

                payTypeText = (TextView) payDialog.findViewById(R.id.pay_type_txt);
                payDialog.findViewById(R.id.pay_dialog_change_img).setVisibility(View.GONE);

                TextView hintView = (TextView) payDialog.findViewById(R.id.pay_hint);
                hintView.setVisibility(View.GONE);
            }

            if (payAmountText != null) {
                // Refreshed on every show, so a reused dialog never shows a stale amount.
                payAmountText.setText(StringUtils.formatAmount(amount) + "");
            }

            if (payTypeText != null) {
                if (payRoute == 1) {
                    payTypeText.setText(cardDisplayName);
                } else {
                    payTypeText.setText("");
                }
            }

            if (payPwdEdit != null) {
                payPwdEdit.setText(null);
            }
            if (passwordView != null) {
                passwordView.clearPassword();
            }

            // 拉起支付弹窗之前需要关闭加载对话框。
            if (loadingDialog != null) {
                loadingDialog.dismiss();
            }

            payDialog.show();
        } else {
            submitPayment("");
        }
    }

    /**
     * Does nothing for a null view; HIDE_NOT_ALWAYS leaves the keyboard open when the user opened
     * it explicitly.
     */
    void hideKeyboard(View view) {
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * The endpoint and identifier depend on the route: route 1 posts refno to the qctrans path and
     * route 4 posts billno to the scanaccpay path. The password is always sent, even when it is
     * empty. The reply goes to ScanPayResponseCallback with a timeout argument of 30.
     */
    void submitPayment(String payPassword) {
        if (!StringUtils.isNetworkAvailable(this)) {
            showSimpleMessageDialog("网络不给力，请稍后再试！");
        } else {
            if (loadingDialog == null) {
                loadingDialog = LoadingDialog.create(this, "", false);
            }
            loadingDialog.setMessage("");
            loadingDialog.show();

            if (networkHandler == null) {
                networkHandler = NetworkHandlerFactory.create();
            }

            List<NameValuePair> params = new ArrayList<NameValuePair>();
            params.add(new BasicNameValuePair("",
                    accountId));
            params.add(new BasicNameValuePair("payroute", "" + payRoute));
            params.add(new BasicNameValuePair("amount", String.valueOf(amount)));

            String urlPath = "";

            if (payRoute == 1) {
                params.add(new BasicNameValuePair("refno", refNo));
                urlPath = "/charge/term/qctrans";
            } else if (payRoute == 4) {
                params.add(new BasicNameValuePair("billno", billNo));
                urlPath = "/charge/term/scanaccpay";
            }

            params.add(new BasicNameValuePair("paypwd", payPassword));

            networkHandler.send(AppConfig.serverUrl + urlPath, params, 30, new ScanPayResponseCallback(this));
        }
    }

    /**
     * Not cancelable, so the user has to choose one of the two buttons; the given message has a
     * question about recovering the payment password added to it.
     */
    void showRefundDialog(String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this).setTitle(null)
                .setNegativeButton("", new DialogDismissListener(this))
                .setPositiveButton("",
                        new ScanPayLoginRedirectListener(this))
                .setCancelable(false);
        builder.setMessage(message + "，是否前去找回支付密码？");
        builder.show();
    }

    /**
     * Cancelable by default, unlike the other dialogs here; its positive button goes to
     * ScanToPayRetryListener.
     */
    final void showErrorDialog(String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this).setTitle(null)
                .setNegativeButton("", new ScanToPayDismissClickListener(this))
                .setPositiveButton("", new ScanToPayRetryListener(this));
        builder.setMessage(message);
        builder.show();
    }

    final void showConfirmDialog(String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this).setTitle(null)
                .setNegativeButton("", new ScanToPayDismissOnlyListener(this))
                .setPositiveButton("", new ScanToPayRetryDialogListener(this));
        builder.setMessage(message);
        builder.show();
    }

    final void showSetPasswordDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this).setTitle(null)
                .setNegativeButton("", new ScanToPayDismissOnlyListener2(this))
                .setPositiveButton("", new ScanToPaySecurityQuestionListener(this));
        builder.setMessage("支付密码没有设置，无法支付，是否现在设置？");
        builder.show();
    }

    /**
     * A new result dialog is made on each call. Poll state is reset before the first status check
     * is posted one second later on mainHandler.
     */
    final void showSuccessAndWait() {
        resultDialog = new PayResultDialog(this);
        resultDialog.setIcon(R.drawable.iconfont_ok);
        resultDialog.setMessage("");
        resultDialog.show();

        pollCount = 0;
        pollCancelled = false;
        mainHandler.postDelayed(timeoutTask, 1000);
    }

    /**
     * Not cancelable, so the only way out is the positive button handled by
     * ScanToPayFinishListener.
     */
    final void showMessageDialog(String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this).setTitle(null)
                .setPositiveButton("", new ScanToPayFinishListener(this))
                .setCancelable(false);
        builder.setMessage(message);
        builder.show();
    }

    /**
     * Back is consumed only on ACTION_DOWN and either finishes or asks for confirmation, depending
     * on payDone. Menu is always consumed, and every other key falls through to the default
     * handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean ret = false;
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (payDone) {
                finish();
            } else {
                showExitDialog("");
            }
            ret = true;
        } else if (keyCode == KeyEvent.KEYCODE_MENU) {
            ret = true;
        } else {
            ret = super.onKeyDown(keyCode, event);
        }
        return ret;
    }

    /**
     * The negative button has no listener, so it only closes the dialog and leaves the screen
     * open.
     */
    private void showExitDialog(String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this).setTitle(null)
                .setNegativeButton("", null)
                .setPositiveButton("",
                        new ScanToPayFinishListener2(this))
                .setCancelable(false);
        builder.setMessage(message);
        builder.show();
    }

    /**
     * Route 4 orders are identified by billNo and all others by refNo. networkHandler is not
     * created here, so an earlier request must already have created it.
     */
    final void queryOrderStatus() {
        if (!StringUtils.isNetworkAvailable(this)) {
            showMessageDialog("");
        } else {
            if (queryDialog == null) {
                queryDialog = new LoadingDialog(this, "正在查询订单状态...", false);
            }
            queryDialog.show();

            List<NameValuePair> params = new ArrayList<NameValuePair>();
            params.add(new BasicNameValuePair("",
                    accountId));
            params.add(new BasicNameValuePair("payroute", "" + payRoute));

            if (payRoute == 4) {
                params.add(new BasicNameValuePair("billno", billNo));
            } else {
                params.add(new BasicNameValuePair("refno", refNo));
            }

            pollCount++;
            // Static, so the value is shared by every instance of this activity; after the second
            // poll it is 2 * 10000 = 20000.
            PAY_TIMEOUT = pollCount * QUERY_INTERVAL_MS;

            networkHandler.send(AppConfig.serverUrl + "/charge/term/qcresultquery", params, 30, new OrderStatusPollCallback(this));
        }
    }

    /**
     * Finishes after starting the result screen, so going back from it does not return to this
     * payment screen.
     */
    final void openPayResult() {
        Intent intent = new Intent(this, PayRetActivity.class);
        intent.putExtra("", accountId);

        if (payRoute == 4) {
            intent.putExtra("billno", billNo);
        } else {
            intent.putExtra("refno", refNo);
        }

        startActivity(intent);

        finish();
    }

    /**
     * Dismisses any visible loading dialog before leaving, then waits for the result under
     * ALI_PAY_REQUEST_CODE.
     */
    private void openAliPayWap() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }

        Intent intent = new Intent(this, AliPayWapActivity.class);
        intent.putExtra("refno", refNo);
        intent.putExtra("alipaywapurl", alipayWapUrl);

        startActivityForResult(intent, ALI_PAY_REQUEST_CODE);
    }
    
    /**
     * If the account id is empty, the stored gid is tried; when that is empty too, the loading
     * dialog is closed and the request is dropped with a toast. cardNo is set only by the bank
     * card chooser, so on other routes the bankcardno value is whatever was chosen earlier, or
     * null. The reply goes to OrderCreateCallback.
     */
    private void requestPayInit() {// 请求后台获取支付信息
        if (!StringUtils.isNetworkAvailable(this)) {
            showSimpleMessageDialog("网络不给力，请稍后再试！");
        } else {
            if (loadingDialog == null) {
                loadingDialog = LoadingDialog.create(this, "", false);
            }
            loadingDialog.setMessage("");
            loadingDialog.show();

            if (StringUtils.isEmpty(accountId)) {
                accountId = keyValueMapDao.getValue(DataKeys.UserInfoKey.gid.toString());
                if (StringUtils.isEmpty(accountId)) {
                    loadingDialog.dismiss();
                    Toast.makeText(this, "用户信息查询失败!", Toast.LENGTH_SHORT).show();
                    return;
                }
            }

            if (networkHandler == null) {
                networkHandler = NetworkHandlerFactory.create();
            }

            List<NameValuePair> params = new ArrayList<NameValuePair>();
            params.add(new BasicNameValuePair("", accountId));
            params.add(new BasicNameValuePair("payroute", "" + payRoute));
            params.add(new BasicNameValuePair("amount", String.valueOf(amount)));
            params.add(new BasicNameValuePair("billno", billNo));
            params.add(new BasicNameValuePair("bankcardno", cardNo));

            networkHandler.send(AppConfig.serverUrl + "/charge/term/init", params, 15, new OrderCreateCallback(this));
        }
    }

    /**
     * Does nothing when there is no network; forPayment is passed unchanged to
     * ScanToPayLoadCallback.
     */
    private void checkPayPasswordSet(boolean forPayment) {
        if (StringUtils.isNetworkAvailable(this)) {
            if (loadingDialog == null) {
                loadingDialog = new LoadingDialog(this, "", false);
            }
            loadingDialog.show();

            if (networkHandler == null) {
                networkHandler = NetworkHandlerFactory.create();
            }

            List<NameValuePair> params = new ArrayList<NameValuePair>();
            params.add(new BasicNameValuePair("", accountId));

            networkHandler.send(AppConfig.serverUrl + "/account/ispaypwdsetted", params, 20, new ScanToPayLoadCallback(this, forPayment));
        }
    }
    
    /**
     * payInfo must already hold the server's payment parameters, because each field is read from
     * it without a null check. AppConfig.payChannel is set to 2 before sending, and that static
     * value outlives this screen.
     */
    private void launchWxPay() {// 拉起微信支付
        WxPayRequest request = new WxPayRequest();
        request.appId = "";
        request.partnerId = payInfo.getPartnerid();
        request.prepayId = payInfo.getPrepayid();
        request.nonceStr = payInfo.getNoncestr();
        request.timeStamp = payInfo.getTimestamp();
        request.packageValue = payInfo.getWpackage();
        request.sign = payInfo.getSign();
        AppConfig.payChannel = 2;
        wxPayApi.send(request);
    }

    /**
     * Created during field initialisation on the thread that builds the activity, so the tasks
     * posted to it run on the main thread.
     */
    Handler mainHandler = new Handler();
    boolean pollCancelled = false;
    /**
     * A single Runnable instance is reused for each delayed post.
     */
    Runnable timeoutTask = new ScanToPayRefreshRunnable(this);

    static int PAY_TIMEOUT = 0;
}
