/*
 * A Robolectric test follows a lecture download end to end on CourseInfoActivity. It signs in,
 * shows that an unbought course refuses the download, and records a purchase on the stub server.
 * It then replays the payment broadcast, taps the download icon and compares the saved files with
 * the server's own bytes. State passes through the app database: find() reads the
 * ClassVideoDownInfo row that a finished download leaves, and the icon's drawable resource id
 * shows each stage. open() and find() are public for reuse by other tests.
 */
package com.ralledex.myapplication.course;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.ListView;

import com.ralledex.myapplication.R;
import com.ralledex.myapplication.TestBackend;
import com.ralledex.myapplication.entity.ClassInfo;
import com.ralledex.myapplication.entity.ClassVideoDownInfo;
import com.ralledex.myapplication.entity.CourseIndexData;
import com.ralledex.myapplication.main.App;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Paths;

/** A lecture's video and courseware download from the course detail, once the course is bought. */
@RunWith(RobolectricTestRunner.class)
public class LectureDownloadTest {

    @Test
    public void boughtLectureDownloadsTheServersFiles() throws Exception {
        TestBackend.signIn("w8b-down-1", "Dora");
        // Marks external storage as mounted so the download has somewhere to write.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        CourseInfoActivity detail = open("1");
        ListView lectures = detail.findViewById(R.id.classinfoList);
        // getChildAt works here because open() waited until the ListView had laid out child rows,
        // not only until the adapter had data.
        ImageView icon = lectures.getChildAt(0).findViewById(R.id.down_icon);
        icon.performClick();
        // Before the purchase, the tap only shows a toast, leaves the no-download icon in place
        // and writes no database row.
        assertEquals("只有报名成功才能下载该视频", TestBackend.toast());
        assertEquals(R.mipmap.nodown, shadowOf(icon.getDrawable()).getCreatedFromResId());
        assertNull(find(1));

        // buy() adds a balance-payment purchase for the signed-in user to the server's list, the
        // same record a real payment would leave.
        TestBackend.buy("1");
        detail.sendBroadcast(new Intent("0")); // what the pay screen sends after a payment
        // Both conditions are needed: the hidden join button shows that the reload ran, and three
        // rows show that the lecture list was rebound.
        TestBackend.waitFor(() -> !detail.findViewById(R.id.joinCourse_Btn).isShown()
                && lectures.getAdapter().getCount() == 3);
        ClassInfo lecture = (ClassInfo) lectures.getAdapter().getItem(0);
        // The icon is looked up again because the reload rebinds the rows, and the earlier view
        // may no longer be the one on screen.
        icon = lectures.getChildAt(0).findViewById(R.id.down_icon);
        icon.performClick();
        assertEquals(R.mipmap.downing, shadowOf(icon.getDrawable()).getCreatedFromResId());
        // The database row for lecture 1 appears only once the download has finished, so its
        // presence marks completion.
        TestBackend.waitFor(() -> find(1) != null);

        ClassVideoDownInfo row = find(1);
        String site = "http://127.0.0.1:" + TestBackend.server().port() + "/media/";
        // Each downloaded file is compared byte for byte with a direct fetch of the same file from
        // the stub server.
        assertArrayEquals(fetch(site + "v1.mp4"), Files.readAllBytes(Paths.get(row.getVideopath())));
        assertArrayEquals(fetch(site + "w1.pdf"), Files.readAllBytes(Paths.get(row.getPdfpath())));
        assertEquals(lecture.getUrl(), row.getClassvideo_url());
        assertEquals("1", row.getCourseId());
        assertEquals(R.mipmap.hasdown, shadowOf(icon.getDrawable()).getCreatedFromResId());

        // Reversing moves the three lectures so that the first one ends up at position 2.
        detail.findViewById(R.id.sortBtn).performClick(); // reversed: the rows are bound again
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(lecture, lectures.getAdapter().getItem(2));
        icon = lectures.getChildAt(2).findViewById(R.id.down_icon);
        icon.performClick();
        // After the rebind the icon at position 2 still shows the downloaded state, so that state
        // comes from the stored row and not from the old view.
        assertEquals(R.mipmap.hasdown, shadowOf(icon.getDrawable()).getCreatedFromResId());
    }

    /**
     * open() waits for laid-out child views rather than the adapter count, so callers can use
     * getChildAt on the list straight away.
     */
    public static CourseInfoActivity open(String courseId) {
        CourseIndexData course = new CourseIndexData();
        course.setId(courseId);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CourseInfoActivity.class).putExtra("coursedata", course);
        CourseInfoActivity detail = Robolectric.buildActivity(CourseInfoActivity.class, intent).setup().get();
        ListView lectures = detail.findViewById(R.id.classinfoList);
        TestBackend.waitFor(() -> lectures.getChildCount() > 0);
        return detail;
    }

    /**
     * findById returns null when nothing is stored for the id (the not-bought case relies on
     * this); checked exceptions become AssertionErrors so callers need no throws clause.
     */
    public static ClassVideoDownInfo find(int lectureId) {
        try {
            return App.getInstance().getDatabase().findById(ClassVideoDownInfo.class, lectureId);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Reads the whole response body, so the byte arrays can be compared directly with the saved
     * files.
     */
    private static byte[] fetch(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            return in.readAllBytes();
        }
    }
}
