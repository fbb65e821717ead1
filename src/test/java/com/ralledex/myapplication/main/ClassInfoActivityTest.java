/*
 * Tests video lectures end to end. A bought lecture opened from the course detail plays the site
 * stream, opens its courseware through a content URI, and is resumed at its saved position from
 * the course tab's last-played bar. An unbought lecture is refused, and a downloaded one plays its
 * local video and courseware. The static helpers here are also imported by
 * AudioPlayerActivityTest, and FileProvider's static root cache is emptied before each test.
 */
package com.ralledex.myapplication.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Environment;
import android.provider.OpenableColumns;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.VideoView;

import com.ralledex.myapplication.R;
import com.ralledex.myapplication.TestBackend;
import com.ralledex.myapplication.course.CourseInfoActivity;
import com.ralledex.myapplication.entity.ClassVideoDownInfo;
import com.ralledex.myapplication.entity.CourseIndexData;
import com.ralledex.myapplication.my.MyDownLoadInfoActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.HashMap;


/** A bought video lecture opened online, from its download and from the course tab's last-played bar; refused unbought. */
@RunWith(RobolectricTestRunner.class)
public class ClassInfoActivityTest {

    /** Each test gets a new external storage folder, while FileProvider keeps the folders it first met. */
    @Before
    public void forgetFileProviderRoots() {
        // An empty map makes the next URI request read the provider's paths afresh.
        ReflectionHelpers.setStaticField(FileProvider.class, "sCache", new HashMap<>());
    }

    @Test
    public void boughtLecturePlaysOnlineShowsCoursewareAndResumesFromCourseTab() throws Exception {
        TestBackend.signIn("w9-video-1", "w9视频");
        TestBackend.buy("1");
        CourseInfoActivity course = openCourse("1");
        click(course, lectureRow(course, 0, R.id.courseListLayout));
        // The controller is kept, not just the activity, so its lifecycle can be driven to the end
        // below.
        ActivityController<ClassInfoActivity> played = Robolectric.buildActivity(ClassInfoActivity.class, shadowOf(course).getNextStartedActivity()).setup();
        ClassInfoActivity video = played.get();
        assertEquals("有理数的概念", text(video, R.id.txt_title));
        assertEquals("主讲:王老师", text(video, R.id.class_teacher));
        VideoView videoView = video.findViewById(R.id.class_video);
        String url = siteUrl() + "media/v1.mp4?&v1.mp4";
        assertEquals(url, shadowOf(videoView).getVideoURIString());

        video.findViewById(R.id.class_ppt).performClick();
        // The courseware reaches a viewer as course.pdf.
        assertEquals("course.pdf", viewed(video));

        // Position 5000 ms is where the resumed screen must pick up.
        videoView.seekTo(5000);
        video.findViewById(R.id.img_backLayout).performClick();
        assertTrue(video.isFinishing());
        // The last-played bar is checked only after this lifecycle has run through destroy.
        played.pause().stop().destroy();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.goout).performClick();
        shadowOf(main.getMainLooper()).idle();
        assertEquals(View.VISIBLE, main.findViewById(R.id.video_his_layout).getVisibility());
        // The bar shows the lecture's title after a fixed prefix.
        assertEquals("上次播放:有理数的概念", text(main, R.id.video_his_cname));
        main.findViewById(R.id.video_his_layout).performClick();
        ClassInfoActivity again = Robolectric.buildActivity(ClassInfoActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        VideoView resumed = again.findViewById(R.id.class_video);
        assertEquals(url, shadowOf(resumed).getVideoURIString());
        // The reopened player starts at the 5000 ms reached before leaving.
        assertEquals(5000, resumed.getCurrentPosition());
    }

    @Test
    public void downloadedLecturePlaysItsLocalFiles() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        TestBackend.signIn("w9-video-2", "w9下载");
        CourseInfoActivity notBought = openCourse("2");
        click(notBought, lectureRow(notBought, 1, R.id.courseListLayout));
        // The refusal uses a custom toast view whose text sits in uu_toast_tv_title.
        TextView toast = ShadowToast.getLatestToast().getView().findViewById(R.id.uu_toast_tv_title);
        assertEquals("只有报名成功才能观看该视频", toast.getText().toString());
        // Some other screen is started instead of the player.
        assertNotEquals(ClassInfoActivity.class.getName(), shadowOf(notBought).getNextStartedActivity().getComponent().getClassName());
        TestBackend.buy("2");
        CourseInfoActivity course = openCourse("2");
        // After buying, row 1's download icon fetches lecture 5, and findDownload stays null until
        // its record is saved.
        click(course, lectureRow(course, 1, R.id.down_icon));
        TestBackend.waitFor(() -> ClassInfoActivity.findDownload(5) != null);
        ClassVideoDownInfo row = ClassInfoActivity.findDownload(5);

        Intent list = new Intent(RuntimeEnvironment.getApplication(), MyDownLoadInfoActivity.class).putExtra("courseId", 2);
        MyDownLoadInfoActivity downloads = Robolectric.buildActivity(MyDownLoadInfoActivity.class, list).setup().get();
        ListView rows = downloads.findViewById(R.id.mydownInfoList);
        click(downloads, rows.getAdapter().getView(0, null, rows).findViewById(R.id.courseListLayout));
        ClassInfoActivity video = Robolectric.buildActivity(ClassInfoActivity.class, shadowOf(downloads).getNextStartedActivity()).setup().get();
        assertEquals("行程问题", text(video, R.id.txt_title));
        // The player gets the saved file's path rather than a URI.
        assertEquals(row.getVideopath(), shadowOf((VideoView) video.findViewById(R.id.class_video)).getVideoPath());
        video.findViewById(R.id.class_ppt).performClick();
        // The local courseware is named w5.pdf.
        assertEquals("w5.pdf", viewed(video));
    }

    static String siteUrl() {
        // The port comes from the running TestBackend server, the same one the app talks to in
        // these tests.
        return "http://127.0.0.1:" + TestBackend.server().port() + "/";
    }

    /** The course detail as a course row opens it, once its lectures are listed. */
    static CourseInfoActivity openCourse(String id) {
        // Only the id is set, and the screen loads its lecture list from the backend by that id.
        CourseIndexData data = new CourseIndexData();
        data.setId(id);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CourseInfoActivity.class).putExtra("coursedata", data);
        CourseInfoActivity course = Robolectric.buildActivity(CourseInfoActivity.class, intent).setup().get();
        ListView lectures = course.findViewById(R.id.classinfoList);
        // Returns only once at least one lecture is listed, so callers can read rows straight
        // away.
        TestBackend.waitFor(() -> lectures.getAdapter().getCount() > 0);
        return course;
    }

    static View lectureRow(CourseInfoActivity course, int position, int part) {
        ListView lectures = course.findViewById(R.id.classinfoList);
        // Builds a fresh row view without a recycled one and returns its child with the given id,
        // whose click runs the adapter's listener.
        return lectures.getAdapter().getView(position, null, lectures).findViewById(part);
    }

    static void click(Activity activity, View view) {
        view.performClick();
        // Idling runs what the click posted to the main looper, such as a started activity or a
        // toast.
        shadowOf(activity.getMainLooper()).idle();
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The name of the file the courseware viewer is handed, which must hold something. */
    static String viewed(Activity activity) {
        // peek leaves the Intent in the queue for the get that follows.
        TestBackend.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        // The viewer must be granted read access to the content URI.
        assertTrue((view.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        // The query goes through the URI's provider, which reports the file's name and size.
        try (Cursor file = activity.getContentResolver().query(view.getData(), null, null, null, null)) {
            assertTrue(file.moveToFirst());
            // The file must hold more than 100 bytes, not merely exist.
            assertTrue(file.getLong(file.getColumnIndex(OpenableColumns.SIZE)) > 100);
            return file.getString(file.getColumnIndex(OpenableColumns.DISPLAY_NAME));
        }
    }
}
