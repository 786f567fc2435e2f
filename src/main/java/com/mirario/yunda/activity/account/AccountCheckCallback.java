/*
 * Handles the server's reply to the account check started from AccountLoginMng. A 200 reply with
 * retcode "0" opens PwdCheckCodeActivity, passing the bound email, uid and user id taken from the
 * manager. Any other outcome closes the loading dialog and shows either the server's retmsg or a
 * fixed failure message, and status 0 is reported as a timeout.
 */
package com.mirario.yunda.activity.account;

import android.content.Intent;

import com.google.gson.Gson;
import com.mirario.yunda.bean.RetCodeMsgBean;
import net.ResponseCallback;
import http.HttpResponse2;
import util.StringUtils;

class AccountCheckCallback implements ResponseCallback {
    final AccountLoginMng mng;

    AccountCheckCallback(AccountLoginMng mng) {
        this.mng = mng;
    }

    @Override
    public void callback(Object response) {
        handleCheckResponse((HttpResponse2) response);
    }

    public void handleCheckResponse(HttpResponse2 response) {
        if (response.getStatusCode() == 200) {
            String repText = response.getBody();

            if (StringUtils.isEmpty(repText)) {
                mng.loadingDialog.dismiss();
                mng.showSimpleMessageDialog("处理失败了，请稍后再试！");
                return;
            }

            Gson gson = new Gson();
            try {
                RetCodeMsgBean retCodeMsgBean = gson.fromJson(repText, RetCodeMsgBean.class);

                if (retCodeMsgBean == null) {
                    mng.loadingDialog.dismiss();
                    mng.showSimpleMessageDialog("处理失败了，请稍后再试！");
                    return;
                }

                // "0".equals returns false instead of throwing when retcode is null.
                if ("0".equals(retCodeMsgBean.getRetcode())) {
                    Intent intent = new Intent(mng, PwdCheckCodeActivity.class);
                    intent.putExtra("fromFlag", true);
                    // bindEmail is the field that AccountLoginCallback fills from its own reply's
                    // retmsg.
                    intent.putExtra("email", mng.bindEmail);
                    intent.putExtra("uid", mng.uid);
                    intent.putExtra("userid", mng.userId);
                    mng.startActivity(intent);
                    // The loading dialog is closed only after the next screen has been started.
                    mng.loadingDialog.dismiss();
                } else {
                    mng.loadingDialog.dismiss();
                    // A non-zero retcode shows the server's own retmsg as the dialog text.
                    mng.showSimpleMessageDialog(retCodeMsgBean.getRetmsg());
                }
            } catch (Exception ex) {
                mng.loadingDialog.dismiss();
                mng.showSimpleMessageDialog("处理失败了，请稍后再试！");
            }
        } else if (response.getStatusCode() == 0) {
            mng.loadingDialog.dismiss();
            mng.showSimpleMessageDialog("处理失败了，请求超时，请稍后再试！");
        } else {
            mng.loadingDialog.dismiss();
            mng.showSimpleMessageDialog("处理失败了，请稍后再试！");
        }
    }
}
