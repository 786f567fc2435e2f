/*
 * Handles the server's answer to the login-password check that GestureSetupActivity runs after the
 * password dialog. handleVerifyResponse dismisses activity.loadingDialog first. A 200 body with
 * retcode "0" calls resetState, the same step the gesture verify listener takes on a correct
 * drawing. A non-zero retcode spends one of checkTryLimit, storing what is left or calling
 * lockOutAndLogout at zero. Other statuses and empty or unparsable bodies only show a toast, and
 * 401 calls switchToLogin.
 */
package com.mirario.yunda.activity.account;

import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.mirario.yunda.bean.RetCodeMsgBean;

import app.db.DataKeys;
import http.HttpResponse2;
import net.ResponseCallback;
import util.StringUtils;

/**
 * Handles the password check response for GestureSetupActivity.
 */
class GestureVerifyResponseCallback implements ResponseCallback {
    final GestureSetupActivity activity;

    GestureVerifyResponseCallback(GestureSetupActivity activity) {
        this.activity = activity;
    }

    @Override
    public void callback(Object result) {
        this.handleVerifyResponse((HttpResponse2) result);
    }

    public void handleVerifyResponse(HttpResponse2 response) {
        this.activity.loadingDialog.dismiss();
        // Non-200 outcomes never touch checkTryLimit; only a parsed reply with a non-zero retcode
        // counts as a wrong password.
        if (response.getStatusCode() != 200) {
            if (response.getStatusCode() == 401) {
                this.activity.loadingDialog.dismiss();
                this.activity.switchToLogin();
            } else if (response.getStatusCode() == 0) {
                this.activity.loadingDialog.dismiss();
                Toast.makeText(this.activity, "请求超时了，请稍后再试！", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(this.activity, "验证失败!", Toast.LENGTH_SHORT).show();
            }
        } else {
            String str = response.getContent();
            if (StringUtils.isEmpty(str)) {
                Toast.makeText(this.activity, "验证失败!", Toast.LENGTH_SHORT).show();
            } else {
                Gson gson = new Gson();
                // A malformed or "null" body is treated as a failed verification.
                RetCodeMsgBean ret;
                try {
                    ret = gson.fromJson(str,
                            RetCodeMsgBean.class);
                } catch (JsonParseException e) {
                    ret = null;
                }
                if (ret == null) {
                    Toast.makeText(this.activity, "验证失败!", Toast.LENGTH_SHORT).show();
                } else if ("0".equals(ret.getRetcode())) {
                    this.activity.resetState();
                } else {
                    // Example: checkTryLimit 3 becomes 2, "2" is stored under checkTryCnt and the
                    // toast reports 2 chances; from 1 it becomes 0 and lockOutAndLogout runs
                    // without writing the count.
                    this.activity.checkTryLimit = this.activity.checkTryLimit - 1;
                    if (this.activity.checkTryLimit <= 0) {
                        this.activity.lockOutAndLogout();
                    } else {
                        this.activity.keyValueMapDao.putValue(
                                DataKeys.CacheKey.checkTryCnt.toString(),
                                "" + this.activity.checkTryLimit);
                        Toast.makeText(this.activity,
                                "密码错误，还有" + this.activity.checkTryLimit + "次机会",
                                Toast.LENGTH_SHORT).show();
                    }
                }
            }
        }
    }
}
