/*
 * Tests the purchase history screen after five purchases made through the stub server. The first
 * page shows four rows, newest first. Pulling up at the end adds the fifth purchase, and pulling
 * down at the top reloads only the first page. A row click opens the course detail with that
 * purchase's data. The pull helper is shared with other tests that need a drag gesture.
 */
package com.ralledex.myapplication.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.ralledex.myapplication.R;
import com.ralledex.myapplication.TestBackend;
import com.ralledex.myapplication.course.CourseInfoActivity;
import com.ralledex.myapplication.entity.MyPayHisData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The server's purchases, newest first, four a page; pulling up adds the next page; a row opens the course. */
@RunWith(RobolectricTestRunner.class)
public class PurchaseHistoryTest {

    @Test
    public void purchasesPagedAndOpenTheCourse() {
        TestBackend.signIn("w8b-pay-1", "Pat");
        for (String course : new String[]{"1", "2", "3", "4", "5"}) {
            TestBackend.buy(course);
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MyPayHisActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        MyPayHisActivity history = Robolectric.buildActivity(MyPayHisActivity.class, intent).setup().get();
        ListView list = history.findViewById(R.id.mypayhisList);
        TestBackend.waitFor(() -> list.getChildCount() == 4);
        View first = list.getChildAt(0);
        // Purchases are listed newest first, so the first row is the course bought last, course 5.
        assertEquals("力学小实验", text(first, R.id.paygrade_name));
        assertEquals("25元", text(first, R.id.paygrade_price));
        assertEquals("已更新0节课", text(first, R.id.paygrade_num));
        // The time text varies from run to run, so only its suffix is checked.
        assertTrue(text(first, R.id.paygrade_time).endsWith("购买"));

        View refresh = history.findViewById(R.id.refresh_view);
        list.setSelection(3); // scrolled to the end, then pulled up
        shadowOf(Looper.getMainLooper()).idle();
        pull(refresh, -800);
        TestBackend.waitFor(() -> list.getAdapter().getCount() == 5);
        // The fifth item is the oldest purchase, course 1.
        assertEquals("有理数专题", ((MyPayHisData) list.getAdapter().getItem(4)).getCourse_name());
        list.setSelection(0);
        shadowOf(Looper.getMainLooper()).idle();
        // A positive dy drags downward from the top, which reloads the first page and drops the
        // fifth row.
        pull(refresh, 800);
        TestBackend.waitFor(() -> list.getAdapter().getCount() == 4);

        // Position 1 is the second newest purchase, course 4.
        list.performItemClick(null, 1, 1);
        Intent open = shadowOf(history).getNextStartedActivity();
        assertEquals(CourseInfoActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("4", ((MyPayHisData) open.getSerializableExtra("paycoursedata")).getCourse_id());
    }

    /** A finger drag of dy pixels over the pull-to-refresh layout. */
    static void pull(View layout, int dy) {
        // The gesture presses at (100, 900), makes ten moves each one tenth of dy and 10 ms apart,
        // then lifts at 900 + dy after 120 ms. For dy = -800 the moves reach y = 820, 740, and so
        // on down to 100. Integer division makes each step exact when dy is a multiple of ten.
        long t = SystemClock.uptimeMillis();
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 900, 0));
        for (int i = 1; i <= 10; i++) {
            layout.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, 100, 900 + dy * i / 10, 0));
        }
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, 100, 900 + dy, 0));
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }
}
