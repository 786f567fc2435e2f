/*
 * Receives the HTTP response of the version check and parses its JSON body into an UpdateBean.
 * When the remote version is newer, it stores that version, shows the update dialog and tells the
 * main screen. A non-200 status, empty body, missing version or URL, or parse error ends with no
 * visible effect.
 */
package com.mirario.yunda.service;

import android.os.Message;

import com.google.gson.Gson;
import com.mirario.yunda.MainActivity;
import com.mirario.yunda.bean.UpdateBean;

import app.db.DataKeys;
import app.db.MapKeyStore;
import http.HttpResponse2;
import net.ResponseCallback;
import util.StringUtils;

/**
 * 更新检测响应处理器
 */
class UpdateResponseHandler implements ResponseCallback {

    final UpdateService service;
    UpdateResponseHandler(UpdateService service) {
        this.service = service;
    }

    /**
     * 接口：ResponseCallback
     */
    @Override
    public void callback(Object httpResponse) {
        // The cast assumes the callback always receives an HttpResponse2. Any other type throws
        // ClassCastException.
        handleResponse((HttpResponse2) httpResponse);
    }

    public void handleResponse(HttpResponse2 response) {

        if (response.getStatusCode() == 200) {

            String json = response.getBody();

            if (!StringUtils.isEmpty(json)) {

                Gson gson = new Gson();
                try {
                    UpdateBean remote = gson.fromJson(json, UpdateBean.class);

                    if (remote != null && !StringUtils.isEmpty(remote.getVersion())
                            && !StringUtils.isEmpty(remote.getDownloadurl())) {

                        // Only a negative result from compareVersions(currentVersion,
                        // remoteVersion) acts. Zero or positive leaves everything unchanged.
                        if (StringUtils.compareVersions(service.currentVersion, remote.getVersion()) < 0) {
                            MapKeyStore.getInstance(service.context).putValue(DataKeys.CacheKey.remoteVersion.toString(), remote.getVersion());

                            service.showUpdateDialog(remote.getDownloadurl(), remote.getRemark(), remote.getVersion());

                            // 通知主界面有新版本
                            Message msg = new Message();
                            msg.what = 1;
                            msg.obj = remote.getVersion();  // 直接当做字符串传过去
                            MainActivity.handler.sendMessage(msg);
                        }
                    }
                } catch (Exception e) {
                    // Malformed JSON and any other exception are only printed, so the user sees no
                    // dialog.
                    e.printStackTrace();
                }
            }
        }
    }

}
