/*
 * Handles the home frame's banner request. A 200 body is read as a JSON list of strings, and the
 * first entry is Base64-decoded and written over the frame's top image file. The frame is then
 * told to reload that image. A 401 reply goes to the frame's expired-login handler, and other
 * statuses are ignored.
 */
package com.mirario.yunda.frame;

import com.google.gson.Gson;

import java.io.FileOutputStream;
import java.util.List;

import net.ResponseCallback;
import http.HttpResponse2;
import payment.util.Base64Codec;
import util.StringUtils;

class HomeFrameCallback implements ResponseCallback {

    final HomeFrame homeFrame;

    HomeFrameCallback(HomeFrame frame) {
        homeFrame = frame;
    }

    @Override
    public void callback(Object obj) {
        HttpResponse2 response = (HttpResponse2) obj;
        handleResponse(response);
    }

    public void handleResponse(HttpResponse2 response) {
        if (response.getStatusCode() == 200) {
            String resp = response.getBody();
            if (!StringUtils.isEmpty(resp)) {
                Gson gson = new Gson();
                try {
                    // The TypeToken subclass keeps the generic List<String> type for Gson; a null
                    // or empty list leaves the existing image file untouched.
                    List<String> bannerList = gson.fromJson(resp, new StringListTypeToken(this).getType());
                    if (bannerList != null && bannerList.size() != 0) {
                        String imageData = bannerList.get(0);
                        FileOutputStream outputStream = new FileOutputStream(homeFrame.topImageFile);
                        outputStream.write(Base64Codec.decode(imageData));
                        // The stream is closed before loadTopImage, so the whole decoded image is
                        // on disk when the frame reads it.
                        outputStream.close();
                        homeFrame.loadTopImage();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else if (response.getStatusCode() == 401) {
            homeFrame.handleExpiredLogin();
        }
    }
}
