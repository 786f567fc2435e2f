/*
 * Shows the finder's phone number and message for a found card and lets the user call them. Setup
 * matches the lost-card screen: the gid from the key-value store and the msgid extra are both
 * required, then requestPickupInfo posts them and PickupCallback fills phoneView and wordsView.
 * Tapping call reads the number from phoneView, stores it in phone and asks for confirmation,
 * where CallClickListener dials and PickupCancelClickListener backs out.
 */
package com.mirario.yunda.activity.message;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.mirario.yunda.BaseActivity;
import com.mirario.yunda.R;
import com.mirario.yunda.view.LoadingDialog;

import app.db.DataKeys;
import app.db.MapKeyStore;
import net.NetworkHandlerFactory;
import util.AppConfig;
import util.StringUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * <p/>
 * Title: CardPickupMsgAcitivity.java
 * <p/>
 * Description:  -- 一卡通拾获者联系方式
 */
public class CardPickupMsgAcitivity extends BaseActivity implements
        View.OnClickListener {
    /**
     * 加载等待框
     */
    LoadingDialog loadingDialog;
    private String gid;
    /**
     * 取消加载标志位
     */
    boolean cancelled = false;
    /**
     * 返回键
     */
    private View backButton;
    /**
     * 电话
     */
    TextView phoneView;
    /**
     * 留言
     */
    TextView wordsView;
    /**
     * 拨打电话
     */
    private View callButton;
    private String msgId;
    /**
     * 拾卡人电话
     */
    String phone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cardpick);

        initData();
    }

    private void initData() {

        Intent intent = getIntent();
        if (intent == null) {
            finish();
            return;
        }
        if (keyValueMapDao == null) {
            keyValueMapDao = MapKeyStore.getInstance(this);
        }
        this.gid = keyValueMapDao.getValue(DataKeys.UserInfoKey.gid.toString());
        msgId = intent.getStringExtra("msgid");
        if (StringUtils.isEmpty(gid) || StringUtils.isEmpty(msgId)) {
            finish();
            return;
        } else {
            initViews();
            requestPickupInfo();
        }

    }

    private void initViews() {
        backButton = findViewById(R.id.back_btn);
        backButton.setOnClickListener(this);
        phoneView = (TextView) findViewById(R.id.picker_phone);
        wordsView = (TextView) findViewById(R.id.picker_words);
        callButton = findViewById(R.id.call_picker);
        callButton.setOnClickListener(this);
    }


    @Override
    public void onClick(View view) {
        if (view == backButton) {
            //返回按钮
            finish();
        } else if (view == callButton) {
            //拨打电话
            phone = phoneView.getText().toString();
            if (StringUtils.isEmpty(phone)) {
                // With no number there is nothing to call; showAlert's only button closes this
                // screen.
                showAlert("联系电话为空！");
            } else {
                // The confirmation message warns the user to verify the finder's identity before
                // trusting them.
                new AlertDialog.Builder(this)
                        .setTitle((String) null)
                        .setPositiveButton("确定",
                                new CallClickListener(this))
                        .setNegativeButton("取消",
                                new PickupCancelClickListener(this))
                        .setMessage(
                                "是否要拨打" + phone
                                        + "，友情提示：在未确认拾卡人真实身份前，小心谨慎，" + "避免受骗。")
                        .show();
            }
        }
    }


    /**
     * 加载推送的拾卡人详细信息
     */
    private void requestPickupInfo() {
        if (!StringUtils.isNetworkAvailable(this)) {
            showSimpleMessageDialog("网络无法连接");
        } else {

            // Reset before each request so an earlier cancel does not make PickupCallback drop the
            // new response.
            cancelled = false;
            // Built once with PickupCancelListener and reused; CallClickListener and
            // PickupCancelClickListener also dismiss this same dialog.
            if (loadingDialog == null) {
                loadingDialog = new LoadingDialog(this, "正在加载...", true);
                loadingDialog
                        .setOnCancelListener(new PickupCancelListener(this));
            }
            loadingDialog.show();
            if (networkHandler == null) {
                networkHandler = NetworkHandlerFactory.create();
            }

            List<NameValuePair> params = new ArrayList<NameValuePair>();
            params.add(new BasicNameValuePair("gid", gid));
            params.add(new BasicNameValuePair("msg_id", msgId));

            // Sends gid and msg_id to the pickup-info endpoint; PickupCallback handles the reply.
            networkHandler.send(AppConfig.serverUrl
                            + "/cardpickup/getpickinfo", params, 30,
                    new PickupCallback(this));
        }
    }


    /**
     * Not cancelable, so back or an outside tap cannot close it; the user must confirm, and
     * AlertConfirmListener then finishes the activity.
     */
    private void showAlert(String message) {

        new AlertDialog.Builder(this)
                .setTitle((String) null)
                .setPositiveButton("确定",
                        new AlertConfirmListener(this))
                .setCancelable(false).setMessage(message).show();
    }


}
