/*
 * Counts down from 60 seconds on a Timer thread and shows the remaining time on a TextView. run()
 * fires every second and posts the count to a Handler, which updates and disables the view. When
 * the count reaches 0 the Handler calls reset(), which stops the Timer and re-enables the view
 * with the retry text.
 */
package com.common.utils.helpers;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.TextView;

import java.util.Timer;
import java.util.TimerTask;

public class CountdownTimer extends TimerTask {

    private TextView textView;
    private Timer timer;
    // 每秒执行一次
    private long periodMillis = 1000L;
    // 剩余秒数
    private int remainingSeconds = 60;
    private Handler uiHandler;

    public CountdownTimer(TextView textView) {
        this.uiHandler = new Handler(Looper.myLooper(), new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                // run() sends the count before decrementing it, so 60 appears after one second and
                // 0 arrives on the 61st run.
                if (msg.what > 0) {
                    CountdownTimer.this.textView.setText(
                            String.format("请等待%s秒", msg.what));
                    CountdownTimer.this.textView.setEnabled(false);
                } else {
                    CountdownTimer.this.reset();
                }
                return false;
            }
        });
        this.textView = textView;
    }

    @Override
    public void run() {
        this.uiHandler.sendEmptyMessage(remainingSeconds);
        remainingSeconds--;
        System.out.println("TimerTask time = " + remainingSeconds);
    }

    public void start() {
        timer = new Timer();
        timer.schedule(this, periodMillis, periodMillis);
    }

    public void reset() {
        if (timer != null) {
            timer.cancel();
            timer.purge();
            timer = null;
        }
        textView.setText("重新获取验证码");
        textView.setEnabled(true);
    }
}
