/*
 * Picks one video lecture from the intent, a stored download or the last played video, and plays
 * it in a VideoView. A local path is preferred over the url. Each opening is recorded in User as
 * the last played video, and onPause updates its position there. The next opening of the same id
 * reads that position back and seeks to it. findDownload and openCourseware are package-level
 * helpers that AudioPlayerActivity uses too, so changes to them affect both screens.
 */
package com.ralledex.myapplication.main;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.MediaController;
import android.widget.TextView;
import android.widget.VideoView;

import com.ralledex.myapplication.R;
import com.ralledex.myapplication.course.ClassListAdapter;
import com.ralledex.myapplication.download.CourseDownloadTask;
import com.ralledex.myapplication.download.DownloadCallback;
import com.ralledex.myapplication.entity.ClassInfo;
import com.ralledex.myapplication.entity.ClassVideoDownInfo;
import com.ralledex.myapplication.entity.User;
import com.ralledex.myapplication.utils.ToastUtils;

import org.xutils.ex.DbException;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

import java.io.File;

/**
 * 视频课程播放
 * Opened with "classdata" (a bought lecture online, its url encoded) or with "courseId" (the
 * lecture id of a download, or of the last played video). The local file wins over the url; the
 * last played video goes on from its stored position.
 */
public class ClassInfoActivity extends AppCompatActivity implements View.OnClickListener {
    @ViewInject(R.id.img_backLayout)
    LinearLayout backLayout;
    @ViewInject(R.id.img_back)
    ImageView backIcon;
    @ViewInject(R.id.txt_title)
    TextView titleText;
    @ViewInject(R.id.class_video)
    VideoView videoView;
    @ViewInject(R.id.class_teacher)
    TextView teacherText;
    @ViewInject(R.id.class_ppt)
    TextView pptText;

    /**
     * The id is the classdata id parsed as an int, or the courseId extra, which defaults to 0.
     */
    private int videoId;
    private String name = "";
    private String teacher = "";
    private String videoPath = "";
    private String videoUrl = "";
    /** The local courseware file, or its url. */
    private String pdf = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_class_info);
        x.view().inject(this);
        backIcon.setImageResource(R.mipmap.backicon_black);
        backLayout.setOnClickListener(this);
        pptText.setOnClickListener(this);

        User user = User.getInstance();
        ClassInfo classInfo = (ClassInfo) getIntent().getSerializableExtra("classdata");
        if (classInfo != null) {
            // A lecture id that is not numeric throws here, and onCreate does not catch it.
            videoId = Integer.parseInt(classInfo.getId());
            name = classInfo.getName();
            teacher = classInfo.getTeacher_name();
            videoUrl = new ClassListAdapter(this, null, null).buildDownloadName(classInfo.getUrl());
            pdf = classInfo.getPpt_url();
        } else {
            videoId = getIntent().getIntExtra("courseId", 0);
            ClassVideoDownInfo download = findDownload(videoId);
            if (download != null) {
                name = download.getClassname();
                teacher = download.getTeacher_name();
                videoPath = download.getVideopath();
                pdf = download.getPdfpath();
            } else if (videoId == user.getPlayedVideoId(this)) {
                name = user.getPlayedVideoName(this);
                videoPath = user.getPlayedVideoPath(this);
                videoUrl = user.getPlayedVideoUrl(this);
            }
        }
        // The position has to be read before the played-video values below are overwritten. Once
        // setPlayedVideoId has run, this comparison would always match, and a new lecture would
        // inherit the previous one's position.
        int position = videoId == user.getPlayedVideoId(this) ? user.getPlayedVideoPosition(this) : 0;

        titleText.setText(name);
        teacherText.setText("主讲:" + teacher);
        pptText.setVisibility(TextUtils.isEmpty(pdf) ? View.GONE : View.VISIBLE);

        // Every opening becomes the last played video. A different lecture stores position 0,
        // which discards the old lecture's saved spot.
        user.setPlayedVideoId(this, videoId);
        user.setPlayedVideoName(this, name);
        user.setPlayedVideoPath(this, videoPath);
        user.setPlayedVideoUrl(this, videoUrl);
        user.setPlayedVideoPosition(this, position);

        videoView.setMediaController(new MediaController(this));
        // A non-empty local path always wins, so a downloaded lecture plays offline even when a
        // url is known.
        if (!TextUtils.isEmpty(videoPath)) {
            videoView.setVideoPath(videoPath);
        } else {
            videoView.setVideoURI(Uri.parse(videoUrl));
        }
        // The video only seeks when a stored position is positive, so a fresh lecture starts from
        // the beginning.
        if (position > 0) {
            videoView.seekTo(position);
        }
        videoView.start();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // 0 until the video is prepared: leaving before then keeps the stored position.
        int position = videoView.getCurrentPosition();
        if (position > 0) {
            User.getInstance().setPlayedVideoPosition(this, position);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_backLayout:
                finish();
                break;
            case R.id.class_ppt:
                openCourseware(this, pdf);
                break;
        }
    }

    /** The classinfo_table row of a downloaded lecture, or null. */
    static ClassVideoDownInfo findDownload(int id) {
        try {
            return App.getInstance().getDatabase().findById(ClassVideoDownInfo.class, id);
        } catch (DbException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Shows the courseware: a local file at once, else it is fetched from its url with
     * CourseDownloadTask first.
     */
    static void openCourseware(final Activity activity, String pdf) {
        // A url never exists as a file, so it takes the download branch. Callers only reach this
        // point when the ppt label is visible, which means pdf is non-empty.
        if (new File(pdf).exists()) {
            viewPdf(activity, pdf);
            return;
        }
        CourseDownloadTask task = new CourseDownloadTask(activity, pdf);
        // On success, the viewer opens the path reported by the task, not the url that was passed
        // in. On failure, only a toast is shown.
        task.setCallback(new DownloadCallback() {
            @Override
            public void onDownloadSucceeded(String filePath) {
                viewPdf(activity, filePath);
            }

            @Override
            public void onDownloadFailed() {
                ToastUtils.showToast(activity, "课件下载失败");
            }
        });
        task.execute();
    }

    private static void viewPdf(Activity activity, String path) {
        // A file: uri may not leave the app (API 24+), so the manifest's FileProvider hands it on.
        Uri uri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", new File(path));
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // Giving the MIME type limits the chooser to apps that declare they can view PDFs.
        intent.setDataAndType(uri, "application/pdf");
        // Without this flag, the viewing app could not read the content uri handed over by the
        // FileProvider.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            ToastUtils.showToast(activity, "没有可以打开课件的应用");
        }
    }
}
