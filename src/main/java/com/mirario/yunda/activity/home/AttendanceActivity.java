/*
 * Shows the attendance layout and wires its back button to close the screen; nothing else is
 * loaded or handled.
 */
package com.mirario.yunda.activity.home;

import android.os.Bundle;
import android.view.View;

import com.mirario.yunda.BaseActivity;
import com.mirario.yunda.R;

/**
 * @ClassName: AttendanceActivity 考勤
 */
public class AttendanceActivity extends BaseActivity implements View.OnClickListener {

    private View backView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_attendance);
        initBackButton();
    }

    private void initBackButton() {
        backView = findViewById(R.id.back_btn);
        backView.setOnClickListener(this);
    }

    /**
     * Only the back view has this listener, so any other view passed here is ignored.
     */
    @Override
    public void onClick(View v) {
        if (v == backView) {
            finish();
        }
    }
}
