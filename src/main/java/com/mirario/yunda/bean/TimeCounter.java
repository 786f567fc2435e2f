/*
 * Counts down on an optional button, disabling it and showing the seconds left on each tick, then
 * restoring the resend label and making it clickable again when finished.
 */
package com.mirario.yunda.bean;

import android.os.CountDownTimer;
import android.widget.Button;

public class TimeCounter extends CountDownTimer {
    private Button cntBtn;
    public TimeCounter(long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
    }

    @Override
    public void onFinish() {
        // If no button has been set, ticks and finishing do nothing.
        if(cntBtn!=null){
            cntBtn.setText("重新发送");
            cntBtn.setClickable(true);
        }
    }

    @Override
    public void onTick(long millisUntilFinished) {
        if(cntBtn!=null){
            cntBtn.setClickable(false);
            // Integer division truncates, so 59,800 ms left shows 59s.
            cntBtn.setText("重新发送（"+millisUntilFinished/1000L+"s）");
        }
    }

    public Button getCntBtn() {
        return cntBtn;
    }

    public void setCntBtn(Button cntBtn) {
        this.cntBtn = cntBtn;
    }
}
