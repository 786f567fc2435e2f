/*
 * Inflates the message detail layout in onCreate and does nothing more; it sends no request, and
 * its onClick handler has an empty body.
 */
package com.mirario.yunda.activity.message;

import android.os.Bundle;
import android.view.View;

import com.mirario.yunda.BaseActivity;
import com.mirario.yunda.R;

public class MessageDetailActivity extends BaseActivity implements View.OnClickListener{

    private	View			headerView;
    private String gid;
    private String messageId;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_detail);
    }


    @Override
    public void onClick(View v) {

    }
}
