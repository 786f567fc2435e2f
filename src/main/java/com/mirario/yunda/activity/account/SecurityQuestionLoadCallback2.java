/*
 * Loads the list of selectable security questions for SecurityQuestionSetOrReActivity. A 200 body
 * is parsed through QuestionListTypeToken into questionBeans. From that list, the activity's
 * questionNames list and its caption-to-dictval map dictValueMap are rebuilt in list order.
 * Failures, timeouts and other statuses show a message, and 401 sends the user to login.
 */
package com.mirario.yunda.activity.account;

import net.ResponseCallback;
import http.HttpResponse2;
import util.StringUtils;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;

class SecurityQuestionLoadCallback2 implements ResponseCallback
{
    final SecurityQuestionSetOrReActivity activity;

    SecurityQuestionLoadCallback2(SecurityQuestionSetOrReActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void callback(Object response)
    {
        handleLoadQuestionsResponse((HttpResponse2) response);
    }

    public void handleLoadQuestionsResponse(HttpResponse2 response)
    {
        //用户取消了请求，不处理ui
        if (activity.requestCancelled)
        {
            return;
        }

        // The flag is cleared only after the cancel check, so a cancelled request leaves
        // requestInFlight unchanged.
        activity.requestInFlight = false;

        if (response.getStatusCode() == 200)
        {
            String strJson = response.getBody();

            if (StringUtils.isEmpty(strJson))
            {
                activity.loadingDialog.dismiss();
                activity.showSimpleMessageDialog("加载失败了");
                return;
            }

            try
            {
                Type listType = new QuestionListTypeToken(this).getType();

                activity.questionBeans = activity.gson.fromJson(strJson, listType);

                // On an empty or null list, the previous questionNames and dictValueMap stay as
                // they were.
                if (activity.questionBeans == null || activity.questionBeans.size() <= 0)
                {
                    activity.showSimpleMessageDialog("加载失败了");
                }
                else
                {
                    activity.questionNames = new ArrayList<String>();
                    activity.dictValueMap = new HashMap<String, String>();
                    for (int i = 0; i < activity.questionBeans.size(); ++i)
                    {
                        activity.questionNames.add(activity.questionBeans.get(i).getDictcaption());
                        // Captions are the map keys: two questions with the same caption appear
                        // twice in questionNames, but the later dictval replaces the earlier one
                        // in the map.
                        activity.dictValueMap.put(activity.questionBeans.get(i).getDictcaption(), activity.questionBeans.get(i).getId().getDictval());
                    }
                }

            }
            catch (Exception e)
            {
                activity.showSimpleMessageDialog("加载失败了");
                e.printStackTrace();
            }
            finally
            {
                // This runs for every outcome of the parse, so the loading dialog closes whether
                // the list loaded or failed.
                activity.loadingDialog.dismiss();
            }
        }
        else if (response.getStatusCode() == 401)
        {
            activity.loadingDialog.dismiss();
            activity.switchToLogin();
        }
        else if (response.getStatusCode() == 0)
        {
            activity.loadingDialog.dismiss();
            activity.showSimpleMessageDialog("保存失败了，请求超时，请稍后再试！");
        }
        else
        {
            activity.loadingDialog.dismiss();
            activity.showSimpleMessageDialog("加载失败了");
        }
    }
}
