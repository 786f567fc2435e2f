/*
 * Loads the three security questions shown on AccountPayPwdForget. The JSON body is parsed into a
 * list of QuestionCheckBean through PayPwdQuestionTypeToken and kept in the activity's questions
 * field. The first three entries fill the three question views. Replies that arrive after
 * AccountPayPwdCancelListener sets requestCancelled are ignored.
 */
package com.mirario.yunda.activity.account;

import net.ResponseCallback;
import http.HttpResponse2;
import util.StringUtils;

import java.lang.reflect.Type;

class PayPwdQuestionCallback implements ResponseCallback {
    final AccountPayPwdForget forget;

    PayPwdQuestionCallback(AccountPayPwdForget forget) {
        this.forget = forget;
    }

    @Override
    public void callback(Object response) {
        handleQuestionCheckResponse((HttpResponse2) response);
    }

    public void handleQuestionCheckResponse(HttpResponse2 response) {
        //用户取消了请求，不处理ui
        if (forget.requestCancelled) {
            return;
        }

        if (response.getStatusCode() == 200) {
            String strJson = response.getBody();

            if (StringUtils.isEmpty(strJson)) {
                forget.loadingDialog.dismiss();
                forget.showMessageDialog("加载失败了");
                return;
            }

            try {

                // Gson needs the full generic type, which the TypeToken subclass supplies; with
                // List.class alone the QuestionCheckBean element type would be lost.
                Type questionsType = new PayPwdQuestionTypeToken(this).getType();

                forget.questions = forget.gson.fromJson(strJson, questionsType);

                // Fewer than three entries, for example a list of two, shows the warning; a list
                // of four fills the three views and the fourth entry is not shown.
                if (forget.questions == null || forget.questions.size() < 3) {
                    forget.loadingDialog.dismiss();
                    forget.showMessageDialog("对不起，您已经设置了支付密码，但无法查询到您的密保问题，数据可能被篡改，为了安全，请您联系管理人员进行修改。");
                } else {
                    forget.question1View.setText(forget.questions.get(0).getQuestion());
                    forget.question2View.setText(forget.questions.get(1).getQuestion());
                    forget.question3View.setText(forget.questions.get(2).getQuestion());
                    forget.loadingDialog.dismiss();
                }
            } catch (Exception e) {
                e.printStackTrace();
                forget.loadingDialog.dismiss();
                forget.showMessageDialog("加载失败了");
            }
        } else if (response.getStatusCode() == 401) {
            // 401 closes the loading dialog and sends the user back to login.
            forget.loadingDialog.dismiss();
            forget.switchToLogin();
        } else if (response.getStatusCode() == 0) {
            forget.loadingDialog.dismiss();
            forget.showMessageDialog("加载失败了，请求超时，请稍后再试！");
        } else {
            forget.loadingDialog.dismiss();
            forget.showMessageDialog("加载失败了");
        }
    }
}
