/*
 * Shows the card-opening layout and closes itself when its back button is tapped; unlike the other
 * screens it does not register with ActivityTracker or load any data.
 */
package com.mirario.yunda.activity.home;

import android.os.Bundle;
import android.view.View;

import com.mirario.yunda.BaseActivity;
import com.mirario.yunda.R;

/**
 * 开通校园卡界面
 */
public class PhoneCardOpenActivity extends BaseActivity implements View.OnClickListener {
    private View backButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_phone_card_open);
        backButton = findViewById(R.id.back_btn);
        backButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v == backButton) {
            finish();
        }
    }
}
