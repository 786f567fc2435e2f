/*
 * Applies the account-info reply to PhoneCardActivity: name, college and customer type replace the
 * activity's values, labels and keyValueMapDao entries only when the server sends a non-empty,
 * different value. Time and day limits are stored whenever present, the photo is decoded from
 * Base64 into cardImageFile, and showCardLimits then refreshes the limits. Any exception is
 * printed and the remaining steps are skipped; a 401 goes to login, and other statuses or an empty
 * body change nothing.
 */
package com.mirario.yunda.activity.home;

import com.google.gson.Gson;
import com.mirario.yunda.bean.AccountBean;

import java.io.FileOutputStream;

import http.HttpResponse2;
import app.db.DataKeys;
import net.ResponseCallback;
import payment.util.Base64Codec;
import util.StringUtils;

/**
 * Account information callback
 * 
 */
class PhoneCardAccountCallback implements ResponseCallback {
    
    final PhoneCardActivity activity;
    
    PhoneCardAccountCallback(PhoneCardActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void callback(Object object) {
        HttpResponse2 accountRes = (HttpResponse2) object;
        handleAccountResponse(accountRes);
    }
    
    public void handleAccountResponse(HttpResponse2 accountRes) {
        if (accountRes.getStatusCode() == 200) {
            String body = accountRes.getBody();
            if (!StringUtils.isEmpty(body)) {
                Gson gson = new Gson();
                try {
                    AccountBean account = gson.fromJson(body, AccountBean.class);
                    
                    if (account != null) {
                        // An empty or unchanged name leaves the label and stored value as they
                        // are, so no needless write happens.
                        if (!StringUtils.isEmpty(account.getAccname()) && !account.getAccname().equals(activity.userName)) {
                            activity.userName = account.getAccname();
                            activity.nameText.setText("姓名：" + activity.userName);
                            activity.keyValueMapDao.putValue(DataKeys.UserInfoKey.username.toString(), activity.userName);
                        }
                        
                        if (!StringUtils.isEmpty(account.getSchoolcollege()) && !account.getSchoolcollege().equals(activity.schoolCollege)) {
                            activity.schoolCollege = account.getSchoolcollege();
                            activity.propText.setText("学院：" + activity.schoolCollege);
                            activity.keyValueMapDao.putValue(DataKeys.UserProfileField.schoolcollege.toString(), activity.schoolCollege);
                        }
                        
                        // Gson leaves these boxed fields null when the JSON lacks them, which is
                        // why they are checked before use.
                        Double timeLimit = account.getTimelimit();
                        Double dayLimit = account.getDaylimit();
                        
                        if (timeLimit != null) {
                            // Concatenation with a double gives text such as "50.0" for a limit of
                            // 50, and that string is what gets stored.
                            activity.timeLimit = "" + timeLimit.doubleValue();
                            activity.keyValueMapDao.putValue(DataKeys.UserProfileField.timelimit.toString(), activity.timeLimit);
                        }
                        
                        if (dayLimit != null) {
                            activity.dayLimit = "" + dayLimit.doubleValue();
                            activity.keyValueMapDao.putValue(DataKeys.UserProfileField.daylimit.toString(), activity.dayLimit);
                        }
                        
                        if (!StringUtils.isEmpty(account.getCusttype()) && !account.getCusttype().equals(activity.custType)) {
                            activity.custType = account.getCusttype();
                            // Unlike name and college, the customer type is shown without a
                            // prefix.
                            activity.usertypeText.setText(activity.custType);
                            activity.keyValueMapDao.putValue(DataKeys.UserProfileField.custtype.toString(), activity.custType);
                        }
                        
                        if (!StringUtils.isEmpty(account.getPhoto())) {
                            // The decoded photo replaces any earlier file content each time a
                            // non-empty photo arrives.
                            FileOutputStream fOut = new FileOutputStream(activity.cardImageFile);
                            fOut.write(Base64Codec.decode(account.getPhoto()));
                            fOut.close();
                        }
                        
                        // Reached only if nothing above threw; a failed photo decode or write
                        // skips this refresh.
                        activity.showCardLimits();
                    }
                }
                catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }
        else if (accountRes.getStatusCode() == 401) {
            // Only 401 is acted on among the error statuses.
            activity.switchToLogin();
        }
    }
}
