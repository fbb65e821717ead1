/*
 * Shows a countdown as three boxed numbers for hours, minutes and seconds, separated by colons. A
 * caller sets the seconds left with setAllTime and then calls start. A java.util.Timer decrements
 * the count on its own thread each second and posts a message to a Handler, which redraws the
 * digits on the thread that built the view. When the count drops below zero, the timer is stopped
 * and the listener's onFinish is called.
 */
package com.common.customs;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Timer;
import java.util.TimerTask;

public class CountDownView extends LinearLayout {

    private TextView hourView, minuteView, secondView;

    /**
     * 倒计时结束监听
     */
    private OnTimeDownListener listener;

    /**
     * 定时器
     */
    private Timer timer;

    /**
     * 总时间(单位：秒)
     */
    private volatile long remainingTime;

    /**
     * Used with secondsPerMinute to split the seconds count into hour, minute and second fields.
     */
    private long secondsPerHour = 60 * 60;

    private long secondsPerMinute = 60;

    /**
     * 时间间隔为1秒
     */
    private long tickInterval = 1000;

    public CountDownView(Context context) {
        super(context);
        initViews(context);
    }

    public CountDownView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    /**
     * Children are added left to right as hours, colon, minutes, colon, seconds. Each colon is its
     * own instance because a view can have only one parent.
     */
    private void initViews(Context context) {
        setOrientation(LinearLayout.HORIZONTAL);

        hourView = createDigitView(context);
        this.addView(hourView);

        TextView separatorView = createSeparatorView(context);
        this.addView(separatorView);

        minuteView = createDigitView(context);
        this.addView(minuteView);

        separatorView = createSeparatorView(context);
        this.addView(separatorView);

        secondView = createDigitView(context);
        this.addView(secondView);
    }

    /**
     * Shows the new value at once but neither starts nor stops the timer. A negative value instead
     * stops it and fires onFinish immediately.
     */
    public void setAllTime(long remainingTime) {
        this.remainingTime = remainingTime;
        this.refreshDisplay();
    }

    public void setOnTimeDownListener(OnTimeDownListener listener) {
        this.listener = listener;
    }

    private TextView createDigitView(Context context) {
        TextView bulb = new TextView(context);
        bulb.setBackgroundResource(com.common.R.drawable.jz_common_rectangle_38_1);
        bulb.setTextColor(ContextCompat.getColor(context, com.common.R.color.white));
        bulb.setGravity(Gravity.CENTER);
        bulb.setTextSize(14f);
        bulb.setMinWidth(80);
        bulb.setPadding(10, 10, 10, 10);
        return bulb;
    }

    private TextView createSeparatorView(Context context) {
        TextView bulb = new TextView(context);
        bulb.setTextColor(ContextCompat.getColor(context, com.common.R.color.black));
        bulb.setGravity(Gravity.CENTER);
        bulb.setTextSize(22f);
        bulb.setText(":");
        bulb.setPadding(6, 5, 6, 5);
        return bulb;
    }

    /**
     * Splits the seconds by division and remainder: 3725 gives hour 1, minute (3725 - 3600) / 60 =
     * 2 and second 3725 - 3600 - 120 = 5, shown without padding as 1, 2, 5. Zero is still
     * displayed, and onFinish fires on the tick that takes the count to -1.
     */
    private void refreshDisplay() {
        if (remainingTime >= 0) {
            long hour = remainingTime / this.secondsPerHour;
            long minute = (remainingTime - this.secondsPerHour * hour) / this.secondsPerMinute;
            long second = remainingTime - this.secondsPerHour * hour - this.secondsPerMinute * minute;

            hourView.setText(String.valueOf(hour));
            minuteView.setText(String.valueOf(minute));
            secondView.setText(String.valueOf(second));
        } else {
            stop();
            if (listener != null) {
                listener.onFinish();
            }
        }
    }

    /**
     * 在创建视图的线程中刷新显示
     */
    private Handler handler = new Handler(Looper.myLooper(), new Handler.Callback() {
        // Runs on the looper of the thread that constructed the view, so refreshDisplay changes
        // the TextViews only there.
        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == 1) {
                refreshDisplay();
            }
            return false;
        }
    });

    public void start() {
        // A cancelled Timer cannot take new tasks, so each start stops the running one and builds
        // a fresh one. The first tick arrives one interval after start.
        stop();
        timer = new Timer();
        timer.schedule(new CountdownTask(), tickInterval, tickInterval);
    }

    /**
     * With no timer running this does nothing. Clearing the field lets start build a new Timer.
     */
    public void stop() {
        if (timer != null) {
            timer.cancel();
            timer.purge();
            timer = null;
        }
    }

    /**
     * Runs on the Timer's background thread once per tickInterval until the timer is cancelled.
     */
    private class CountdownTask extends TimerTask {
        @Override
        public void run() {
            // Only a message crosses threads here, after the count it shows. The text is changed
            // in the handler.
            remainingTime--;
            handler.sendEmptyMessage(1);
        }
    }

    /**
     * 倒计时结束回调接口
     */
    public interface OnTimeDownListener {
        /**
         * Called from refreshDisplay on the handler's thread, after the timer has been stopped.
         */
        void onFinish();
    }
}
