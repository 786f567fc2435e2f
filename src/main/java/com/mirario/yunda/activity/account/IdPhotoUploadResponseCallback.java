/*
 * Reports the outcome of an ID photo upload from IdPhotoActivity. handleUploadResponse dismisses
 * activity.loadingDialog on every path and then shows a dialog, except on 401, where it calls
 * switchToLogin instead. A 200 body parsed to a RetCodeMsgBean with retcode "0" counts as success
 * and empties activity.base64Buffer. Every failure message carries whatever detail is available.
 */
package com.mirario.yunda.activity.account;

import com.google.gson.Gson;
import com.mirario.yunda.bean.RetCodeMsgBean;

import http.HttpResponse2;
import net.ResponseCallback;
import util.StringUtils;

/**
 * Handles the photo upload response for IdPhotoActivity.
 */
class IdPhotoUploadResponseCallback implements ResponseCallback {
    final IdPhotoActivity activity;

    IdPhotoUploadResponseCallback(IdPhotoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void callback(Object result) {
        this.handleUploadResponse((HttpResponse2) result);
    }

    public void handleUploadResponse(HttpResponse2 response) {
        if (response.getStatusCode() != 200) {
            if (response.getStatusCode() == 401) {
                this.activity.loadingDialog.dismiss();
                this.activity.switchToLogin();
            } else if (response.getStatusCode() == 0) {
                this.activity.loadingDialog.dismiss();
                this.activity.showSimpleMessageDialog("上传失败了，请求超时，请稍后再试！");
            } else {
                // Example: status 500 with message X is shown as the failure text followed by
                // ",500,X".
                this.activity.loadingDialog.dismiss();
                this.activity.showSimpleMessageDialog(
                        "上传失败了," + response.getStatusCode() + "," + response.getMessage());
            }
        } else {
            String json = response.getContent();
            if (StringUtils.isEmpty(json)) {
                this.activity.loadingDialog.dismiss();
                this.activity.showSimpleMessageDialog("上传失败");
            } else {
                Gson gson = new Gson();
                try {
                    RetCodeMsgBean ret = gson.fromJson(json, RetCodeMsgBean.class);
                    if (ret != null && "0".equals(ret.getRetcode())) {
                        this.activity.loadingDialog.dismiss();
                        this.activity.showSimpleMessageDialog("上传成功");
                        // setLength(0) empties the buffered Base64 data only after the server
                        // accepted it, so after any failure the buffer still holds the data.
                        this.activity.base64Buffer.setLength(0);
                    } else {
                        this.activity.loadingDialog.dismiss();
                        // A null bean appends nothing, otherwise the server's retmsg is appended;
                        // the catch below appends the exception message instead.
                        this.activity.showSimpleMessageDialog(
                                "上传失败了，请稍后再试！" + (ret == null ? "" : ret.getRetmsg()));
                    }
                } catch (Exception e) {
                    this.activity.loadingDialog.dismiss();
                    this.activity.showSimpleMessageDialog(
                            "上传失败了，请稍后再试！" + e.getMessage());
                }
            }
        }
    }
}
