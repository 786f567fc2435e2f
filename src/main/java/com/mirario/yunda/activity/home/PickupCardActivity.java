/*
 * Lets a user report a found card. The form asks for the owner's staff or student number, the
 * owner's name, the finder's phone and a message. Send requires the number and the phone, copies
 * all four values into fields, then submitReport posts them with the stored gid while a loading
 * dialog is shown. The reply goes to PickupCardCallback. showMessageDialog shows a modal alert
 * whose OK button is handled by PickupCardExitListener. Clean empties all four inputs.
 */
package com.mirario.yunda.activity.home;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.mirario.yunda.BaseActivity;
import com.mirario.yunda.R;
import com.mirario.yunda.adapter.TabItemAdapter;
import com.mirario.yunda.domain.TabItem;
import com.mirario.yunda.view.LoadingDialog;

import app.db.DataKeys;
import app.db.MapKeyStore;
import net.NetworkHandlerFactory;
import util.ActivityTracker;
import util.AppConfig;
import util.StringUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class PickupCardActivity extends BaseActivity implements View.OnClickListener {
    private View backButton;
    private TabItemAdapter tabItemAdapter;
    private GridView tabGrid;
    private List<TabItem> tabItems;
    /**
     * Package-visible. It is created on the first send and reused for later sends.
     */
    LoadingDialog loadingDialog;
    private View cleanButton;
    private TextView lostNoText;
    private TextView lostNameText;
    private TextView pickerPhoneText;
    private TextView pickerWordsText;
    private View sendButton;
    /**
     * Read once in onCreate and sent as is; it stays null if no gid is stored.
     */
    private String userGid;
    /**
     * These four hold the form values captured when Send is tapped, and submitReport reads them.
     */
    private String stuempno;
    private String name;
    private String phone;
    private String message;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pickupcard);
        ActivityTracker.register(this);

        this.bindViews();
        // The gid is only needed at send time, so loading it after binding the views is enough.
        this.loadGid();
    }

    private void loadGid() {
        if (keyValueMapDao == null) {
            keyValueMapDao = MapKeyStore.getInstance(this);
        }
        userGid = keyValueMapDao.getValue(DataKeys.UserInfoKey.gid.toString());
    }

    private void bindViews() {
        tabGrid = (GridView) this.findViewById(R.id.tab_grid);
        backButton = findViewById(R.id.back_btn);
        backButton.setOnClickListener(this);

        cleanButton = findViewById(R.id.clean_btn);
        cleanButton.setOnClickListener(this);

        // The layout inputs are EditText views; TextView fields are enough because setError and
        // requestFocus are defined on TextView.
        lostNoText = (EditText) this.findViewById(R.id.lostno_txt);
        lostNameText = (EditText) this.findViewById(R.id.lostname_txt);
        pickerPhoneText = (EditText) this.findViewById(R.id.pickerphone_txt);
        pickerWordsText = (EditText) this.findViewById(R.id.pickerwords_txt);
        sendButton = findViewById(R.id.sendBtn);
        sendButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v == backButton) {
            finish();
        } else {
            // These are separate ifs, but the clean and send buttons are different views, so at
            // most one branch runs per tap.
            if (v == cleanButton) {
                lostNoText.setText(null);
                lostNameText.setText(null);
                pickerPhoneText.setText(null);
                pickerWordsText.setText(null);
            }
            if (v == sendButton) {
                stuempno = lostNoText.getText().toString();
                // Only the number and phone are required. An empty name or message is still sent
                // as an empty string.
                if (StringUtils.isEmpty(stuempno)) {
                    lostNoText.setError("请填写失卡者的学工号");
                    lostNoText.requestFocus();
                    return;
                }
                name = lostNameText.getText().toString();
                phone = pickerPhoneText.getText().toString();
                if (StringUtils.isEmpty(phone)) {
                    pickerPhoneText.setError("您的电话对于失卡者非常重要!");
                    pickerPhoneText.requestFocus();
                    return;
                }
                message = pickerWordsText.getText().toString();
                // Runs only after both required checks pass, because each failed check returns
                // early after focusing the bad field.
                submitReport();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityTracker.unregister(this);
    }

    private void submitReport() {
        // With no network, a dialog is shown and no loading indicator or request is started.
        if (!StringUtils.isNetworkAvailable(this)) {
            this.showSimpleMessageDialog("网络无法连接");
            return;
        }
        // The dialog is created once and shown again on every send.
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this, "正在加载...", false);
        }
        loadingDialog.show();

        if (networkHandler == null) { //初始化网络层
            networkHandler = NetworkHandlerFactory.create();
        }
        List<NameValuePair> params = new ArrayList<>();
        // Request field names the server expects, filled from the captured form values.
        params.add(new BasicNameValuePair("gid", userGid));
        params.add(new BasicNameValuePair("stuempno", stuempno));
        params.add(new BasicNameValuePair("name", name));
        params.add(new BasicNameValuePair("phone", phone));
        params.add(new BasicNameValuePair("message", message));

        // 15 is the timeout argument; the callback receives this activity to report the outcome.
        networkHandler.post(AppConfig.serverUrl + "/cardpickup/report", params, 15, new PickupCardCallback(this));
    }

    /**
     * 显示消息框
     */
    final void showMessageDialog(String message) {
        // Not cancelable, so the back key cannot dismiss it; the only way out is the OK button and
        // its listener.
        AlertDialog.Builder alertBuilder = new AlertDialog.Builder(this)
                .setTitle(null)
                .setPositiveButton("确定", new PickupCardExitListener(this))
                .setCancelable(false)
                .setMessage(message);
        alertBuilder.show();
    }
}
