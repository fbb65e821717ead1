/*
 * Lists the courses for which the current user has downloaded videos, read from the local xUtils
 * database rather than the network. queryDownloads groups the user's ClassVideoDownInfo rows by
 * courseId. For each group it looks up the matching CourseVideoDownInfo rows and collects them
 * into downloadList. refreshList runs on every onResume, so the list is rebuilt from the database
 * each time the screen comes to the front, and it switches between the list and the empty layout.
 */
package com.ralledex.myapplication.my;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralledex.myapplication.R;
import com.ralledex.myapplication.entity.ClassVideoDownInfo;
import com.ralledex.myapplication.entity.CourseVideoDownInfo;
import com.ralledex.myapplication.entity.User;
import com.ralledex.myapplication.main.App;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.xutils.DbManager;
import org.xutils.db.table.DbModel;
import org.xutils.ex.DbException;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

import pl.droidsonroids.gif.GifImageView;

/**
 * 我的下载列表
 */
public class MyDownLoadActivity extends AppCompatActivity implements View.OnClickListener {
    @ViewInject(R.id.txt_title)
    TextView titleText;
    @ViewInject(R.id.img_back)
    ImageView backIcon;
    @ViewInject(R.id.img_backLayout)
    LinearLayout backLayout;
    @ViewInject(R.id.img_right)
    GifImageView rightGif;
    @ViewInject(R.id.mydownList)
    ListView listView;
    @ViewInject(R.id.audio_stop)
    ImageView audioStopIcon;
    @ViewInject(R.id.empty_Layout)
    RelativeLayout emptyLayout;
    /**
     * Rebuilt as a new list on each queryDownloads call, so results from an earlier call are not
     * kept.
     */
    private List<CourseVideoDownInfo> downloadList;//所有下载文件夹列表
    private CourseDownloadAdapter adapter;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_down_load);
        x.view().inject(this);
        initViews();
    }

    @Override
    protected void onResume() {
        super.onResume();
        refreshList();
    }

    /**
     * 刷新listview
     */
    private void refreshList() {
        String userId = User.getInstance().getUserId(this);
        List<CourseVideoDownInfo> downloadInfoList = queryDownloads(userId);
        // A null result, returned when the database query throws, is shown the same way as an
        // empty one.
        if (downloadInfoList == null || downloadInfoList.size() == 0) {
            emptyLayout.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
        } else {
            emptyLayout.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);
        }
        // A new adapter is created on every refresh instead of updating the old one, and it gets
        // the result as is, null included.
        adapter = new CourseDownloadAdapter(this, downloadInfoList);
        listView.setAdapter(adapter);
    }

    private void initViews() {
        audioStopIcon.setVisibility(View.GONE);
        backLayout.setOnClickListener(this);
        backIcon.setImageResource(R.mipmap.backicon_black);
        titleText.setText("我的下载");
        rightGif.setVisibility(View.GONE);
    }


    public List<CourseVideoDownInfo> queryDownloads(String userId) {
        DbManager manager = App.getInstance().getDatabase();
        try {
            downloadList = new ArrayList<>();
            // Grouping returns one DbModel row per distinct courseId among the user's rows, so a
            // course with several downloaded videos yields one row.
            List<DbModel> list = manager.selector(ClassVideoDownInfo.class).where("userId", "=", userId)
                    .groupBy("courseId").findAll();

            if (list != null) {
                for (DbModel row : list) {
                    List<CourseVideoDownInfo> secondList = new ArrayList<>();
                    HashMap<String, String> map = row.getDataMap();
                    // Every value in the row's data map is used as a course id. For a row whose
                    // map holds courseId 12, the CourseVideoDownInfo rows with id 12 are appended.
                    for (Object key : map.keySet()) {
                        String keyName = key.toString();
                        String courseId = map.get(keyName);
                        Log.e("key:value", keyName + ":" + courseId);
                        List<CourseVideoDownInfo> courses = manager.selector(CourseVideoDownInfo.class).where("id", "=", courseId).findAll();
                        Log.e("查出符合课时courseid的课程信息111", courses.toString());
                        for (int i = 0; i < courses.size(); i++) {
                            Log.e("查出符合课时courseid的课程信息", courses.toString());
                            CourseVideoDownInfo downInfo = courses.get(i);
                            downloadList.add(downInfo);
                        }

                    }
                    Log.e("", downloadList.toString());
                }
            }
        } catch (DbException e) {
            // Any database failure drops the partial result and returns null instead of the
            // courses gathered so far.
            e.printStackTrace();
            return null;
        }

        return downloadList;
    }

    /**
     * Sets a field declared on obj's own class by reflection, private ones included;
     * getDeclaredField does not find fields inherited from a superclass. On any exception it
     * returns null, otherwise the same obj.
     */
    public static Object setFieldValue(String fieldName, Object value, Object obj) {
        try {
            Field f = obj.getClass().getDeclaredField(fieldName);
            f.setAccessible(true);
            f.set(obj, value);
        } catch (Exception e) {
            e.printStackTrace();
            obj = null;
        }
        return obj;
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
