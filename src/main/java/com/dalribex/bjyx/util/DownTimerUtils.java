/*
 * Runs a 60-second resend countdown on a TextView using a Handler that reposts itself once a
 * second. The constructor disables the button, and start posts the first message. Each message
 * lowers tickSec and shows the remaining seconds until the count drops below zero, then restores
 * the text and re-enables the button. cancel only stops the reposting, while reset also restores
 * the count and re-enables the button.
 */
package com.dalribex.bjyx.util;

import android.os.Handler;
import android.os.Message;
import android.widget.TextView;

public class DownTimerUtils {

    /**
     * The button stays disabled until the countdown finishes or reset is called, even if start is
     * never called.
     */
    public DownTimerUtils(TextView btn) {
        getVerifyCodeButton = btn;
        getVerifyCodeButton.setEnabled(false);
    }

    public DownTimerUtils start() {
        // The first tick runs immediately, not after a second. It uses what 1, the same value as
        // MSG, so cancel and reset can remove it.
        mHandler.sendMessage(mHandler.obtainMessage(1));
        return this;
    }

    public void onTick(int second) {
        // Displays the field tickSec, not the second argument. The two are equal when called from
        // the handler.
        getVerifyCodeButton.setText(tickSec + "秒后重新发送");
    }

    public void onFinish() {
        getVerifyCodeButton.setText("发送短信验证码");
        getVerifyCodeButton.setEnabled(true);
    }

    /**
     * Leaves the button disabled and tickSec where it stopped. Calling start again carries on from
     * that value.
     */
    public void cancel() {
        mHandler.removeMessages(MSG);
    }

    /**
     * The count goes back to 60 so that the next start runs the full countdown again.
     */
    public void reset() {
        mHandler.removeMessages(MSG);
        this.tickSec = SECS_IN_FUTURE;
        // The UI change goes through post, so reset can be called from any thread.
        getVerifyCodeButton.post(new Runnable() {
            public void run() {
                getVerifyCodeButton.setEnabled(true);
                getVerifyCodeButton.setText("发送短信验证码");
            }
        });
    }

    private final static int SECS_IN_FUTURE = 60;

    /**
     * Counts down from 60. The ticks show 59 through 0, and one second after 0 the button is
     * restored, about 60 seconds after start.
     */
    private int tickSec = SECS_IN_FUTURE;

    private int delay = 1000;
    private final int MSG = 1;
    private TextView getVerifyCodeButton;

    // 每秒递减一次，倒计时结束后恢复按钮
    private Handler mHandler = new Handler() {
        // The decrement and the check are done while holding this DownTimerUtils instance's lock.
        public void handleMessage(Message msg) {
            synchronized (DownTimerUtils.this) {
                tickSec--;
                // The message is reposted only while the count is not negative, so the loop ends
                // by itself after the tick that shows 0.
                if (tickSec >= 0) {
                    onTick(tickSec);
                    sendMessageDelayed(obtainMessage(MSG), delay);
                } else {
                    onFinish();
                }
            }
        }
    };
}
