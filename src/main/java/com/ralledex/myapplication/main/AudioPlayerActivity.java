/*
 * Resolves one audio lecture from the intent, a stored download or the last played audio. It then
 * drives MusicService with start intents rather than a binding. The screen and the service share
 * two pieces of state. The static MusicService.player decides between RESUME and PLAY and also
 * takes seeks directly. The played-audio values in User are rewritten by sendCommand whenever a
 * source is loaded. Progress comes back only through the PROGRESS_ACTION broadcast, which is
 * registered in onCreate and released in onDestroy.
 */
package com.ralledex.myapplication.main;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.ralledex.myapplication.R;
import com.ralledex.myapplication.course.ClassListAdapter;
import com.ralledex.myapplication.entity.ClassInfo;
import com.ralledex.myapplication.entity.ClassVideoDownInfo;
import com.ralledex.myapplication.entity.User;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 音频课程播放
 * Opened like ClassInfoActivity ("classdata" online, "courseId" from a download or from the tabs'
 * audio indicator). MusicService plays; this screen sends it AudioActions commands and shows its
 * progress broadcasts. The lecture that is already loaded goes on (RESUME) instead of starting over.
 */
public class AudioPlayerActivity extends AppCompatActivity implements View.OnClickListener, SeekBar.OnSeekBarChangeListener {
    @ViewInject(R.id.img_backLayout)
    LinearLayout backLayout;
    @ViewInject(R.id.img_back)
    ImageView backIcon;
    @ViewInject(R.id.txt_title)
    TextView titleText;
    @ViewInject(R.id.audio_teacher)
    TextView teacherText;
    @ViewInject(R.id.audio_seek)
    SeekBar seekBar;
    @ViewInject(R.id.audio_played)
    TextView playedText;
    @ViewInject(R.id.audio_duration)
    TextView durationText;
    @ViewInject(R.id.audio_toggle)
    Button toggleButton;
    @ViewInject(R.id.audio_restart)
    Button restartButton;
    @ViewInject(R.id.audio_ppt)
    TextView pptText;

    /**
     * The id comes from the classdata id parsed as an int, or from the courseId extra. The extra
     * defaults to 0 when it is absent.
     */
    private int audioId;
    private String name = "";
    private String teacher = "";
    private String audioPath = "";
    private String audioUrl = "";
    /** The local courseware file, or its url. */
    private String pdf = "";
    /**
     * This is the screen's own guess at the play state. It is never read back from the service and
     * is only flipped or set in sendCommand.
     */
    private boolean playing;

    /**
     * Setting max to the duration keeps the bar in milliseconds, so the progress value maps
     * straight onto a seek position. While the service has no player, it sends 0 and 0, which
     * resets the bar and both labels to "00:00".
     */
    private BroadcastReceiver progressReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            int duration = intent.getIntExtra(AudioActions.EXTRA_DURATION, 0);
            int played = intent.getIntExtra(AudioActions.EXTRA_DURATION_PLAYED, 0);
            seekBar.setMax(duration);
            seekBar.setProgress(played);
            playedText.setText(formatTime(played));
            durationText.setText(formatTime(duration));
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_audio_player);
        x.view().inject(this);
        backIcon.setImageResource(R.mipmap.backicon_black);
        backLayout.setOnClickListener(this);
        toggleButton.setOnClickListener(this);
        restartButton.setOnClickListener(this);
        pptText.setOnClickListener(this);
        seekBar.setOnSeekBarChangeListener(this);

        User user = User.getInstance();
        ClassInfo classInfo = (ClassInfo) getIntent().getSerializableExtra("classdata");
        if (classInfo != null) {
            // parseInt throws NumberFormatException if the lecture id is not a decimal number, and
            // onCreate does not catch it.
            audioId = Integer.parseInt(classInfo.getId());
            name = classInfo.getName();
            teacher = classInfo.getTeacher_name();
            // The online url goes through the same adapter conversion that ClassInfoActivity uses
            // for videos.
            audioUrl = new ClassListAdapter(this, null, null).buildDownloadName(classInfo.getUrl());
            pdf = classInfo.getPpt_url();
        } else {
            audioId = getIntent().getIntExtra("courseId", 0);
            // findDownload returns null both when there is no such row and on a database error, so
            // either case falls through to the stored audio.
            ClassVideoDownInfo download = ClassInfoActivity.findDownload(audioId);
            if (download != null) {
                name = download.getClassname();
                teacher = download.getTeacher_name();
                audioPath = download.getVideopath();
                pdf = download.getPdfpath();
            } else if (audioId == user.getPlayedAudioId(this)) {
                audioPath = user.getPlayedAudioPath(this);
                audioUrl = user.getPlayedAudioUrl(this);
                pdf = user.getPlayedAudioPDF(this);
            }
        }
        titleText.setText(name);
        teacherText.setText("主讲:" + teacher);
        // TextUtils.isEmpty is also true for null, so a lecture whose courseware url is missing
        // hides the label rather than showing a dead link.
        pptText.setVisibility(TextUtils.isEmpty(pdf) ? View.GONE : View.VISIBLE);

        IntentFilter filter = new IntentFilter(AudioActions.PROGRESS_ACTION);
        // The overload that takes flags exists from API 33. RECEIVER_NOT_EXPORTED limits the
        // receiver to broadcasts from this app.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(progressReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(progressReceiver, filter);
        }

        // RESUME is chosen only when the stored played id matches and a player exists. For
        // example, reopening lecture 7 while 7 is loaded resumes it. Opening lecture 8, or opening
        // 7 after the service has dropped its player, sends PLAY and reloads the source.
        if (audioId == user.getPlayedAudioId(this) && MusicService.player != null) {
            sendCommand(AudioActions.RESUME);
        } else {
            sendCommand(AudioActions.PLAY);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // This pairs with the registration in onCreate. Without it, the receiver would outlive the
        // activity.
        unregisterReceiver(progressReceiver);
    }

    /** Starts MusicService with the command; PLAY and RESTART load this lecture and make it the played audio. */
    private void sendCommand(int command) {
        Intent intent = new Intent(this, MusicService.class);
        intent.putExtra(AudioActions.EXTRA_CMD, command);
        intent.putExtra(AudioActions.EXTRA_PATH, audioPath);
        intent.putExtra(AudioActions.EXTRA_URL, audioUrl);
        startService(intent);
        // Only PLAY and RESTART change the service's source, so only they rewrite the stored
        // played audio. TOGGLE and RESUME leave it unchanged.
        if (command == AudioActions.PLAY || command == AudioActions.RESTART) {
            User user = User.getInstance();
            user.setPlayedAudioId(this, audioId);
            user.setPlayedAudioPath(this, audioPath);
            user.setPlayedAudioUrl(this, audioUrl);
            user.setPlayedAudioPDF(this, pdf);
        }
        // PLAY, RESUME and RESTART all give true. TOGGLE inverts the previous value, so with
        // playing true a tap gives false and the button reads "播放".
        playing = command != AudioActions.TOGGLE || !playing;
        toggleButton.setText(playing ? "暂停" : "播放");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_backLayout:
                finish();
                break;
            case R.id.audio_toggle:
                sendCommand(AudioActions.TOGGLE);
                break;
            case R.id.audio_restart:
                sendCommand(AudioActions.RESTART);
                break;
            case R.id.audio_ppt:
                ClassInfoActivity.openCourseware(this, pdf);
                break;
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (fromUser) {
            // During a drag only the label follows the thumb. The service is told only when the
            // touch ends, and progress broadcasts still call setProgress in the meantime.
            playedText.setText(formatTime(progress));
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // MusicService has no seek command: the shared player is moved directly.
        if (MusicService.player != null) {
            // The progress value is in milliseconds because the bar's max was set from the
            // broadcast duration.
            MusicService.player.seekTo(seekBar.getProgress());
        }
    }

    /** 12345 ms gives "00:12". */
    private static String formatTime(int ms) {
        int seconds = ms / 1000;
        // Minutes are not wrapped into hours. For example, 3723000 ms gives 3723 s, which prints
        // as "62:03".
        return String.format("%02d:%02d", seconds / 60, seconds % 60);
    }
}
