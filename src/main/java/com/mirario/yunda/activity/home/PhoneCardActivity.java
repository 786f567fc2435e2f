/*
 * Shows a virtual campus card built from user fields saved in the local key-value store, then
 * tries to refresh them from the server. onCreate runs loadUserInfo first because bindViews writes
 * those fields into the labels, and fetchUserInfo needs the gid and userId that loadUserInfo sets.
 * setupNfc checks for host card emulation support, warns when NFC is off and starts
 * HostCardService when it is not found running. The user-info request is posted with a
 * PhoneCardAccountCallback that holds this activity. showCardLimits is not private, so code in
 * this package can redraw the limits and picture after those fields change.
 */
package com.mirario.yunda.activity.home;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.nfc.NfcAdapter;
import android.nfc.NfcManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.mirario.yunda.BaseActivity;
import com.mirario.yunda.R;
import com.mirario.yunda.service.HostCardService;

import app.db.DataKeys;
import app.db.MapKeyStore;
import net.NetworkHandlerFactory;
import util.ActivityTracker;
import util.AppConfig;
import app.util.FileUtils;
import util.StringUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 模拟校园卡
 */
public class PhoneCardActivity extends BaseActivity implements View.OnClickListener {
    /**
     * After loadUserInfo this holds an empty string rather than null when nothing is stored, so
     * the labels never print "null".
     */
    private String userId;
    String userName;
    String schoolCollege;
    String timeLimit;
    String dayLimit;
    String custType;
    private View backButton;
    private ImageView headerImage;
    TextView nameText;
    TextView propText;
    private TextView stuempnoText;
    private TextView onceLimitText;
    private TextView dayLimitText;
    TextView usertypeText;
    File cardImageFile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_phone_card);
        ActivityTracker.register(this);

        backButton = findViewById(R.id.back_btn);
        backButton.setOnClickListener(this);

        // Must come before bindViews, which reads every field this sets.
        this.loadUserInfo();
        this.bindViews();

        this.setupNfc();
        this.fetchUserInfo();
    }

    /**
     * 加载用户信息
     */
    private void loadUserInfo() {
        // keyValueMapDao and gid are not declared in this class, so they come from BaseActivity;
        // the store is created only once and then shared.
        if (keyValueMapDao == null) {
            keyValueMapDao = MapKeyStore.getInstance(this);
        }
        gid = keyValueMapDao.getValue(DataKeys.UserInfoKey.gid.toString());
        userId = keyValueMapDao.getValue(DataKeys.UserInfoKey.userid.toString());
        userName = keyValueMapDao.getValue(DataKeys.UserInfoKey.username.toString());
        schoolCollege = keyValueMapDao.getValue(DataKeys.UserProfileField.schoolcollege.toString());
        // Missing name, number and college become empty strings, so a label reads "姓名：" with
        // nothing after it.
        if (StringUtils.isEmpty(userName)) {
            userName = "";
        }
        if (StringUtils.isEmpty(userId)) {
            userId = "";
        }
        if (StringUtils.isEmpty(schoolCollege)) {
            schoolCollege = "";
        }
        timeLimit = keyValueMapDao.getValue(DataKeys.UserProfileField.timelimit.toString());
        dayLimit = keyValueMapDao.getValue(DataKeys.UserProfileField.daylimit.toString());
        // When no limits are stored, the labels show a per-purchase limit of 30.0 and a daily
        // limit of 50.0 yuan.
        if (StringUtils.isEmpty(timeLimit)) {
            timeLimit = "30.0";
        }
        if (StringUtils.isEmpty(dayLimit)) {
            dayLimit = "50.0";
        }
        custType = keyValueMapDao.getValue(DataKeys.UserProfileField.custtype.toString());

        if (StringUtils.isEmpty(custType)) {
            custType = "";
        }

        // The picture path is keyed by gid, e.g. gid "42" gives "42_card.jpg".
        cardImageFile = FileUtils.getImageFile(gid + "_card.jpg");
    }

    /**
     * 初始化NFC功能
     */
    private void setupNfc() {
        PackageManager packageManager = getPackageManager();
        // Without the host card emulation feature the screen only shows a toast, and no service or
        // permission request follows.
        if (!packageManager.hasSystemFeature("android.hardware.nfc.hce")) {
            Toast.makeText(this, "该设备不支持虚拟校园卡", Toast.LENGTH_SHORT).show();
        } else {
            NfcManager nfcManager = (NfcManager) this.getSystemService(Context.NFC_SERVICE);
            NfcAdapter nfcAdapter = nfcManager.getDefaultAdapter();
            // A null adapter skips the dialog. A disabled adapter only shows a message, and setup
            // still goes on to start the service.
            if (nfcAdapter != null && !nfcAdapter.isEnabled()) {
                showSimpleMessageDialog("请先打开NFC功能");
            }

            // 启动后台服务
            boolean running = StringUtils.isServiceRunning(PhoneCardActivity.this,
                    "com.mirario.yunda.service.HostApduService");
            // The service starts only when StringUtils.isServiceRunning reports no running service
            // under the given class name.
            if (!running) {
                Intent startIntent = new Intent(this, HostCardService.class);
                startService(startIntent);
            }
            // The runtime permission check exists only on Android 6.0 (API 23) and later; 123 is
            // the request code passed back with the result.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
                if (checkSelfPermission("android.permission.NFC") != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(this, new String[]{"android.permission.NFC"}, 123);
                }
            }
        }
    }

    /**
     * 绑定布局视图
     */
    private void bindViews() {
        usertypeText = (TextView) this.findViewById(R.id.card_usertype);
        nameText = (TextView) this.findViewById(R.id.card_name);
        propText = (TextView) this.findViewById(R.id.card_prop);
        stuempnoText = (TextView) this.findViewById(R.id.card_stuempno);
        onceLimitText = (TextView) this.findViewById(R.id.oncelimit);
        dayLimitText = (TextView) this.findViewById(R.id.daylimit);
        usertypeText = (TextView) this.findViewById(R.id.card_usertype);
        headerImage = (ImageView) findViewById(R.id.card_header);
        // Labels get a fixed Chinese prefix before each value.
        nameText.setText("姓名：" + userName);
        propText.setText("学院：" + schoolCollege);
        stuempnoText.setText("学号：" + userId);
        usertypeText.setText(custType);
        this.showCardLimits();
    }

    /**
     * 显示消费限额与卡面头像
     */
    final void showCardLimits() {
        this.onceLimitText.setText("单次消费限额 " + timeLimit + "元 ");
        this.dayLimitText.setText("日累计消费限额 " + dayLimit + "元 ");
        // If the card picture has not been saved, the header keeps whatever image the layout
        // supplies.
        if (cardImageFile != null && cardImageFile.exists()) {
            headerImage.setImageURI(Uri.fromFile(cardImageFile));
        }
    }

    @Override
    public void onClick(View v) {
        // The back button is the only view that registers this listener.
        if (v == backButton) {
            finish();
        }
    }

    /**
     * 从服务器获取用户信息
     */
    private void fetchUserInfo() {
        // Without a network, gid or userId, it returns silently and the screen keeps the stored
        // values.
        if (!StringUtils.isNetworkAvailable(this)) {
            return;
        }
        if (StringUtils.isEmpty(gid) || StringUtils.isEmpty(userId)) {
            return;
        }
        // The network handler is created once and reused by later requests from this activity.
        if (networkHandler == null) { //初始化网络层
            networkHandler = NetworkHandlerFactory.create();
        }
        List<NameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("gid", gid));
        params.add(new BasicNameValuePair("userid", userId));

        // 15 is passed as the timeout argument; the reply is handled by the callback, which
        // receives this activity.
        networkHandler.post(AppConfig.serverUrl + "/account/getuserinfo", params, 15, new PhoneCardAccountCallback(this));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the register call in onCreate.
        ActivityTracker.unregister(this);
    }
}
