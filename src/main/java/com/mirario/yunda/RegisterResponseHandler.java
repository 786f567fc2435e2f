/*
 * Handles the HTTP reply to a registration request made from RegisterActivity. A 200 reply is
 * parsed with Gson into RegistRetBean. A zero retcode with a non-empty gid stores the gid in the
 * user database and AppConfig, writes the user's details into the activity's MapKeyStore, then
 * calls startActivityAndFinish with PwdSetActivity or LoginActivity depending on whether a
 * password is set. Every failure path shows a toast or message and calls showProgress(false), so
 * the activity's progress state is cleared.
 */
package com.mirario.yunda;

import android.widget.Toast;

import app.db.DataKeys;
import app.db.MapKeyStore;
import app.db.UserDatabaseHelper;
import com.google.gson.Gson;
import com.mirario.yunda.bean.RegistRetBean;
import http.HttpResponse2;
import net.ResponseCallback;
import org.apache.http.HttpStatus;
import util.AppConfig;
import util.StringUtils;

class RegisterResponseHandler implements ResponseCallback {

    /**
     * Values captured when the request was built; only gid and rsapbulic are taken from the reply,
     * and these four are stored exactly as given.
     */
    final RegisterActivity activity;
    final String userId;
    final String username;
    final String idNo;
    final String phone;

    RegisterResponseHandler(RegisterActivity activity, String userId, String username, String idNo, String phone) {
        this.activity = activity;
        this.userId = userId;
        this.username = username;
        this.idNo = idNo;
        this.phone = phone;
    }

    @Override
    public void callback(Object object) {
        // The cast assumes the network layer passes an HttpResponse2; any other object throws
        // ClassCastException here.
        HttpResponse2 response = (HttpResponse2) object;
        handleResponse(response);
    }

    public void handleResponse(HttpResponse2 response) {
        // Three status outcomes: 200 goes on to parse the body, 0 is reported as a timeout, and
        // any other code gets the generic failure toast.
        if (response.getStatusCode() == HttpStatus.SC_OK) {
            String body = response.getBody();

            if (StringUtils.isEmpty(body)) {

                Toast.makeText(activity,
                        activity.getText(R.string.bing_failure_toast), Toast.LENGTH_SHORT)
                        .show();
                activity.showProgress(false);

            } else {

                Gson gson = new Gson();
                try {
                    // Malformed JSON throws inside this try and lands in the catch, which treats
                    // it like any other failure.
                    RegistRetBean retBean = gson.fromJson(body, RegistRetBean.class);
                    if (retBean != null) {

                        // Only the exact string "0" counts as success; any other retcode,
                        // including null, shows the server's retmsg instead.
                        if ("0".equals(retBean.getRetcode())) {


                            // A success reply without a gid is still handled as a failure, because
                            // every step below needs the gid.
                            if (StringUtils.isEmpty(retBean.getGid())) {

                                Toast.makeText(activity,
                                        activity.getText(R.string.bing_failure_toast), Toast.LENGTH_SHORT)
                                        .show();
                                activity.showProgress(false);

                            } else {

                                // The gid is written to three places: the database default, the
                                // static AppConfig.defaultGid, and the key store below.
                                UserDatabaseHelper helper = new UserDatabaseHelper(activity);

                                helper.saveDefaultGid(retBean.getGid());
                                AppConfig.defaultGid = retBean.getGid();

                                // Assigned to activity.keyStore before any put, because every
                                // write below goes through that field.
                                activity.keyStore = MapKeyStore.getInstance(activity, true);
                                // Server URL and school code are written only when non-empty, so
                                // an empty value never replaces what the store already held; the
                                // other keys are written unconditionally.
                                if (!StringUtils.isEmpty(AppConfig.serverUrl)) {
                                    activity.keyStore.putValue(DataKeys.CacheKey.schoolURL.toString(),
                                            AppConfig.serverUrl);
                                }

                                if (!StringUtils.isEmpty(activity.schoolCode)) {
                                    activity.keyStore.putValue(DataKeys.UserInfoKey.schoolcode.toString(),
                                            activity.schoolCode);
                                }
                                activity.keyStore.putValue(DataKeys.UserInfoKey.userid.toString(), userId);
                                activity.keyStore.putValue(DataKeys.UserInfoKey.gid.toString(),
                                        retBean.getGid());
                                activity.keyStore.putValue(DataKeys.UserInfoKey.username.toString(), username);
                                activity.keyStore.putValue(DataKeys.UserInfoKey.idno.toString(), idNo);

                                activity.keyStore.putValue(DataKeys.UserInfoKey.rsapbulic.toString(),
                                        retBean.getRsapbulic());

                                activity.keyStore.putValue(DataKeys.UserInfoKey.phone.toString(), phone);
                                activity.keyStore.putValue(DataKeys.UserInfoKey.school.toString(),
                                        activity.selectedSchoolName);

                                // 如果密码没有设置
                                if (!retBean.isIspwdset()) {
                                    // A user without a password set is sent to set one; otherwise
                                    // the user is told to log in and is sent to LoginActivity.
                                    activity.startActivityAndFinish(PwdSetActivity.class);
                                } else {

                                    if (retBean.isIsfirstreg() && retBean.isIspwdset()) {

                                        Toast.makeText(activity,
                                                activity.getText(R.string.regist_to_login),
                                                Toast.LENGTH_LONG).show();

                                    } else {
                                        Toast.makeText(activity,
                                                activity.getText(R.string.regist_to_login),
                                                Toast.LENGTH_LONG).show();
                                    }

                                    activity.startActivityAndFinish(LoginActivity.class);
                                }
                            }
                        } else {

                            // Server-side rejection: the retmsg text is shown as-is through the
                            // activity's showMessage.
                            activity.showMessage(retBean.getRetmsg());
                            activity.showProgress(false);
                        }

                    } else {

                        Toast.makeText(activity,
                                activity.getText(R.string.bing_failure_toast), Toast.LENGTH_SHORT)
                                .show();
                        activity.showProgress(false);
                    }

                } catch (Exception e) {
                    // Any exception from parsing or from the storing steps above ends here, so a
                    // failure midway through the key-store writes can leave some keys already
                    // written.
                    e.printStackTrace();
                    Toast.makeText(activity,
                            activity.getText(R.string.bing_failure_toast), Toast.LENGTH_SHORT)
                            .show();
                    activity.showProgress(false);
                }
            }

        } else if (response.getStatusCode() == 0) {
            // Status 0 is the code this handler reports as a request timeout, per its message.
            activity.showProgress(false);
            Toast.makeText(activity, "绑定失败了，请求超时，请稍后再试", Toast.LENGTH_SHORT).show();
        } else {
            activity.showProgress(false);
            Toast.makeText(activity,
                    activity.getText(R.string.bing_failure_toast), Toast.LENGTH_SHORT)
                    .show();
        }

    }
}
