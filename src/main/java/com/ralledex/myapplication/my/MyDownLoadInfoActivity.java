/*
 * Shows the downloaded lesson videos of one course for the current user. onCreate reads the course
 * id from the launching intent. queryCourseVideos then selects the ClassVideoDownInfo rows
 * matching both the user id and that course id, and the result goes straight into a
 * ClassVideoDownAdapter. The list is loaded once in onCreate and is not reloaded on resume.
 */
package com.ralledex.myapplication.my;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ralledex.myapplication.R;
import com.ralledex.myapplication.entity.ClassVideoDownInfo;
import com.ralledex.myapplication.entity.User;
import com.ralledex.myapplication.main.App;

import java.util.List;

import org.xutils.DbManager;
import org.xutils.ex.DbException;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

import pl.droidsonroids.gif.GifImageView;

/**
 * 我的下载列表详细
 */
public class MyDownLoadInfoActivity extends AppCompatActivity implements View.OnClickListener {
    @ViewInject(R.id.txt_title)
    TextView titleText;
    @ViewInject(R.id.img_back)
    ImageView backIcon;
    @ViewInject(R.id.img_backLayout)
    LinearLayout backLayout;
    @ViewInject(R.id.img_right)
    GifImageView rightGif;
    @ViewInject(R.id.audio_stop)
    ImageView audioStopIcon;
    @ViewInject(R.id.mydownInfoList)
    ListView listView;
    private ClassVideoDownAdapter adapter;
    /**
     * Course to list; 0 when the launching intent carries no courseId extra.
     */
    private int courseId = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_down_load_info);
        x.view().inject(this);
        // Read before initList, which filters on it. The extra must have been put as an int, since
        // getIntExtra returns the default 0 for other types.
        courseId = getIntent().getIntExtra("courseId", 0);
        initViews();
        initList();
    }

    private void initList() {
        List<ClassVideoDownInfo> downloadInfo = queryCourseVideos(User.getInstance().getUserId(this), courseId);
        // The adapter also receives courseId, and it gets the query result unchanged, which is
        // null when the query failed.
        adapter = new ClassVideoDownAdapter(this, downloadInfo, courseId);
        listView.setAdapter(adapter);
    }

    private void initViews() {
        audioStopIcon.setVisibility(View.GONE);
        backLayout.setOnClickListener(this);
        backIcon.setImageResource(R.mipmap.backicon_black);
        titleText.setText("我的下载");
        rightGif.setVisibility(View.GONE);
    }


    public List<ClassVideoDownInfo> queryCourseVideos(String userId, int courseId) {
        DbManager manager = App.getInstance().getDatabase();
        List<ClassVideoDownInfo> list;
        try {
            Log.e("课程id==", courseId + "");
            // Both conditions must hold, so another user's downloads of the same course are left
            // out.
            list = manager.selector(ClassVideoDownInfo.class).where("userId", "=", userId)
                    .and("courseId","=",courseId).findAll();
        } catch (DbException e) {
            e.printStackTrace();
            return null;
        }
        return list;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_backLayout:
                finish();
                break;
        }
    }
}
