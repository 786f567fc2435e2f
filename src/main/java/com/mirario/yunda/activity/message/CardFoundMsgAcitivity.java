/*
 * Shows the details of a lost card that someone found, for one message. onCreate inflates the
 * layout and calls initData, which reads the user gid from the key-value store and the msgid
 * intent extra; if either is empty the screen finishes. Otherwise it binds the views, and
 * requestDetail posts both ids to the server, with CardFoundCallback filling the views and
 * CardFoundCancelListener letting the user abandon the load.
 */
package com.mirario.yunda.activity.message;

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
 * Title: CardFoundMsgAcitivity.java
 * <p/>
 * Description:  -- 捡到我的一卡通通知消息
 */
public class CardFoundMsgAcitivity extends BaseActivity implements
        View.OnClickListener {
    /**
     * 加载等待框
     */
    LoadingDialog loadingDialog;
    // views
    /**
     * 返回键
     */
    private View backButton;
    /**
     * Package-private like the other text views so CardFoundCallback can set it; it receives the
     * branch name from the response.
     */
    TextView placeView;
    /**
     * 卡名
     */
    TextView cardNameView;
    /**
     * 卡类别
     */
    TextView cardTypeView;
    /**
     * 卡状态
     */
    TextView cardStatusView;
    /**
     * 日期
     */
    TextView dateView;

    // others
    private String gid;
    /**
     * 取消加载标志位
     */
    boolean cancelled = false;
    private String msgId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cardfound);
        initData();
    }

    private void initData() {
        Intent intent = getIntent();
        if (intent == null) {
            finish();
            return;
        }
        // keyValueMapDao is inherited from BaseActivity and is created here only when the base
        // class has not already set it.
        if (keyValueMapDao == null) {
            keyValueMapDao = MapKeyStore.getInstance(this);
        }
        this.gid = keyValueMapDao.getValue(DataKeys.UserInfoKey.gid.toString());
        msgId = intent.getStringExtra("msgid");
        // Both ids are sent with the request, so without either there is nothing to load and the
        // screen closes before any view is bound.
        if (StringUtils.isEmpty(gid) || StringUtils.isEmpty(msgId)) {
            finish();
            return;
        } else {
            initViews();
            requestDetail();
        }
    }

    private void initViews() {
        backButton = findViewById(R.id.back_btn);
        backButton.setOnClickListener(this);
        placeView = (TextView) findViewById(R.id.found_place);
        cardNameView = (TextView) findViewById(R.id.found_card_name);
        cardTypeView = (TextView) findViewById(R.id.found_card_type);
        cardStatusView = (TextView) findViewById(R.id.found_card_status);
        dateView = (TextView) findViewById(R.id.found_date);
    }


    @Override
    public void onClick(View view) {
        if (view == backButton) {
            //返回按钮
            finish();
        }
    }


    private void requestDetail() {
        if (!StringUtils.isNetworkAvailable(this)) {
            showSimpleMessageDialog("网络无法连接");
        } else {
            // Cleared before each request so a cancel from an earlier load does not make the
            // callback drop this response.
            cancelled = false;
            // The dialog and its cancel listener are built once and reused on later calls.
            if (loadingDialog == null) {
                loadingDialog = new LoadingDialog(this, "正在加载...", true);
                loadingDialog
                        .setOnCancelListener(new CardFoundCancelListener(this));
            }

            loadingDialog.show();

            if (networkHandler == null) {
                networkHandler = NetworkHandlerFactory.create();
            }

            List<NameValuePair> params = new ArrayList<NameValuePair>();
            params.add(new BasicNameValuePair("gid", gid));
            params.add(new BasicNameValuePair("msg_id", msgId));

            // Sends gid and msg_id to the lost-card detail endpoint; the reply is handled by
            // CardFoundCallback.
            networkHandler.send(AppConfig.serverUrl
                            + "/billservice/getlostcarddetail", params, 30,
                    new CardFoundCallback(this));
        }
    }


}
