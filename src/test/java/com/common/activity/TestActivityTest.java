/*
 * Builds TestActivity, lays its decor view out at 480 by 800 and feeds touch sequences straight to
 * the PullToRefreshLayout. After each relayout it reads the list's top: the header height while
 * refreshing, minus the footer height while loading, and 0 at rest. Child 0 of the layout is
 * measured as the header and child 2 as the footer.
 */
package com.common.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.common.R;
import com.common.refresh.PullToRefreshLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/** L03: TestActivity's list is pulled down to refresh and up to load more; each ends after 5 s. */
@RunWith(RobolectricTestRunner.class)
public class TestActivityTest {
    private View root;
    private PullToRefreshLayout layout;
    private View list;

    private void layOut() {
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
    }

    /** A finger put down at from, moved to to, and lifted; returns where the list then sits. */
    private int pull(float from, float to) {
        long t = SystemClock.uptimeMillis();
        // x stays at 240, the middle of the 480 px width; only y changes.
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 240, from, 0));
        for (int i = 1; i <= 10; i++) {
            // Ten evenly spaced moves: pull(100, 300) passes y = 120, 140, and so on up to 300.
            layout.dispatchTouchEvent(MotionEvent.obtain(t, t + i, MotionEvent.ACTION_MOVE, 240, from + (to - from) * i / 10, 0));
        }
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 11, MotionEvent.ACTION_UP, 240, to, 0));
        // The relayout makes getTop report the offset the layout kept after release.
        layOut();
        return list.getTop();
    }

    private int afterSeconds(int seconds) {
        // Advancing the paused looper by whole seconds runs the delayed finish: at 4 s the header
        // is still held open, and one second later it has closed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
        layOut();
        return list.getTop();
    }

    private void start() {
        TestActivity activity = Robolectric.buildActivity(TestActivity.class).setup().get();
        root = activity.getWindow().getDecorView();
        layout = activity.findViewById(R.id.pulltorefreshlayout);
        list = activity.findViewById(R.id.pullrecyclerview);
        layOut();
    }

    @Test
    public void pullDownRefreshesUntilTheListenerFinishes() {
        start();
        int head = layout.getChildAt(0).getMeasuredHeight();
        // A head shorter than a quarter of 800 keeps a pull of 2 * head + 40 on the screen.
        assertTrue(head > 0 && head < 800 / 4);
        assertEquals(head, pull(100, 100 + 2 * head + 40));
        assertEquals(head, afterSeconds(4));
        assertEquals(0, afterSeconds(1));
    }

    @Test
    public void shortPullSpringsBackAndPullUpLoadsMore() {
        start();
        int head = layout.getChildAt(0).getMeasuredHeight();
        int foot = layout.getChildAt(2).getMeasuredHeight();
        // A pull of only the head's height is too short and springs back to 0.
        assertEquals(0, pull(100, 100 + head));
        assertEquals(0, afterSeconds(5));
        // Pulling up from 700 by more than twice the footer height holds the list at -foot until
        // loading finishes.
        assertEquals(-foot, pull(700, 700 - 2 * foot - 40));
        assertEquals(0, afterSeconds(5));
    }
}
