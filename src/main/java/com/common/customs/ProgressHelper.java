/*
 * Animates a ProgressWheel from 1 up to a target value by posting a Runnable that raises the
 * progress by one unit roughly every millisecond. While doing so, it updates the wheel's text with
 * a label and the progress as a percentage of 360.
 */
package com.common.customs;

import android.os.Handler;
import android.os.Looper;

public class ProgressHelper {
    
    public static void animateProgress(final ProgressWheel wheel, final float progress) {
        // The first label is chosen when progress is 360 or more, the second otherwise.
        animateProgress(wheel, progress, progress >= 360 ? "已售完" : "未开始");
    }
    
    public static void animateProgress(final ProgressWheel wheel, final float progress, final String text) {
        wheel.setText(text + "\n0%");
        // Bound to the calling thread's Looper, so this must be called from a thread that has one,
        // such as the main thread.
        final Handler handler = new Handler(Looper.myLooper());
        // Advances the wheel one step per millisecond until the target is reached
        handler.postDelayed(new Runnable() {
            // Per-animation step counter, starting at 1.
            int count = 1;
        
            @Override
            public void run() {
                // progress is a float, so for a target of 100.5 the last step shown is 100.
                if(count <= progress) {
                    wheel.setProgress(count);
                    // For example, count 90 gives 90/360 = 0.25, which becomes 25%, while count 1
                    // gives 0.28 and is rounded up to 1%.
                    int percent = (int) Math.ceil((count/360f)*100);
                    // At a full 360 target, only the label is shown, without a percentage.
                    if(progress == 360) {
                        wheel.setText("\n" +text);
                    } else
                        wheel.setText(text + "\n" +percent + "%");
                    count ++;
                }
                else {
                    handler.removeCallbacks(this);
                    return;
                }
            
                // Reschedules itself 1 ms later, so a target of 360 takes about 360 posts.
                handler.postDelayed(this, 1);
            }
        }, 1);
    }
}
