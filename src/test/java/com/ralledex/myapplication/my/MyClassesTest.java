/*
 * Tests the joined-classes screen against the stub backend. Membership is set by editing each
 * class's members array under the backend lock. The first test loads two classes, quits one and
 * checks both the row and the server membership. It then opens the remaining class, and shows that
 * a quit the server refuses leaves the row and the membership in place. The second test scrolls to
 * the end and pulls up to load the next page.
 */
package com.ralledex.myapplication.my;

import static com.ralledex.myapplication.TestBackend.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.ralledex.myapplication.R;
import com.ralledex.myapplication.TestBackend;
import com.ralledex.myapplication.entity.CourseData;
import com.ralledex.myapplication.grade.GradeInfoActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.Backend;

/** My classes from the server; quitting one removes it here and on the server; a row opens the class. */
@RunWith(RobolectricTestRunner.class)
public class MyClassesTest {

    @Test
    public void joinedClassesListedAndQuit() {
        TestBackend.signIn("w8b-cls-1", "Cleo");
        Backend backend = TestBackend.server().backend();
        JsonObject me = TestBackend.me();
        // The stub server's threads read these same objects, so edits are made while holding the
        // backend's lock.
        synchronized (backend) {
            backend.classes.get(0).getAsJsonArray("members").add(me.get("id"));
            backend.classes.get(1).getAsJsonArray("members").add(me.get("id"));
        }
        MyJoinedActivity mine = Robolectric.buildActivity(MyJoinedActivity.class).setup().get();
        ListView list = mine.findViewById(R.id.mygradeList);
        // The list is filled after a server call, so the test polls until both rows exist.
        TestBackend.waitFor(() -> list.getChildCount() == 2);
        assertEquals("初一数学提高班", ((TextView) list.getChildAt(0).findViewById(R.id.mygrade_name)).getText().toString());

        list.getChildAt(0).findViewById(R.id.exit_grade).performClick();
        TestBackend.waitFor(() -> list.getAdapter().getCount() == 1);
        assertEquals("退出班级成功", toast());
        // The quit must also remove the id from the server's copy of the first class.
        assertFalse(backend.classes.get(0).getAsJsonArray("members").contains(me.get("id")));

        // After the quit, position 0 holds the former second class, so the extra sent to the class
        // screen carries id 2.
        list.performItemClick(null, 0, 0);
        Intent open = shadowOf(mine).getNextStartedActivity();
        assertEquals(GradeInfoActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("2", ((CourseData) open.getSerializableExtra("mygrade")).getId());

        synchronized (backend) {
            me.addProperty("token", ""); // signed out elsewhere: the server refuses
        }
        // The test waits until the list's children show the single remaining row, so the tap hits
        // a live row.
        TestBackend.waitFor(() -> list.getChildCount() == 1);
        list.getChildAt(0).findViewById(R.id.exit_grade).performClick();
        TestBackend.waitFor(() -> "退出班级失败".equals(toast()));
        // A refused quit keeps the row in the adapter and the id in the second class's members.
        assertEquals(1, list.getAdapter().getCount());
        assertTrue(backend.classes.get(1).getAsJsonArray("members").contains(me.get("id")));
    }

    @Test
    public void pullingUpAddsTheNextPageOfClasses() {
        TestBackend.signIn("h3-cls-2", "Page");
        Backend backend = TestBackend.server().backend();
        JsonObject me = TestBackend.me();
        synchronized (backend) {
            // The user joins every class, so the first load shows four and the pull-up must bring
            // the fifth, id 5.
            for (JsonObject c : backend.classes) c.getAsJsonArray("members").add(me.get("id"));
        }
        MyJoinedActivity mine = Robolectric.buildActivity(MyJoinedActivity.class).setup().get();
        ListView list = mine.findViewById(R.id.mygradeList);
        TestBackend.waitFor(() -> list.getAdapter().getCount() == 4);
        list.setSelection(3); // scrolled to the end, then pulled up
        // The looper is idled so the scroll takes effect before the drag.
        shadowOf(Looper.getMainLooper()).idle();
        // A negative dy drags upward, which asks for the next page.
        PurchaseHistoryTest.pull(mine.findViewById(R.id.refresh_view), -800);
        TestBackend.waitFor(() -> list.getAdapter().getCount() == 5);
        assertEquals("5", ((CourseData) list.getAdapter().getItem(4)).getId());
    }
}
