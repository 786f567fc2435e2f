/*
 * Lets the user clear stored messages through UserService. The clear button is shown selected and
 * disabled when the count is zero or after a successful clear. After clearing, it notifies
 * MessageFrame through its static updateHandler.
 */
package com.mirario.yunda.activity.account;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import com.mirario.yunda.BaseActivity;
import com.mirario.yunda.R;
import com.mirario.yunda.frame.MessageFrame;
import com.mirario.yunda.service.UserService;

public class MessageMngActivity extends BaseActivity implements View.OnClickListener{

    private View backBtn, clearMsgBtn;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_mng);

        initViews();
    }

    private void initViews(){
        backBtn = findViewById(R.id.back_btn);
        backBtn.setOnClickListener(this);
        clearMsgBtn = findViewById(R.id.clear_msg_lay);
        clearMsgBtn.setOnClickListener(this);

        refreshClearState();
    }

    private void refreshClearState(){
        // Any failure from the service is swallowed, and the button stays enabled.
        try{
            UserService userService = UserService.getInstance(this);
            if(userService.getMessageCount() == 0){
                clearMsgBtn.setSelected(true);
                clearMsgBtn.setEnabled(false);
            }
        }catch (Exception e){

        }
    }

    @Override
    public void onClick(View v) {
        if(v == backBtn){
            finish();
        }

        if(v == clearMsgBtn){
            clearMessages();
        }
    }

    private void clearMessages(){
        try{
            UserService userService = UserService.getInstance(this);
            userService.clearAll();
            Toast.makeText(this, "", Toast.LENGTH_SHORT).show();

            // The button is disabled right away so a second press cannot clear again.
            clearMsgBtn.setSelected(true);
            clearMsgBtn.setEnabled(false);

            // The handler is sent what = 6 only after clearAll returned. An exception jumps to the
            // catch and skips the notification.
            Message message = new Message();
            message.what = 6;
            MessageFrame.updateHandler.sendMessage(message);
        }catch (Exception e){
            Toast.makeText(this, "", Toast.LENGTH_SHORT).show();
        }
    }
}
