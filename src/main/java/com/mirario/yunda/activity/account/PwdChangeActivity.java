/*
 * Changes the logged-in user's password. It validates the old, new and repeated new password
 * fields, then posts them with the user id and settype reset to the pwdreset endpoint, and
 * PwdChangeCallback gets the reply. The user id is loaded from the key-value store before the
 * views are set up. A toggle switches both new-password fields between two input types, with
 * pwdVisible recording which one is in use. The screen closes when the screen turns off, and the
 * right button switches to GetBackPwdActivity.
 */
package com.mirario.yunda.activity.account;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.mirario.yunda.BaseActivity;
import com.mirario.yunda.R;
import com.mirario.yunda.view.LoadingDialog;

import app.db.DataKeys;
import app.db.MapKeyStore;
import util.AppConfig;
import util.StringUtils;
import net.NetworkHandlerFactory;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 修改密码
 */
public class PwdChangeActivity extends BaseActivity implements View.OnClickListener {

    private View backBtn, rightBtn, nextLay, showFlagBtn;
    private EditText oldPwdEdit,newPwdEdit,reNewPwdEdit;
    private ImageView showFlagImg;
    private String userId;
    /**
     * It starts false, matching the input type the fields are first shown with.
     */
    private boolean pwdVisible;

    LoadingDialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_loginmng_edit);

        loadUserId();

        initViews();

    }

    private void loadUserId(){
        // The store is created here if the base class has not already set it.
        if(keyValueMapDao == null){
            keyValueMapDao = MapKeyStore.getInstance(this);
        }
        userId = keyValueMapDao.getValue(DataKeys.UserInfoKey.gid.toString());
    }

    private void initViews(){
        backBtn = findViewById(R.id.back_btn);
        backBtn.setOnClickListener(this);
        rightBtn = findViewById(R.id.right_btn);
        rightBtn.setOnClickListener(this);
        nextLay = findViewById(R.id.edit_next_lay);
        nextLay.setOnClickListener(this);

        oldPwdEdit = (EditText) findViewById(R.id.edit_oldpwd);
        newPwdEdit = (EditText) findViewById(R.id.edit_newpwd);
        reNewPwdEdit = (EditText) findViewById(R.id.edit_renewpwd);

        showFlagBtn = findViewById(R.id.show_flag);
        showFlagBtn.setOnClickListener(this);
        showFlagImg = (ImageView) findViewById(R.id.show_flag_img);
    }

    @Override
    public void onClick(View view){
        if(view == backBtn){
            finish();
        }

        if(view == rightBtn){
            // The screen finishes after opening the recovery screen, so back does not return here.
            switchTo(GetBackPwdActivity.class);
            finish();
        }


        if(view == nextLay){
            validateAndSubmit();
        }

        if(view == showFlagBtn){
            togglePwdVisibility();
        }
    }

    @Override
    public void onScreenOff() {
        super.onScreenOff();
        finish();
    }


    /**
     * 是否显示密码
     */
    private void togglePwdVisibility(){
        // Both new-password fields always switch together, and the icon follows the same state.
        // The old-password field is never changed.
        if(pwdVisible){
            newPwdEdit.setInputType(0x81);
            reNewPwdEdit.setInputType(0x81);
            showFlagImg.setImageResource(R.drawable.iconfont_unselected);
        }else{
            newPwdEdit.setInputType(0x1);
            reNewPwdEdit.setInputType(0x1);
            showFlagImg.setImageResource(R.drawable.iconfont_pwdselected);
        }

        // After the type change, the cursor is put back at the end of any text.
        if(!StringUtils.isEmpty(newPwdEdit.getText().toString())){
            newPwdEdit.setSelection(newPwdEdit.getText().length());
        }
        if(!StringUtils.isEmpty(reNewPwdEdit.getText().toString())){
            reNewPwdEdit.setSelection(reNewPwdEdit.getText().length());
        }

        // The flag flips after the switch, so it always names the type now in use.
        pwdVisible = !pwdVisible;
    }

    /**
     * 校验信息并提交
     */
    private void validateAndSubmit(){
        // Checks run in order, and only the first failing field gets an error and focus.
        if(StringUtils.isEmpty(oldPwdEdit.getText().toString())){
            oldPwdEdit.setError("");
            oldPwdEdit.requestFocus();
        }else if(StringUtils.isEmpty(newPwdEdit.getText().toString())){
            newPwdEdit.setError("");
            newPwdEdit.requestFocus();
        }else if(newPwdEdit.getText().toString().trim().length() < 6
                || newPwdEdit.getText().toString().trim().length() > 20){
            newPwdEdit.setError(getString(R.string.pwdSizeError));
            newPwdEdit.requestFocus();
        }else if(StringUtils.isEmpty(reNewPwdEdit.getText().toString())){
            reNewPwdEdit.setError("");
            reNewPwdEdit.requestFocus();
        }else if(!newPwdEdit.getText().toString()
                .trim().equals(reNewPwdEdit.getText().toString().trim())){
            reNewPwdEdit.setError(getString(R.string.pwdNotError));
            reNewPwdEdit.requestFocus();
        }else{
            // Before sending, shown passwords are switched back to the hidden type with the same
            // steps as the toggle.
            if(pwdVisible){
                newPwdEdit.setInputType(0x81);
                reNewPwdEdit.setInputType(0x81);
                showFlagImg.setImageResource(R.drawable.iconfont_unselected);
                if(!StringUtils.isEmpty(newPwdEdit.getText().toString())){
                    newPwdEdit.setSelection(newPwdEdit.getText().length());
                }
                if(!StringUtils.isEmpty(reNewPwdEdit.getText().toString())){
                    reNewPwdEdit.setSelection(reNewPwdEdit.getText().length());
                }
                pwdVisible = !pwdVisible;
            }
            // The trimmed values are sent, not the raw text.
            submitReset(oldPwdEdit.getText().toString().trim(),
                    newPwdEdit.getText().toString().trim(),
                    reNewPwdEdit.getText().toString().trim());
        }
    }

    /**
     * 提交修改
     */
    private void submitReset(String last,String newPwd, String reNewPwd) {
        // These checks run after validation, so no request is made when offline or without a user
        // id.
        if(!StringUtils.isNetworkConnected(this)){
            showSimpleMessageDialog("网络无法连接");
            return;
        }

        if(StringUtils.isEmpty(userId)){
            showSimpleMessageDialog("数据加载失败了");
            return;
        }

        if(loadingDialog == null){
            loadingDialog = new LoadingDialog(this, "", false);
        }
        loadingDialog.show();

        if(networkHandler == null){
            networkHandler = NetworkHandlerFactory.create();
        }
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        // The user id, old, new and repeated passwords are sent in that order, followed by
        // settype.
        params.add(new BasicNameValuePair("", userId));
        params.add(new BasicNameValuePair("", last));
        params.add(new BasicNameValuePair("", newPwd));
        params.add(new BasicNameValuePair("", reNewPwd));
        params.add(new BasicNameValuePair("settype", "reset"));

        networkHandler.send(AppConfig.serverUrl + "/auth/pwdreset", params, 20,
                new PwdChangeCallback(this));

    }

    /**
     * The dialog cannot be cancelled, so only its button, handled by PwdChangeCloseListener,
     * dismisses it.
     */
    final void showMessage(String message){
        new AlertDialog.Builder(this)
                .setTitle(null)
                .setPositiveButton("", new PwdChangeCloseListener(this))
                .setCancelable(false)
                .setMessage(message)
                .show();
    }


}
