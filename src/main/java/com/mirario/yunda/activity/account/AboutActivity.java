/*
 * Shows the About screen: the installed version, a marker when a newer version is known, and rows
 * for feedback, update check, app description and a call prompt. The installed version comes from
 * PackageManager into versionName; the newer version is read from the key store under
 * remoteVersion. Tapping the update row shows a LoadingDialog and sends a request to the
 * getlattestversion endpoint, with the reply handed to AboutUpdateCallback. requestCancelled is
 * package-visible and is cleared at the start of each check.
 */
package com.mirario.yunda.activity.account;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import app.db.DataKeys;
import com.mirario.yunda.BaseActivity;
import com.mirario.yunda.R;
import com.mirario.yunda.view.LoadingDialog;
import net.NetworkHandlerFactory;
import util.AppConfig;
import util.StringUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

public class AboutActivity extends BaseActivity implements View.OnClickListener {

    private View backBtn;
    private TextView versionNameView;
    TextView checkVersionView;
    TextView phoneView;
    private View suggestLayout;
    private View checkVersionLayout;
    private View appDescLayout;
    private View phoneLayout;
    LoadingDialog loadingDialog;
    String versionName;

    boolean requestCancelled = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_our);
        initViews();
    }

    private void initViews() {

        backBtn = findViewById(R.id.back_btn);
        backBtn.setOnClickListener(this);
        suggestLayout = findViewById(R.id.suggest_lay);
        suggestLayout.setOnClickListener(this);
        checkVersionLayout = findViewById(R.id.check_version_lay);
        checkVersionLayout.setOnClickListener(this);
        versionNameView = (TextView) findViewById(R.id.version_name);
        // versionName must be loaded before it is displayed and before the comparison below; if
        // the package lookup fails it stays null and the view shows the text null.
        loadVersionName();
        versionNameView.setText("" + versionName);
        checkVersionView = (TextView) findViewById(R.id.check_version_txt);

        String newVersionName = keyValueMapDao
                .getValue(DataKeys.CacheKey.remoteVersion.toString());
        // The hint appears only when both versions are non-empty and compareVersions returns a
        // negative value; otherwise the row keeps its layout text.
        if (!StringUtils.isEmpty(newVersionName) && !StringUtils.isEmpty(versionName)
                && StringUtils.compareVersions(versionName, newVersionName) < 0) {
            checkVersionView.setText("" + newVersionName);
            Drawable hintDrawable = getResources().getDrawable(R.drawable.iconfont_hint);
            // setCompoundDrawables draws nothing for a drawable without bounds, so each one is
            // given its minimum size first.
            hintDrawable.setBounds(0, 0, hintDrawable.getMinimumWidth(), hintDrawable.getMinimumHeight());
            Drawable rDrawable = getResources().getDrawable(R.drawable.iconfont_submenu);
            rDrawable.setBounds(0, 0, rDrawable.getMinimumWidth(), rDrawable.getMinimumHeight());
            checkVersionView.setCompoundDrawables(hintDrawable, null, rDrawable, null);
        }
        appDescLayout = findViewById(R.id.app_desc_lay);
        appDescLayout.setOnClickListener(this);
        phoneLayout = findViewById(R.id.clickphone);
        phoneLayout.setOnClickListener(this);
        phoneView = (TextView) findViewById(R.id.about_phone);

    }

    @Override
    public void onClick(View v) {

        // Clicks are matched by view identity against the fields stored in initViews.
        if (v == backBtn) {
            finish();
        } else if (v == suggestLayout) {
            startActivity(new Intent(this, SuggestActivity.class));
        } else if (v == checkVersionLayout) {
            checkVersion();
        } else if (v == appDescLayout) {
            switchTo(FunctionIntroduction.class);
        } else if (v == phoneLayout) {
            String phone = phoneView.getText().toString();
            // The call dialog appears only when the phone text view is non-empty; its buttons are
            // handled by AboutCallDialogListener and AboutDismissListener.
            if (!StringUtils.isEmpty(phone)) {

                AlertDialog.Builder builder = new AlertDialog.Builder(this).setTitle(null)
                        .setPositiveButton("", new AboutCallDialogListener(this))
                        .setNegativeButton("", new AboutDismissListener(this))
                        .setMessage("" + phone);

                builder.show();

            }
        }


    }

    private void loadVersionName() {
        PackageManager pm = getPackageManager();
        PackageInfo packageInfo;
        try {
            packageInfo = pm.getPackageInfo(getPackageName(), 0);
            if (packageInfo != null) {
                // A null PackageInfo or a missing package leaves versionName unchanged.
                versionName = packageInfo.versionName;
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * 检查更新
     */
    private void checkVersion() {
        // 第一步：检查网络可用不可用
        if (!StringUtils.isNetworkAvailable(this)) {
            showSimpleMessageDialog("网络无法连接");
        } else {
            requestCancelled = false;
            // The dialog and its cancel listener are created once and reused on later checks.
            if (loadingDialog == null) {
                loadingDialog = new LoadingDialog(this, "", false);
                loadingDialog.setOnCancelListener(new AboutCancelListener(this));
            }
            loadingDialog.setMessage("");
            loadingDialog.show();

            // networkHandler is inherited and created lazily, so repeated checks share one
            // handler.
            if (networkHandler == null) {
                networkHandler = NetworkHandlerFactory.create();
            }

            // versionName is reloaded before the request, though the request itself only sends the
            // platform parameter.
            loadVersionName();
            List<BasicNameValuePair> nameValuePairs = new ArrayList<BasicNameValuePair>();
            nameValuePairs.add(new BasicNameValuePair("platform", "android"));

            String url = AppConfig.serverUrl + "/common/getlattestversion";

            // The reply goes to AboutUpdateCallback, which receives this activity.
            networkHandler.request(url, nameValuePairs, 30, new AboutUpdateCallback(this));

        }
    }
}
