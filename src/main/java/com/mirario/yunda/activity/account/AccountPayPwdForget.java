/*
 * Security-question step for recovering the pay password. onCreate reads the gid from the key
 * store, binds the views, then asks the getmyquestion endpoint for the user's questions, with
 * PayPwdQuestionCallback handling the reply. When the user taps next, all three answers must be
 * filled. They are copied into the first three entries of questions, which is serialised with Gson
 * and posted with the gid to checkmysecurityquestion; that reply goes to PayPwdForgetCallback.
 * requestCancelled and isChecked are package-visible state around these requests.
 */
package com.mirario.yunda.activity.account;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import app.db.DataKeys;
import app.db.MapKeyStore;
import com.google.gson.Gson;
import com.mirario.yunda.BaseActivity;
import com.mirario.yunda.R;
import com.mirario.yunda.bean.QuestionCheckBean;
import com.mirario.yunda.view.LoadingDialog;
import net.NetworkHandlerFactory;
import util.AppConfig;
import util.StringUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

public class AccountPayPwdForget extends BaseActivity implements View.OnClickListener {

    private TextView backBtn;
    private View nextStepLayout;
    private String gid;
    LoadingDialog loadingDialog;
    TextView question1View;
    TextView question2View;
    TextView question3View;
    private View checkQuestionTop;
    private EditText answer1View;
    private EditText answer2View;
    private EditText answer3View;
    Gson gson = new Gson();

    /**
     * Must hold at least three entries before the next button is used; onClick writes answers into
     * indexes 0, 1 and 2, and a null or shorter list throws.
     */
    List<QuestionCheckBean> questions;
    boolean requestCancelled = false;
    /**
     * Once checkAnswers sets this, further taps only re-show the loading dialog and send nothing;
     * nothing in this class sets it back to false.
     */
    boolean isChecked = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_question_check);
        // Order matters: gid must be loaded before loadQuestions builds its request, and the views
        // are bound before that request is sent.
        loadGid();
        initViews();
        loadQuestions();

    }

    private void loadGid() {
        if (keyValueMapDao == null) {
            keyValueMapDao = MapKeyStore.getInstance(this);
        }
        gid = keyValueMapDao.getValue(DataKeys.UserInfoKey.gid.toString());
    }

    private void initViews() {
        backBtn = (TextView) findViewById(R.id.back_btn);
        backBtn.setOnClickListener(this);
        backBtn.setText("");
        checkQuestionTop = findViewById(R.id.check_que_top);
        checkQuestionTop.setVisibility(View.GONE);
        nextStepLayout = findViewById(R.id.next_step_lay);
        nextStepLayout.setOnClickListener(this);
        answer1View = (EditText) findViewById(R.id.v_check_r1);
        answer2View = (EditText) findViewById(R.id.v_check_r2);
        answer3View = (EditText) findViewById(R.id.v_check_r3);
        question1View = (TextView) findViewById(R.id.v_check_q1);
        question2View = (TextView) findViewById(R.id.v_check_q2);
        question3View = (TextView) findViewById(R.id.v_check_q3);
    }

    @Override
    public void onClick(View v) {
        if (v == backBtn) {
            // Result code 2, with an intent naming QuestionCheckActivity, is set before finishing.
            setResult(2, new Intent(this, QuestionCheckActivity.class));
            finish();
        } else if (v == nextStepLayout) {
            // Any blank answer stops here with a message, and no request is sent.
            if (StringUtils.isEmpty(answer1View.getText().toString())
                    || StringUtils.isEmpty(answer2View.getText()
                    .toString())
                    || StringUtils.isEmpty(answer3View.getText()
                    .toString())) {
                showSimpleMessageDialog("您还有密保问题没有回答");
                return;
            }
            questions.get(0).setAnswer(answer1View.getText().toString());
            questions.get(1).setAnswer(answer2View.getText().toString());
            questions.get(2).setAnswer(answer3View.getText().toString());

            checkAnswers();
        }
    }

    @Override
    public void onScreenOff() {
        super.onScreenOff();
        // Turning the screen off closes this screen, so half-entered answers are discarded.
        finish();
        // 直接退出

    }

    private void loadQuestions() {
        if (!StringUtils.isNetworkAvailable(this)) {
            // Offline at start uses the non-cancelable dialog whose button goes to
            // PayPwdForgetExitListener; loadingDialog and networkHandler then stay null.
            showMessageDialog("网络无法连接");
        } else {
            requestCancelled = false;
            if (loadingDialog == null) {
                // The dialog is cancelable (third argument true), and its cancel listener receives
                // this activity.
                loadingDialog = new LoadingDialog(this, "", true);
                loadingDialog.setOnCancelListener(new AccountPayPwdCancelListener(this));
            }

            loadingDialog.show();

            if (networkHandler == null) {
                networkHandler = NetworkHandlerFactory.create();
            }

            List<BasicNameValuePair> nameValuePairs = new ArrayList<BasicNameValuePair>();
            nameValuePairs.add(new BasicNameValuePair("", gid));

            String url = AppConfig.serverUrl + "/security/getmyquestion";
            networkHandler.request(url, nameValuePairs, 15, new PayPwdQuestionCallback(this));
        }
    }

    final void showMessageDialog(String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this).setTitle(null)
                .setPositiveButton("", new PayPwdForgetExitListener(this))
                .setCancelable(false);
        builder.setMessage(message);
        builder.show();
    }

    /**
     * 提交密保问题答案
     */
    private void checkAnswers() {
        // Uses loadingDialog and networkHandler from loadQuestions without null checks, so
        // loadQuestions must have reached its network branch first.
        if (isChecked) {
            loadingDialog.show();
        } else {
            if (!StringUtils.isNetworkAvailable(this)) {
                showSimpleMessageDialog("网络无法连接");
            } else {
                requestCancelled = false;

                loadingDialog.setMessage("");
                loadingDialog.show();

                // A serialisation failure or an empty result shows a message and returns before
                // isChecked is set, so a later tap can try again.
                String queJson = "";
                try {
                    queJson = gson.toJson(questions);
                } catch (Exception e1) {
                    //失败时候提示用户
                    showSimpleMessageDialog("");
                    return;
                }
                if (StringUtils.isEmpty(queJson)) {
                    //失败时候提示用户
                    showSimpleMessageDialog("");
                    return;
                }
                List<BasicNameValuePair> nameValuePairs = new ArrayList<BasicNameValuePair>();
                nameValuePairs.add(new BasicNameValuePair("", gid));
                nameValuePairs.add(new BasicNameValuePair("checkqueandanswer", queJson));
                String url = AppConfig.serverUrl + "/security/checkmysecurityquestion";
                // Set before the request is sent, so a second tap cannot post the answers again.
                isChecked = true;

                networkHandler.request(url, nameValuePairs, 15, new PayPwdForgetCallback(this));

            }
        }
    }
}
