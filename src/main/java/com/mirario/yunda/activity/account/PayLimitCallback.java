/*
 * Handles the reply to setting or closing the pay limit on AccountLimitActivity. The activity's
 * hasPayLimit is kept equal to the switch by PayLimitSwitchListener, and it decides what is saved:
 * the entered limit text or null. A success is shown through showMessageDialog, while every
 * failure uses the simple dialog.
 */
package com.mirario.yunda.activity.account;

import com.google.gson.Gson;
import com.mirario.yunda.bean.RetCodeMsgBean;

import app.db.DataKeys.UserProfileField;
import http.HttpResponse2;
import net.ResponseCallback;
import util.StringUtils;

/**
 * 设置或取消免密支付限额（/account/setpaylimit、/account/closepaylimit）的结果，
 * 成功后保存限额（取消时清空）并提示
 */
class PayLimitCallback implements ResponseCallback {
	final AccountLimitActivity activity;

	PayLimitCallback(AccountLimitActivity activity) {
		this.activity = activity;
	}

	@Override
	public void callback(Object obj) {
		handleResponse((HttpResponse2) obj);
	}

	public void handleResponse(HttpResponse2 res) {
		if (res.getStatusCode() == 200) {
			String jsonData = res.getBody();
			if (StringUtils.isEmpty(jsonData)) {
				activity.progressDialog.dismiss();
				activity.showSimpleMessageDialog("设置失败了，请稍后再试！");
				return;
			}
			try {
				RetCodeMsgBean rb = new Gson().fromJson(jsonData, RetCodeMsgBean.class);
				if (rb == null) {
					activity.progressDialog.dismiss();
					activity.showSimpleMessageDialog("设置失败了，请稍后再试！");
				} else if ("0".equals(rb.getRetcode())) {
					activity.progressDialog.dismiss();
					// hasPayLimit is read when the reply arrives, not when the request was sent,
					// so its value at that moment decides what is stored.
					if (activity.hasPayLimit) {
						// The text is stored exactly as typed, without parsing. For example, an
						// input of 50 is saved as the string "50".
						activity.keyValueMapDao.putValue(UserProfileField.paylimit.toString(), activity.limitInput.getText().toString());
					} else {
						activity.keyValueMapDao.putValue(UserProfileField.paylimit.toString(), null);
					}
					activity.showMessageDialog(rb.getRetmsg());
				} else {
					activity.progressDialog.dismiss();
					activity.showSimpleMessageDialog(rb.getRetmsg());
				}
			} catch (Exception e) {
				e.printStackTrace();
				activity.progressDialog.dismiss();
				activity.showSimpleMessageDialog("设置失败了，请稍后再试！");
			}
		} else if (res.getStatusCode() == 401) {
			activity.progressDialog.dismiss();
			activity.switchToLogin();
		} else if (res.getStatusCode() == 0) {
			activity.progressDialog.dismiss();
			activity.showSimpleMessageDialog("设置失败了，请求超时，请稍后再试！");
		} else {
			activity.progressDialog.dismiss();
			activity.showSimpleMessageDialog("设置失败了，请稍后再试！");
		}
	}
}
