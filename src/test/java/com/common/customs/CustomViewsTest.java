/*
 * Builds the library's custom views inside one set-up BaseActivity and drives them with direct
 * calls and synthetic touches. It covers countdown digits and timer restarts, the pager's scroll
 * lock, scroll-change reports, input filtering, a header collapsed by list drags and the progress
 * wheel's drawn arc. Layout is done by hand with exact measure specs, and async work is let
 * through by idling the main looper or polling with TestBackend.waitFor.
 */
package com.common.customs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.PagerAdapter;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.common.framework.BaseActivity;
import com.ralledex.myapplication.TestBackend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CustomViewsTest {
    /**
     * JUnit makes a new instance for each test method, so each test gets its own activity.
     */
    private final BaseActivity activity = Robolectric.buildActivity(BaseActivity.class).setup().get();

    /** The countdown, the lockable pager, the scroll reporter and the emoji filter, each built and driven. */
    @Test
    public void customViewsFollowWhatTheirCallersDo() throws InterruptedException {
        CountDownView countdown = new CountDownView(activity);
        // 3725 s is 1 h 2 min 5 s, read as 1, 2 and 5 from children 0, 2 and 4.
        countdown.setAllTime(3725);
        assertEquals(Arrays.asList("1", "2", "5"), digits(countdown));
        countdown.start();
        // Once started, the last digit must drop from 5 to 4 within the wait.
        TestBackend.waitFor(() -> "4".equals(digits(countdown).get(2)));
        countdown.stop();
        List<String> finished = new ArrayList<>();
        countdown.setOnTimeDownListener(() -> finished.add("done"));
        // A negative total fires the finish listener at once, exactly once.
        countdown.setAllTime(-1);
        assertEquals(Arrays.asList("done"), finished);
        // a second start replaces the running timer: one tick a second, so 1 s ends after its second tick
        countdown.setAllTime(1);
        countdown.start();
        countdown.start();
        // Sleeping in real time and then draining the main looper runs whatever the timer has
        // posted. After 1.5 s only the first tick has passed, so no second finish has come yet.
        Thread.sleep(1500);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("done"), finished);
        TestBackend.waitFor(() -> finished.size() == 2);

        CustomViewPager pager = new CustomViewPager(activity);
        // A bare two-page adapter is enough for the pager to take touches.
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return 2;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }
        });
        MotionEvent down = touch(MotionEvent.ACTION_DOWN, 100);
        // Locked by default, the pager neither consumes nor intercepts the down event; once
        // unlocked, it consumes it.
        assertFalse(pager.onTouchEvent(down));
        assertFalse(pager.onInterceptTouchEvent(down));
        pager.setCanScroll(true);
        assertTrue(pager.onTouchEvent(down));

        ScrollViewChanged scroll = new ScrollViewChanged(activity);
        View content = new View(activity);
        // 1000 px of content in a 200 px viewport leaves room to scroll to 50; the listener
        // formats each report as new y before old y.
        content.setMinimumHeight(1000);
        scroll.addView(content);
        List<String> moves = new ArrayList<>();
        scroll.setOnScorllViewChangedListener((x, y, oldX, oldY) -> moves.add(y + "<-" + oldY));
        scroll.measure(View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
        scroll.layout(0, 0, 100, 200);
        scroll.scrollTo(0, 50);
        assertEquals(Arrays.asList("50<-0"), moves);

        UnEmojiEditText edit = new UnEmojiEditText(activity);
        edit.setText("hi");
        edit.setSelection(2);
        // The two-char surrogate pair inserted at the cursor is removed and a toast is shown,
        // while plain text inserted the same way stays.
        edit.getText().insert(2, "\uD83D\uDE00");
        assertEquals("hi", edit.getText().toString());
        assertEquals("不支持输入Emoji表情符号", ShadowToast.getTextOfLatestToast());
        edit.setSelection(2);
        edit.getText().insert(2, "ok");
        assertEquals("hiok", edit.getText().toString());
    }

    /** A vertical drag over the lists moves the header as far as the finger, down to its minimum height; dragging down with the list at its top opens it again. */
    @Test
    public void scrollerLinerMovesTheHeaderWithTheDrag() {
        // The header is 100 tall with a 20 minimum; the list is 300 tall and holds 20 rows of 40,
        // 800 in all, so it can scroll.
        ScrollerLiner liner = new ScrollerLiner(activity, null);
        liner.setOrientation(LinearLayout.VERTICAL);
        RootLiner header = new RootLiner(activity, null);
        header.setMinimumHeight(20);
        header.addView(new View(activity), new LinearLayout.LayoutParams(300, 100));
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                TextView row = new TextView(activity);
                row.setLayoutParams(new RecyclerView.LayoutParams(300, 40));
                return new RecyclerView.ViewHolder(row) {
                };
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            }

            @Override
            public int getItemCount() {
                return 20;
            }
        });
        liner.addView(header);
        liner.addView(list, new LinearLayout.LayoutParams(300, 300));
        liner.setHeader(header);
        liner.setRecyclerView_right(list);
        layout(liner);
        assertEquals(100, header.getHeight());

        // Moving from 150 to 100 is 50 up, which takes the header from 100 to 50.
        drag(liner, 150, 120, 110, 100);
        layout(liner);
        assertEquals(50, header.getHeight());
        // A further 60 up would reach -10, so the header stops at its 20 minimum.
        drag(liner, 150, 120, 90);
        layout(liner);
        assertTrue(header.isFullyCollapsed());
        assertEquals(20, header.getHeight());

        // A 110 px downward drag with the list at its top restores the full 100.
        drag(liner, 150, 180, 200, 260);
        layout(liner);
        assertTrue(header.isFullyExpanded());
        assertEquals(100, header.getHeight());
    }

    /** ProgressHelper steps the wheel to the given degrees: a quarter turn fills the top right of the ring only. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void progressHelperFillsTheWheelUpToItsDegrees() {
        ProgressWheel wheel = new ProgressWheel(activity, null);
        wheel.measure(View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
        wheel.layout(0, 0, 100, 100);
        ProgressHelper.animateProgress(wheel, 90);
        // One second of looper time lets the animation reach 90 degrees.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Bitmap bitmap = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        wheel.draw(new Canvas(bitmap));
        int r = 50 - 4;
        int c = (int) (r * Math.sqrt(0.5));
        // With r = 46 and c = (int) (46 * 0.707...) = 32, the point (82, 18) lies on the ring's
        // top right and must carry the fill colour, while (82, 82) on the bottom right stays light
        // grey.
        assertEquals(Color.parseColor("#4cb49c"), bitmap.getPixel(50 + c, 50 - c));
        assertEquals(Color.LTGRAY, bitmap.getPixel(50 + c, 50 + c));
    }

    private static List<String> digits(CountDownView view) {
        return Arrays.asList(((TextView) view.getChildAt(0)).getText().toString(),
                ((TextView) view.getChildAt(2)).getText().toString(), ((TextView) view.getChildAt(4)).getText().toString());
    }

    private static MotionEvent touch(int action, float y) {
        // Down time equals event time, and x is fixed at 10, so only y varies.
        return MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, 10, y, 0);
    }

    private static void drag(View view, float... ys) {
        view.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, ys[0]));
        for (int i = 1; i < ys.length; i++) {
            view.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, ys[i]));
        }
        // The up event repeats the last y, so the release adds no movement.
        view.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, ys[ys.length - 1]));
    }

    private static void layout(View view) {
        // Every layout uses exact specs of 300 by 400.
        view.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 300, 400);
    }
}
