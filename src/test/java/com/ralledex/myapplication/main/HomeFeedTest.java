package com.ralledex.myapplication.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.ralledex.myapplication.R;
import com.ralledex.myapplication.TestBackend;
import com.ralledex.myapplication.course.CourseInfoActivity;
import com.ralledex.myapplication.entity.IndexClassData;
import com.ralledex.myapplication.entity.IndexLessonData;
import com.ralledex.myapplication.grade.ArticalInfoActivity;
import com.ralledex.myapplication.grade.GradeInfoActivity;
import com.ralledex.myapplication.utils.PullToRefreshLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** The home tab lists the server's classes, then its lessons; pull down and up page; each row opens its screen. */
@RunWith(RobolectricTestRunner.class)
public class HomeFeedTest {

    @Test
    public void feedPagesAndRowsOpenTheirScreens() {
        TestBackend.server();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        HomePageFragment home = (HomePageFragment) main.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        ListView list = main.findViewById(R.id.classList);
        PullToRefreshLayout refresh = main.findViewById(R.id.refresh_view);
        // page 1: four articles of classes (newest first), then four lessons
        TestBackend.waitFor(() -> list.getAdapter().getCount() == 8);
        assertEquals("家里能做的物理实验", ((IndexClassData) list.getItemAtPosition(0)).getName());
        assertEquals("孩子学编程的第一步", ((IndexClassData) list.getItemAtPosition(3)).getName());
        assertEquals("让角色动起来", ((IndexLessonData) list.getItemAtPosition(4)).getName());

        home.onLoadMore(refresh);
        TestBackend.waitFor(() -> list.getAdapter().getCount() == 14);
        assertEquals("每天十分钟口语练习", ((IndexClassData) list.getItemAtPosition(8)).getName());
        assertEquals("行程问题", ((IndexLessonData) list.getItemAtPosition(10)).getName());
        // page 3 holds the last lesson; page 4 finds nothing and leaves the feed as it was
        home.onLoadMore(refresh);
        TestBackend.waitFor(() -> list.getAdapter().getCount() == 15);
        home.onLoadMore(refresh);
        TestBackend.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertEquals(15, list.getAdapter().getCount());
        // the feed can be pulled again, and coming back after paging reloads it from the first page
        home.onRefresh(refresh);
        TestBackend.waitFor(() -> list.getAdapter().getCount() == 8);
        home.onLoadMore(refresh);
        TestBackend.waitFor(() -> list.getAdapter().getCount() == 14);
        controller.pause().resume();
        TestBackend.waitFor(() -> list.getAdapter().getCount() == 8 && refresh.getVisibility() == View.VISIBLE);

        View classRow = list.getAdapter().getView(0, null, list);
        assertEquals(ArticalInfoActivity.class, opened(main, classRow, R.id.classListItem, "classesDatas"));
        assertEquals(GradeInfoActivity.class, opened(main, classRow, R.id.toArticalLayout, "classesDatas"));
        View lessonRow = list.getAdapter().getView(4, null, list);
        assertEquals(GradeInfoActivity.class, opened(main, lessonRow, R.id.toGradeLayout, "gradeDatas"));
        assertEquals(CourseInfoActivity.class, opened(main, lessonRow, R.id.toCourseLayout, "homecoursedata"));

        // switching tabs and coming back shows the same feed, paged in rows included
        home.onLoadMore(refresh);
        TestBackend.waitFor(() -> list.getAdapter().getCount() == 14);
        main.findViewById(R.id.goout).performClick();
        main.findViewById(R.id.putin).performClick();
        shadowOf(main.getMainLooper()).idle();
        assertSame(home, main.homeFragment);
        assertTrue(home.isVisible());
        assertEquals(14, list.getAdapter().getCount());
    }

    /** Clicks the view, returns the class of the screen it opened, checking that the row's data went along as extra. */
    private static Class<?> opened(MainActivity main, View row, int id, String extra) {
        row.findViewById(id).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertNotNull(next.getSerializableExtra(extra));
        try {
            return Class.forName(next.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new RuntimeException(e);
        }
    }
}
