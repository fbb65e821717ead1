/*
 * Robolectric tests exercise SearchCourseActivity against the stub server. They type a query,
 * press search, and idle until the list adapter reaches an expected count. Further pages are
 * requested by calling onLoadMore directly on the refresh layout. An item click is checked by
 * building GradeInfoActivity from the intent it starts. The local toast() helper reads only the
 * app's custom toast layout.
 */
package com.ralledex.myapplication.course;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.ralledex.myapplication.R;
import com.ralledex.myapplication.TestBackend;
import com.ralledex.myapplication.grade.GradeInfoActivity;
import com.ralledex.myapplication.utils.PullToRefreshLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Search classes, page on pull-up, open a class homepage; empty input and no match. */
@RunWith(RobolectricTestRunner.class)
public class SearchCourseActivityTest {

    @Test
    public void searchPagesAndOpensClass() {
        TestBackend.server();
        SearchCourseActivity search = Robolectric.buildActivity(SearchCourseActivity.class).setup().get();
        ListView list = search.findViewById(R.id.gradeList);
        ((EditText) search.findViewById(R.id.search_Txt)).setText("班");
        search.findViewById(R.id.search_Btn).performClick();
        // With the query "班", the first page holds four matches; a fifth only arrives on the next
        // page.
        TestBackend.waitFor(() -> list.getAdapter().getCount() == 4);
        assertEquals("初一数学提高班", text(list, 0, R.id.grade_name));
        // The member count is derived from the live members array of the server's first class, so
        // the test follows whatever the backend seeds.
        assertEquals(TestBackend.server().backend().classes.get(0).getAsJsonArray("members").size() + "人已加入",
                text(list, 0, R.id.grade_joinnum));

        // onLoadMore is called directly instead of simulating a pull-up gesture; the next page is
        // appended to the four rows already shown.
        search.onLoadMore((PullToRefreshLayout) search.findViewById(R.id.refresh_view));
        TestBackend.waitFor(() -> list.getAdapter().getCount() == 5);
        assertEquals("物理实验班", text(list, 4, R.id.grade_name));

        // Clicking position 4, the row added by paging, should open that class's homepage.
        list.performItemClick(null, 4, 4);
        Intent next = shadowOf(search).getNextStartedActivity();
        assertEquals(GradeInfoActivity.class.getName(), next.getComponent().getClassName());
        GradeInfoActivity grade = Robolectric.buildActivity(GradeInfoActivity.class, next).setup().get();
        TextView name = grade.findViewById(R.id.gradeinfo_Name);
        // The homepage loads its name from the server, so the test waits until it matches the
        // searched row.
        TestBackend.waitFor(() -> "物理实验班".contentEquals(name.getText()));
    }

    @Test
    public void emptySearchIsRefusedAndNoMatchIsSaid() {
        TestBackend.server();
        SearchCourseActivity search = Robolectric.buildActivity(SearchCourseActivity.class).setup().get();
        search.findViewById(R.id.search_Btn).performClick();
        // The empty-input check runs before any request, so one idle of the looper is enough to
        // post its toast.
        shadowOf(search.getMainLooper()).idle();
        assertEquals("请输入搜索内容", toast());

        ((EditText) search.findViewById(R.id.search_Txt)).setText("没有这个班");
        search.findViewById(R.id.search_Btn).performClick();
        TestBackend.waitFor(() -> "没有找到合适的班级".equals(toast()));
        // A query with no match shows a toast and leaves the adapter empty.
        assertEquals(0, ((ListView) search.findViewById(R.id.gradeList)).getAdapter().getCount());
    }

    private static String text(ListView list, int row, int id) {
        return ((TextView) list.getAdapter().getView(row, null, list).findViewById(id)).getText().toString();
    }

    private static String toast() {
        // Returns null only when no toast has been shown; otherwise it reads the title TextView
        // inside the app's custom toast view.
        return ShadowToast.getLatestToast() == null ? null
                : ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.uu_toast_tv_title)).getText().toString();
    }
}
