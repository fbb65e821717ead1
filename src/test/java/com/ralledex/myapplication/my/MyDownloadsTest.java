/*
 * Tests the downloads screens with real downloads started from the course detail after buying two
 * courses. Three lectures are downloaded: two in the first course and one in the second. The
 * course list must show both courses, and the mine tab's query must return the same courses in the
 * same order. A course row opens its lectures, and a lecture row starts the player. Deletes go
 * through a confirm dialog whose Cancel keeps the data and whose Confirm removes the download
 * records, as checked with find.
 */
package com.ralledex.myapplication.my;

import static com.ralledex.myapplication.course.LectureDownloadTest.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.ralledex.myapplication.R;
import com.ralledex.myapplication.TestBackend;
import com.ralledex.myapplication.course.CourseInfoActivity;
import com.ralledex.myapplication.course.LectureDownloadTest;
import com.ralledex.myapplication.entity.CourseVideoDownInfo;
import com.ralledex.myapplication.entity.User;
import com.ralledex.myapplication.main.ClassInfoActivity;
import com.ralledex.myapplication.main.MyselfFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** My downloads, per course then per lecture; a lecture opens in its player; deleting asks first. */
@RunWith(RobolectricTestRunner.class)
public class MyDownloadsTest {

    @Test
    public void downloadsByCourseThenLectureAndDeleted() {
        TestBackend.signIn("w8b-mydl-1", "Dan");
        TestBackend.buy("1");
        TestBackend.buy("2");
        // Downloads are only written with external storage reported as mounted, so the state is
        // set before any download starts.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // The arguments are course id, row position and lecture id. The first course's rows 0 and
        // 1 give lectures 1 and 2, and the second course's row 0 gives lecture 4.
        download("1", 0, 1);
        download("1", 1, 2);
        download("2", 0, 4);

        MyDownLoadActivity courses = Robolectric.buildActivity(MyDownLoadActivity.class).setup().get();
        ListView courseList = courses.findViewById(R.id.mydownList);
        // No wait is used here, so the course rows must be present as soon as setup returns.
        assertEquals(2, courseList.getChildCount());
        View first = row(courseList, R.id.courseName, "有理数专题");
        row(courseList, R.id.courseName, "一元一次方程");
        // the mine tab's query finds the courses of all downloads, too
        List<String> names = new ArrayList<>();
        // The fragment is created but never attached; only its query method is called.
        for (CourseVideoDownInfo course : new MyselfFragment().loadDownloadInfos(User.getInstance().getUserId(courses))) {
            names.add(course.getName());
        }
        assertEquals(Arrays.asList("有理数专题", "一元一次方程"), names);

        first.findViewById(R.id.downcourseListLayout).performClick();
        Intent intent = shadowOf(courses).getNextStartedActivity();
        // The course row passes the course id as an int extra, which is 1 for the first course.
        assertEquals(1, intent.getIntExtra("courseId", 0));
        // Robolectric doesn't start the next activity itself, so the recorded intent is used to
        // build it.
        MyDownLoadInfoActivity lectures = Robolectric.buildActivity(MyDownLoadInfoActivity.class, intent).setup().get();
        ListView lectureList = lectures.findViewById(R.id.mydownInfoList);
        assertEquals(2, lectureList.getChildCount());
        row(lectureList, R.id.class_name, "有理数的概念").findViewById(R.id.courseListLayout).performClick();
        Intent play = shadowOf(lectures).getNextStartedActivity();
        assertEquals(ClassInfoActivity.class.getName(), play.getComponent().getClassName());
        assertEquals(1, play.getIntExtra("courseId", 0));

        row(lectureList, R.id.class_name, "有理数的运算").findViewById(R.id.down_icon).performClick();
        // Confirming removes only lecture 2: the list keeps one row and find no longer returns
        // that lecture.
        confirm("确定删除本课时？", com.common.R.id.common_dialog_bt_Confirm);
        assertEquals(1, lectureList.getAdapter().getCount());
        assertNull(find(2));

        View other = row(courseList, R.id.courseName, "一元一次方程");
        other.findViewById(R.id.delete_course).performClick();
        // Cancel must leave both courses listed.
        confirm("确定删除本课程？", com.common.R.id.common_dialog_bt_Cancel);
        assertEquals(2, courseList.getAdapter().getCount());
        other.findViewById(R.id.delete_course).performClick();
        confirm("确定删除本课程？", com.common.R.id.common_dialog_bt_Confirm);
        assertEquals(1, courseList.getAdapter().getCount());
        // Deleting the second course removes its lecture 4, while lecture 1 of the first course
        // remains.
        assertNull(find(4));
        assertNotNull(find(1));
    }

    /** Downloads a lecture from the course detail. */
    private static void download(String courseId, int position, int lectureId) {
        // The position counts visible child rows of the detail list, and the lecture id is what
        // find is expected to return once the download is recorded.
        CourseInfoActivity detail = LectureDownloadTest.open(courseId);
        ListView list = detail.findViewById(R.id.classinfoList);
        list.getChildAt(position).findViewById(R.id.down_icon).performClick();
        // The download completes asynchronously, so the helper waits until its record can be
        // found.
        TestBackend.waitFor(() -> find(lectureId) != null);
    }

    /**
     * Searches only the rows currently laid out as children, in order, and returns the first whose
     * given text view matches exactly. If no row matches it throws an AssertionError naming the
     * text, so a missing row fails the test with a clear message.
     */
    private static View row(ListView list, int textId, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (text.equals(((TextView) row.findViewById(textId)).getText().toString())) {
                return row;
            }
        }
        throw new AssertionError("no row " + text);
    }

    /**
     * Checks the latest dialog's message before tapping the given button. The main looper is then
     * idled so the dismissal and any list update finish before the caller asserts.
     */
    private static void confirm(String message, int button) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(message, ((TextView) dialog.findViewById(com.common.R.id.common_dialog_tv_message)).getText().toString());
        dialog.findViewById(button).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }
}
