/*
 * Pay-password management screen. onCreate loads the gid from the key store. initViews then wires
 * the back button and, only when the network is available, the edit and forgot rows, which open
 * AccountPayPwdReset and AccountPayPwdForget. checkPayPwdSet posts the gid to ispaypwdsetted and
 * hands the reply to PayPwdMngCallback.
 */
package com.mirario.yunda.activity.account;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import app.db.DataKeys;
import app.db.MapKeyStore;
import com.mirario.yunda.BaseActivity;
import com.mirario.yunda.R;
import com.mirario.yunda.view.LoadingDialog;
import net.NetworkHandlerFactory;
import util.AppConfig;
import util.StringUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

public class AccountPayPwdMng extends BaseActivity implements View.OnClickListener {

    View forgetLayout;
    private View backBtn;
    private View editLayout;
    private View editForgetLayout;
    private View noNetworkView;
    LoadingDialog loadingDialog;

    private String gid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_security_paypwd);
        loadGid();
        initViews();
    }

    private void loadGid() {
        if (keyValueMapDao == null) {
            keyValueMapDao = MapKeyStore.getInstance(this);
        }
        gid = keyValueMapDao.getValue(DataKeys.UserInfoKey.gid.toString());
    }

    private void initViews() {
        backBtn = findViewById(R.id.back_btn);
        backBtn.setOnClickListener(this);
        noNetworkView = findViewById(R.id.no_network_view);

        // When offline, the no-network view is shown and the method returns early, so the edit and
        // forgot rows get no click listeners and forgetLayout keeps its layout visibility.
        if (!StringUtils.isNetworkAvailable(this)) {
            noNetworkView.setVisibility(View.VISIBLE);
            return;
        }
        forgetLayout = findViewById(R.id.paypwd_edit_forget_lay);
        editLayout = findViewById(R.id.paypwd_edit_lay);
        editLayout.setOnClickListener(this);
        editForgetLayout = findViewById(R.id.paypwd_forget_lay);
        editForgetLayout.setOnClickListener(this);
        forgetLayout.setVisibility(View.VISIBLE);

    }

    @Override
    public void onClick(View v) {

        if (v == backBtn) {
            finish();
        } else if (v == editLayout) {
            startActivity(new Intent(this, AccountPayPwdReset.class));
        } else if (v == editForgetLayout) {
            startActivity(new Intent(this, AccountPayPwdForget.class));
        }
    }

    final void showMessageDialog(String message) {
        // The dialog cannot be dismissed by the back key or an outside touch; its only button is
        // handled by PayPwdMngExitListener.
        AlertDialog.Builder builder = new AlertDialog.Builder(this).setTitle(null)
                .setPositiveButton("", new PayPwdMngExitListener(this))
                .setCancelable(false);
        builder.setMessage(message);
        builder.show();
    }

    private void checkPayPwdSet() {
        // An empty gid stops here with a dialog, before the network is checked.
        if (StringUtils.isEmpty(gid)) {
            showMessageDialog("用户信息查询失败");
            return;
        }

        if (!StringUtils.isNetworkAvailable(this)) {
            // Offline, this reuses the no-network view from initViews rather than showing a
            // dialog.
            noNetworkView.setVisibility(View.VISIBLE);
        } else {

            // Created once, non-cancelable (third argument false), and reused on later calls.
            if (loadingDialog == null) {
                loadingDialog = new LoadingDialog(this, "", false);
            }
            loadingDialog.show();

            if (networkHandler == null) {
                networkHandler = NetworkHandlerFactory.create();
            }

            List<BasicNameValuePair> nameValuePairs = new ArrayList<BasicNameValuePair>();
            nameValuePairs.add(new BasicNameValuePair("", gid));

            String url = AppConfig.serverUrl + "/account/ispaypwdsetted";
            networkHandler.request(url, nameValuePairs, 20, new PayPwdMngCallback(
                    this));

        }
    }
}
