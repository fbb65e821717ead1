/*
 * Exercises audio lectures from course 3. AudioPlayerActivity shows a bought lecture and asks to
 * start MusicService, and the tests hand each recorded start Intent to a ServiceController
 * themselves, since Robolectric only records service starts. ShadowMediaPlayer is given each
 * source's duration and preparation delay beforehand, so playback and progress advance only as the
 * main looper is idled. MusicService.player is a static field the tests read directly, and it is
 * null once the service is destroyed. send delivers the next recorded command and reports which
 * one it was.
 */
package com.ralledex.myapplication.main;

import static com.ralledex.myapplication.main.ClassInfoActivityTest.click;
import static com.ralledex.myapplication.main.ClassInfoActivityTest.lectureRow;
import static com.ralledex.myapplication.main.ClassInfoActivityTest.openCourse;
import static com.ralledex.myapplication.main.ClassInfoActivityTest.siteUrl;
import static com.ralledex.myapplication.main.ClassInfoActivityTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.widget.ListView;
import android.widget.SeekBar;

import com.ralledex.myapplication.R;
import com.ralledex.myapplication.TestBackend;
import com.ralledex.myapplication.course.CourseInfoActivity;
import com.ralledex.myapplication.entity.User;
import com.ralledex.myapplication.my.MyDownLoadInfoActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;

/** A bought audio lecture plays in MusicService, is paused, resumed from the tabs' indicator and restarted. */
@RunWith(RobolectricTestRunner.class)
public class AudioPlayerActivityTest {

    @Test
    public void boughtAudioPlaysPausesResumesFromTabsAndRestarts() {
        TestBackend.signIn("w9-audio-1", "w9音频");
        TestBackend.buy("3");
        // The stream URL expected for the first lecture is the site root plus its media path.
        String url = siteUrl() + "media/a6.wav?&a6.wav";
        // MediaInfo(125000, 0) makes the source 125000 ms long and prepared without delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(RuntimeEnvironment.getApplication(), Uri.parse(url)),
                new ShadowMediaPlayer.MediaInfo(125000, 0));
        CourseInfoActivity course = openCourse("3");
        click(course, lectureRow(course, 0, R.id.courseListLayout));
        AudioPlayerActivity audio = Robolectric.buildActivity(AudioPlayerActivity.class, shadowOf(course).getNextStartedActivity()).setup().get();
        assertEquals("问候与介绍", text(audio, R.id.txt_title));
        assertEquals("主讲:Lucy", text(audio, R.id.audio_teacher));
        Intent play = shadowOf(audio).getNextStartedService();
        assertEquals(url, play.getStringExtra(AudioActions.EXTRA_URL));
        // The screen's start request was only recorded, so the service is built and given that
        // Intent here with startId 1.
        ServiceController<MusicService> service = Robolectric.buildService(MusicService.class, play).create().startCommand(0, 1);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(MusicService.player.isPlaying());
        // Three simulated seconds pass. The duration 125000 ms shows as 02:05, the elapsed time as
        // 00:03, and the seek bar counts milliseconds, so it reads 3000.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals("02:05", text(audio, R.id.audio_duration));
        assertEquals("00:03", text(audio, R.id.audio_played));
        assertEquals(3000, ((SeekBar) audio.findViewById(R.id.audio_seek)).getProgress());
        // Id 6, which the course tab later reopens, is saved as the last played audio.
        assertEquals(6, User.getInstance().getPlayedAudioId(audio));

        // The toggle reaches the player only through the command that send delivers.
        click(audio, audio.findViewById(R.id.audio_toggle));
        send(audio, service);
        assertFalse(MusicService.player.isPlaying());
        assertEquals("播放", text(audio, R.id.audio_toggle));

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The tabs' audio indicator is visible while the paused lecture remains in the service.
        assertEquals(View.VISIBLE, main.findViewById(R.id.audio_stop).getVisibility());
        click(main, main.findViewById(R.id.audio_stop));
        AudioPlayerActivity again = Robolectric.buildActivity(AudioPlayerActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        // Reopening from the indicator sends RESUME rather than restarting, so the position stays
        // at or past 3000 ms.
        assertEquals(AudioActions.RESUME, send(again, service));
        assertTrue(MusicService.player.isPlaying());
        assertTrue(MusicService.player.getCurrentPosition() >= 3000);

        // The course tab also carries a marker, img_right, that leads back to the playing lecture.
        main.findViewById(R.id.goout).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        View playing = main.getSupportFragmentManager().findFragmentById(R.id.fragment_container).getView().findViewById(R.id.img_right);
        assertEquals(View.VISIBLE, playing.getVisibility());
        click(main, playing);
        Intent fromCourseTab = shadowOf(main).getNextStartedActivity();
        assertEquals(AudioPlayerActivity.class.getName(), fromCourseTab.getComponent().getClassName());
        // The marker's Intent carries courseId 6, the saved last-played id.
        assertEquals(6, fromCourseTab.getIntExtra("courseId", 0));

        click(again, again.findViewById(R.id.audio_restart));
        assertEquals(AudioActions.RESTART, send(again, service));
        // RESTART puts the position back under 1000 ms and keeps playing.
        assertTrue(MusicService.player.getCurrentPosition() < 1000);
        assertTrue(MusicService.player.isPlaying());
        // After destroy the static player is null, so the next test starts without one.
        service.destroy();
    }

    @Test
    public void downloadedAudioPlaysItsFileAndAnotherLectureStartsOver() {
        // External storage is marked mounted before the download starts.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        TestBackend.signIn("w9-audio-2", "w9音频下载");
        TestBackend.buy("3");
        CourseInfoActivity course = openCourse("3");
        // Row 1's download icon fetches lecture 7, and findDownload returns null until its record
        // is saved.
        click(course, lectureRow(course, 1, R.id.down_icon));
        TestBackend.waitFor(() -> ClassInfoActivity.findDownload(7) != null);
        String path = ClassInfoActivity.findDownload(7).getVideopath();
        // The local file gets a 2000 ms duration so its player can be told apart from the 125000
        // ms stream.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), new ShadowMediaPlayer.MediaInfo(2000, 0));
        String url = siteUrl() + "media/a6.wav?&a6.wav";
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(RuntimeEnvironment.getApplication(), Uri.parse(url)),
                new ShadowMediaPlayer.MediaInfo(125000, 0));

        Intent list = new Intent(RuntimeEnvironment.getApplication(), MyDownLoadInfoActivity.class).putExtra("courseId", 3);
        MyDownLoadInfoActivity downloads = Robolectric.buildActivity(MyDownLoadInfoActivity.class, list).setup().get();
        ListView rows = downloads.findViewById(R.id.mydownInfoList);
        // The first row of course 3's download list is the lecture just downloaded.
        click(downloads, rows.getAdapter().getView(0, null, rows).findViewById(R.id.courseListLayout));
        AudioPlayerActivity audio = Robolectric.buildActivity(AudioPlayerActivity.class, shadowOf(downloads).getNextStartedActivity()).setup().get();
        assertEquals("问路", text(audio, R.id.txt_title));
        Intent play = shadowOf(audio).getNextStartedService();
        // A downloaded lecture is passed as a file path in EXTRA_PATH, not as a URL.
        assertEquals(path, play.getStringExtra(AudioActions.EXTRA_PATH));
        ServiceController<MusicService> service = Robolectric.buildService(MusicService.class, play).create().startCommand(0, 1);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(MusicService.player.isPlaying());
        assertEquals(2000, MusicService.player.getDuration());

        click(course, lectureRow(course, 0, R.id.courseListLayout));
        AudioPlayerActivity other = Robolectric.buildActivity(AudioPlayerActivity.class, shadowOf(course).getNextStartedActivity()).setup().get();
        // A plain PLAY for another lecture swaps the source. The 125000 ms duration shows the
        // switch, and the saved id becomes 6.
        assertEquals(AudioActions.PLAY, send(other, service));
        assertEquals(125000, MusicService.player.getDuration());
        assertEquals(6, User.getInstance().getPlayedAudioId(other));
        service.destroy();
    }

    @Test
    public void streamPlaysOncePreparedAndTheStoppedServiceLetsGo() {
        Application app = RuntimeEnvironment.getApplication();
        String url = siteUrl() + "media/a6.wav?&a6.wav";
        // MediaInfo(125000, 2000) makes preparation take 2000 ms of simulated time, so playback
        // can begin only once the looper has advanced that far.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, Uri.parse(url)), new ShadowMediaPlayer.MediaInfo(125000, 2000));
        // Uptime is read before the start so the elapsed simulated time can be checked afterwards.
        long start = SystemClock.uptimeMillis();
        ServiceController<MusicService> service = Robolectric.buildService(MusicService.class,
                new Intent(app, MusicService.class).putExtra(AudioActions.EXTRA_URL, url)).create().startCommand(0, 1);
        // the main thread does not wait for the stream
        assertTrue(SystemClock.uptimeMillis() - start < 2000);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(MusicService.player.isPlaying());
        // a play command without a lecture leaves the player as it was (and does not throw as a device's would)
        shadowOf(MusicService.player).setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE);
        service.withIntent(new Intent(app, MusicService.class)).startCommand(0, 2);
        assertTrue(MusicService.player.isPlaying());

        // TOGGLE pauses the playing stream before the service is destroyed.
        service.withIntent(new Intent(app, MusicService.class).putExtra(AudioActions.EXTRA_CMD, AudioActions.TOGGLE)).startCommand(0, 3);
        MediaPlayer paused = MusicService.player;
        service.destroy();
        // Destroying clears the static field, and the released player is in the END state.
        assertNull(MusicService.player);
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(paused).getState());
        int broadcasts = shadowOf(app).getBroadcastIntents().size();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // The broadcast count must not grow over three more seconds, so nothing keeps posting
        // after destroy.
        assertEquals(broadcasts, shadowOf(app).getBroadcastIntents().size());
    }

    /** Hands MusicService the command the screen started it with, as the system does; returns the command. */
    private static int send(Activity activity, ServiceController<MusicService> service) {
        // Takes the next recorded service start and removes it from the queue.
        Intent command = shadowOf(activity).getNextStartedService();
        // startId 2 marks a later command to the already running service.
        service.withIntent(command).startCommand(0, 2);
        shadowOf(Looper.getMainLooper()).idle();
        // An Intent without EXTRA_CMD is reported as PLAY.
        return command.getIntExtra(AudioActions.EXTRA_CMD, AudioActions.PLAY);
    }
}
