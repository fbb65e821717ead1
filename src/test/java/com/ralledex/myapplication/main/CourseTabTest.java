/*
 * Robolectric tests of the main screen's course tab against the stub backend. The first test joins
 * the signed-in user to two backend classes, buys a course and seeds the last played video. It
 * then opens the tab through openCourseTab and checks the history row, the course list, switching
 * classes in a number-picker dialog, and the class homepage link. It also checks that the tab's
 * idle timer threads end once the activity is destroyed, and that a new activity reopens on the
 * class picked last. The second test drives CourseListAdapter directly, checking that a recycled
 * row takes its own item's prices.
 */
package com.ralledex.myapplication.main;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.ralledex.myapplication.R;
import com.ralledex.myapplication.TestBackend;
import com.ralledex.myapplication.course.CourseInfoActivity;
import com.ralledex.myapplication.course.CourseListAdapter;
import com.ralledex.myapplication.entity.CourseIndexData;
import com.ralledex.myapplication.entity.User;
import com.ralledex.myapplication.grade.GradeInfoActivity;
import com.ralledex.myapplication.pay.WechatpayActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.Set;
import java.util.stream.Collectors;

import stubserver.Backend;

/** The course tab shows the classes the user joined, the courses of the picked class, the class homepage and the last video. */
@RunWith(RobolectricTestRunner.class)
public class CourseTabTest {

    @Test
    public void joinedClassesTheirCoursesAndTheLastVideo() {
        // Signing in comes first because the membership edits below add this user's id, which only
        // exists once the backend knows the user.
        TestBackend.signIn("w6-course-1", "小周");
        Application app = RuntimeEnvironment.getApplication();
        Backend backend = TestBackend.server().backend();
        JsonObject me = TestBackend.me();
        // The member lists belong to the backend object, so the edits are made under its lock, as
        // one step against any other code that also locks on it.
        synchronized (backend) {
            backend.classes.get(0).getAsJsonArray("members").add(me.get("id"));
            backend.classes.get(1).getAsJsonArray("members").add(me.get("id"));
        }
        // The purchase sets up the later case where a row's join button opens the course info
        // screen rather than the pay screen.
        TestBackend.buy("3");
        // what the video player leaves behind
        User.getInstance().setPlayedVideoId(app, 2);
        User.getInstance().setPlayedVideoName(app, "有理数的运算");

        // Snapshot taken before the screen exists, so that after destroy any timer thread not in
        // this set can only have been started by this screen.
        Set<Thread> timersBefore = idleTimers();
        ActivityController<MainActivity> controller = openCourseTab();
        MainActivity main = controller.get();
        assertEquals(View.VISIBLE, main.findViewById(R.id.video_his_layout).getVisibility());
        assertEquals("上次播放:有理数的运算", ((TextView) main.findViewById(R.id.video_his_cname)).getText().toString());
        // Clicking the history row starts ClassInfoActivity with the stored video id, 2, as the
        // courseId extra.
        main.findViewById(R.id.video_his_layout).performClick();
        Intent video = shadowOf(main).getNextStartedActivity();
        assertEquals(ClassInfoActivity.class.getName(), video.getComponent().getClassName());
        assertEquals(2, video.getIntExtra("courseId", 0));

        ListView courses = main.findViewById(R.id.courseList);
        // The first joined class's courses load asynchronously; the wait ends when its two rows
        // are in the adapter.
        TestBackend.waitFor(() -> courses.getAdapter().getCount() == 2);
        assertEquals("初一数学提高班", ((TextView) main.findViewById(R.id.course_teaName)).getText().toString());
        // The expected count is the backend's current member list of that class, so it already
        // includes the user added above.
        assertEquals(backend.classes.get(0).getAsJsonArray("members").size() + "已加入", ((TextView) main.findViewById(R.id.course_joinPerson)).getText().toString());
        // A course that was not bought sends its join button to the pay screen.
        assertEquals(WechatpayActivity.class.getName(), join(main, courses, 0).getComponent().getClassName());

        // The title opens the class picker. Value 1 selects the second joined class, and the first
        // Button found depth-first in the dialog confirms the choice.
        shown(main).findViewById(R.id.txt_title).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        find(picker.getWindow().getDecorView(), NumberPicker.class).setValue(1);
        find(picker.getWindow().getDecorView(), Button.class).performClick();
        // The second class has one course; waiting for a count of 1 also proves the list was
        // replaced, not appended to.
        TestBackend.waitFor(() -> courses.getAdapter().getCount() == 1);
        assertEquals("英语口语班", ((TextView) shown(main).findViewById(R.id.txt_title)).getText().toString());
        assertEquals("生活英语100句", ((TextView) courses.getAdapter().getView(0, null, courses).findViewById(R.id.course_name)).getText().toString());
        Intent bought = join(main, courses, 0);
        assertEquals(CourseInfoActivity.class.getName(), bought.getComponent().getClassName());
        assertEquals("生活英语100句", ((CourseIndexData) bought.getSerializableExtra("coursedata")).getName());
        // a tap on the row opens the course too
        courses.performItemClick(courses.getAdapter().getView(0, null, courses), 0, 0);
        assertEquals("生活英语100句", ((CourseIndexData) shadowOf(main).getNextStartedActivity().getSerializableExtra("coursedata")).getName());
        // The course header opens the class homepage, with the class id passed as the string extra
        // brandId.
        main.findViewById(R.id.courseLayout).performClick();
        Intent homepage = shadowOf(main).getNextStartedActivity();
        assertEquals(GradeInfoActivity.class.getName(), homepage.getComponent().getClassName());
        assertEquals("2", homepage.getStringExtra("brandId"));
        // the tab's loads leave one idle timer running, and it stops with the screen
        TestBackend.waitFor(() -> ShadowDialog.getShownDialogs().stream().noneMatch(Dialog::isShowing));
        controller.pause().stop().destroy();
        // Threads end asynchronously after destroy, so this polls until every live idle timer is
        // one that was already running before the screen opened.
        TestBackend.waitFor(() -> timersBefore.containsAll(idleTimers()));

        // the picked class is kept: the tab opens on it next time
        MainActivity again = openCourseTab().get();
        ListView coursesAgain = again.findViewById(R.id.courseList);
        TestBackend.waitFor(() -> coursesAgain.getAdapter().getCount() == 1);
        assertEquals("英语口语班", ((TextView) again.findViewById(R.id.course_teaName)).getText().toString());
    }

    @Test
    public void aRecycledCourseRowShowsItsOwnPrices() {
        // Two items that differ in joined state and prices; the second one has an empty old price.
        CourseIndexData joined = new CourseIndexData(), open = new CourseIndexData();
        joined.setIs_set("1");
        joined.setPrice("30");
        joined.setOld_price("50");
        open.setIs_set("0");
        open.setPrice("20");
        open.setOld_price("");
        ListView list = new ListView(RuntimeEnvironment.getApplication());
        CourseListAdapter adapter = new CourseListAdapter(list.getContext(), Arrays.asList(joined, open));
        // The row built for position 0 is handed back as the convertView for position 1, so the
        // adapter must reset every field the first item set.
        View row = adapter.getView(1, adapter.getView(0, null, list), list);
        assertEquals(View.VISIBLE, row.findViewById(R.id.course_price).getVisibility());
        assertEquals("￥20", ((TextView) row.findViewById(R.id.course_price)).getText().toString());
        assertEquals(View.VISIBLE, row.findViewById(R.id.course_oldprice).getVisibility());
        // The old price stays visible, but its text must be the second item's empty value, not the
        // 50 left over from the first row.
        assertEquals("", ((TextView) row.findViewById(R.id.course_oldprice)).getText().toString());
    }

    /**
     * setup runs the activity through create, start and resume. Waiting for the 8 home feed rows
     * lets the home tab's first load finish before the course tab is opened with goout. Idling the
     * main looper runs the tab switch before the controller is returned.
     */
    private static ActivityController<MainActivity> openCourseTab() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        ListView feed = main.findViewById(R.id.classList);
        TestBackend.waitFor(() -> feed.getAdapter().getCount() == 8);
        main.findViewById(R.id.goout).performClick();
        shadowOf(main.getMainLooper()).idle();
        return controller;
    }

    /** The shown tab's view (the hidden home tab has views of the same ids). */
    private static View shown(MainActivity main) {
        // The fragment now in fragment_container, whose views are searched so that the same ids in
        // the hidden tab are not matched.
        return main.getSupportFragmentManager().findFragmentById(R.id.fragment_container).getView();
    }

    /** The course tabs' running idle timer threads. */
    private static Set<Thread> idleTimers() {
        // Thread.getAllStackTraces lists only live threads. They are matched by the name suffix of
        // CourseFragment's nested IdleTimerThread class.
        return Thread.getAllStackTraces().keySet().stream()
                .filter(t -> t.getClass().getName().endsWith("CourseFragment$IdleTimerThread")).collect(Collectors.toSet());
    }

    /** Clicks the join button of the course row at position; returns the screen it started. */
    private static Intent join(MainActivity main, ListView courses, int position) {
        courses.getAdapter().getView(position, null, courses).findViewById(R.id.join_btn).performClick();
        return shadowOf(main).getNextStartedActivity();
    }

    /**
     * Depth-first search that returns the view itself if it has the type, otherwise the first
     * match among its descendants in child order, or null if there is none.
     */
    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
