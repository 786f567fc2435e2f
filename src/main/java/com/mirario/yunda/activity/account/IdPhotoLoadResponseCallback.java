/*
 * Reads the photo load response for IdPhotoActivity. Only when a 200 body parses to a
 * RetCodeMsgBean with retcode "0" does it set the upload tip text, make nextBtn clickable and set
 * autoUpload. Every other outcome only dismisses activity.loadingDialog, with 401 also calling
 * switchToLogin, and no error is shown to the user.
 */
package com.mirario.yunda.activity.account;

import com.google.gson.Gson;
import com.mirario.yunda.bean.RetCodeMsgBean;

import http.HttpResponse2;
import net.ResponseCallback;
import util.StringUtils;

/**
 * Handles the photo load response for IdPhotoActivity.
 */
class IdPhotoLoadResponseCallback implements ResponseCallback {
    final IdPhotoActivity activity;

    IdPhotoLoadResponseCallback(IdPhotoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void callback(Object result) {
        this.handleLoadResponse((HttpResponse2) result);
    }

    public void handleLoadResponse(HttpResponse2 response) {
        // Unlike the upload callback, failures here show no dialog; status 0 and other errors just
        // close the loading dialog.
        if (response.getStatusCode() != 200) {
            if (response.getStatusCode() == 401) {
                this.activity.loadingDialog.dismiss();
                this.activity.switchToLogin();
            } else {
                this.activity.loadingDialog.dismiss();
            }
        } else {
            String json = response.getContent();
            if (StringUtils.isEmpty(json)) {
                this.activity.loadingDialog.dismiss();
            } else {
                Gson gson = new Gson();
                try {
                    RetCodeMsgBean ret = gson.fromJson(json, RetCodeMsgBean.class);
                    if (ret != null && "0".equals(ret.getRetcode())) {
                        this.activity.loadingDialog.dismiss();
                        this.activity.uploadTipTxt.setText("标准证件照上传");
                        this.activity.nextBtn.setClickable(true);
                        this.activity.autoUpload = true;
                    } else {
                        this.activity.loadingDialog.dismiss();
                    }
                } catch (Exception e) {
                    // Parse errors are swallowed, leaving nextBtn and autoUpload as they were.
                    this.activity.loadingDialog.dismiss();
                }
            }
        }
    }
}
