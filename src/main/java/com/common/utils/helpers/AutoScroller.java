/*
 * Pages a ViewPager forward every five seconds, wrapping from the last page to the first, through
 * a task that a Handler posts and the task reposts after each step; start() queues the first step
 * and stop() removes the pending one.
 */
package com.common.utils.helpers;

import android.os.Handler;
import android.support.v4.view.ViewPager;

public class AutoScroller {

    private ViewPager viewPager;
    private int itemCount;
    private Handler handler;
    private Runnable scrollTask;
    private static final long interval = 5 * 1000L;

    public AutoScroller(ViewPager viewPager) {
        this.handler = new Handler();

        this.scrollTask = new Runnable() {

            @Override
            public void run() {
                itemCount = AutoScroller.this.viewPager.getAdapter()
                        .getCount();
                if (itemCount > 0) {
                    // With 3 pages on page 2, (2 + 1) % 3 = 0 wraps to the first page; with zero
                    // pages the repost is skipped, which ends the cycle.
                    int nextItem = (AutoScroller.this.viewPager
                            .getCurrentItem() + 1)
                            % itemCount;
                    AutoScroller.this.viewPager.setCurrentItem(nextItem, true);
                    handler.postDelayed(scrollTask, interval);
                }
            }
        };

        this.viewPager = viewPager;
    }

    public void stop() {
        if (handler != null) {
            handler.removeCallbacks(scrollTask);
        }
    }

    public void start() {
        handler.postDelayed(scrollTask, interval);
    }
}
