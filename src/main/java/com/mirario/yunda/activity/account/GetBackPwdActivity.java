/*
 * Forgotten-password screen with a single answer field. Back closes the screen, and the header
 * right button opens PwdChangeActivity and closes this one. Next step only marks an empty answer
 * field with an error, and a filled field leads to nothing further here. Screen-off always
 * finishes the screen.
 */
package com.mirario.yunda.activity.account;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.mirario.yunda.BaseActivity;
import com.mirario.yunda.R;
import util.StringUtils;

public class GetBackPwdActivity extends BaseActivity implements View.OnClickListener {

    /**
     * 头部【返回】按钮
     */
    private View backButton;
    /**
     * 头部【修改密码】按钮
     */
    private View rightButton;
    /**
     * 【下一步】
     */
    private View nextLayout;

    private EditText questionText;

    private String pendingQuestion;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_loginmng_forget);
        initViews();
    }

    private void initViews() {
        backButton = findViewById(R.id.back_btn);
        backButton.setOnClickListener(this);
        rightButton = findViewById(R.id.right_btn);
        rightButton.setOnClickListener(this);
        questionText = (EditText) findViewById(R.id.forget_question);
        nextLayout = findViewById(R.id.forget_next_lay);
        nextLayout.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // This branch does not return, but the checks below compare against other views, so a back
        // tap runs nothing more.
        if (backButton == v) {
            finish();
        }
        if (rightButton == v) {
            // Finishing after the switch means back from the password change screen does not
            // return here.
            switchTo(PwdChangeActivity.class);
            finish();
        } else if (v == nextLayout) {
            checkQuestion();
        }
    }

    private void checkQuestion() {
        if (StringUtils.isEmpty(questionText.getText().toString())) {
            questionText.setError("");
        }
    }

    @Override
    public void onScreenOff() {
        super.onScreenOff();
        finish();
    }

}
