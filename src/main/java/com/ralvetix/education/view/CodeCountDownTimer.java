/*
 * Runs a countdown on a verification-code button: each tick locks the button and shows the
 * remaining whole seconds before the retry text, and the finish unlocks it with the retry label.
 */
package com.ralvetix.education.view;

import android.content.Context;
import android.os.CountDownTimer;
import android.widget.TextView;

/**
 * 获取验证码按钮倒计时：计时期间按钮不可点，显示剩余秒数；结束后恢复可点。
 */
public class CodeCountDownTimer extends CountDownTimer {

    private final TextView button;

    /**
     * @param context           not needed by the timer; kept for the callers
     * @param millisInFuture    total time, e.g. 60 * 1000
     * @param countDownInterval tick interval, e.g. 1000
     */
    public CodeCountDownTimer(Context context, TextView button, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.button = button;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // Enabled and clickable are cleared on every tick and set again together in onFinish, so
        // the two flags always change as a pair.
        button.setEnabled(false);
        button.setClickable(false);
        // Rounded up, so the first tick of a 60 s timer shows 60 rather than 59.
        long seconds = (millisUntilFinished + 999) / 1000;
        // With 1500 ms left, (1500 + 999) / 1000 gives 2; with exactly 1000 ms left it gives 1.
        button.setText(seconds + "秒后重新获取");
    }

    @Override
    public void onFinish() {
        button.setEnabled(true);
        button.setClickable(true);
        button.setText("重新获取验证码");
    }
}
