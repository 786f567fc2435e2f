/*
 * Static screen that shows the function introduction layout and closes when its back button is
 * tapped.
 */
package com.mirario.yunda.activity.account;

import android.os.Bundle;
import android.view.View;

import com.mirario.yunda.BaseActivity;
import com.mirario.yunda.R;

public class FunctionIntroduction extends com.mirario.yunda.BaseActivity implements View.OnClickListener {

    private View backButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_function_introduction);
        initViews();
    }

    private void initViews() {
        backButton = findViewById(R.id.back_btn);
        backButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only the back button is registered with this listener, so any other view never gets
        // here.
        if (backButton == v) {
            finish();
        }
    }

}
