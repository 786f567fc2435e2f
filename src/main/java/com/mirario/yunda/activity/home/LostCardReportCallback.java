/*
 * Handles the reply to a lost-card report. A 200 body is read as RetCodeMsgBean: retcode "0" means
 * success and clears the chosen card and the password on LostCardActivity, while any other code
 * shows the server's retmsg. 401 goes to login, and other failures show an error dialog.
 */
package com.mirario.yunda.activity.home;

import com.google.gson.Gson;
import com.mirario.yunda.bean.RetCodeMsgBean;

import http.HttpResponse2;
import net.ResponseCallback;
import util.StringUtils;

class LostCardReportCallback implements ResponseCallback {

	final LostCardActivity activity;

	LostCardReportCallback(LostCardActivity activity) {

		this.activity = activity;

	}

	@Override
	public void callback(Object result) {

		handleResponse((HttpResponse2) result);

	}

	public void handleResponse(HttpResponse2 response) {

		// Reset first, on every outcome, so another request can be made afterwards.
		activity.isQueryingCards = false;

		if (response.getCode() == 200) {

			String s = response.getBody();

			if (StringUtils.isEmpty(s)) {

				activity.loadingDialog.dismiss();

				activity.showSimpleMessageDialog("对不起，请求失败了！");

			} else {

				Gson gson = new Gson();

				try {

					RetCodeMsgBean r = gson.fromJson(s, RetCodeMsgBean.class);
					activity.loadingDialog.dismiss();

					if (!"0".equals(r.getRetcode())) {
						activity.showSimpleMessageDialog(r.getRetmsg());
					} else {
						// Clears the selection, so the form no longer holds the reported card or
						// its password.
						activity.cardNo = null;
						activity.passwordTxt.setText(null);
						activity.cardTxt.setHint(null);
						activity.cardTypes = null;
						activity.showMessage("挂失成功！");
					}

				} catch (Exception e) {

					activity.loadingDialog.dismiss();
					activity.showSimpleMessageDialog("对不起，请求失败了！");

				}

			}

		} else if (response.getCode() == 401) {

			activity.loadingDialog.dismiss();
			activity.switchToLogin();

		} else if (response.getCode() == 0) {

			// Code 0 is shown as a timeout message.
			activity.loadingDialog.dismiss();
			activity.showSimpleMessageDialog("请求超时，请稍后再试！");

		} else {

			activity.loadingDialog.dismiss();
			activity.showSimpleMessageDialog("对不起，请求失败了！");

		}

	}

}
