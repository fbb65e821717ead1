/*
 * Shows a class's home page (picture, name, member count, description and a table of today's
 * courses) and lets a logged-in user join or leave the class. onCreate picks the class id from
 * whichever intent extra is present. loadGradeInfo posts that id with the user id and token; on a
 * result of "1" it fills the header through showGradeInfo and the table through fillCourseTable.
 * The join button leads through onClick: users not logged in go to the login screen, members
 * confirm before leaving, and joinOrQuitGrade asks for the opposite of isJoined. After a
 * successful change, updateJoinStatus relabels the button and, three seconds later, opens the main
 * screen and closes this one; onDestroy cancels that delay.
 */
package com.ralledex.myapplication.grade;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.ralledex.myapplication.ApiUrls;
import com.ralledex.myapplication.R;
import com.ralledex.myapplication.entity.CourseData;
import com.ralledex.myapplication.entity.CourseSearchData;
import com.ralledex.myapplication.entity.CourseSearchJsonBean;
import com.ralledex.myapplication.entity.GradeInfoRequest;
import com.ralledex.myapplication.entity.IndexClassData;
import com.ralledex.myapplication.entity.IndexLessonData;
import com.ralledex.myapplication.entity.JoinGradeRequest;
import com.ralledex.myapplication.entity.JoinOrQuitGradeJsonBean;
import com.ralledex.myapplication.entity.TodayCourse;
import com.ralledex.myapplication.entity.User;
import com.ralledex.myapplication.login.LoginByWeChatActivity;
import com.ralledex.myapplication.main.MainActivity;
import com.ralledex.myapplication.utils.AppUtils;
import com.ralledex.myapplication.utils.DateUtils;
import com.ralledex.myapplication.utils.DialogUtils;
import com.ralledex.myapplication.utils.LoadingDialog;
import com.ralledex.myapplication.utils.ToastUtils;
import com.bumptech.glide.Glide;
import com.common.customs.CommonDialog;
import com.google.gson.Gson;
import com.umeng.socialize.utils.SocializeUtils;

import java.util.ArrayList;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

import pl.droidsonroids.gif.GifImageView;

/**
* 班级主页
*/
public class GradeInfoActivity extends AppCompatActivity implements View.OnClickListener{

    /**
     * Set to this activity in onCreate so other code can reach the open class page.
     */
    public static GradeInfoActivity instance = null;
    @ViewInject(R.id.img_backLayout)
    LinearLayout backLayout;
    @ViewInject(R.id.img_back)
    ImageView backImage;
    @ViewInject(R.id.txt_title)
    TextView titleText;
    @ViewInject(R.id.img_right)
    GifImageView rightImage;
    @ViewInject(R.id.audio_stop)
    ImageView audioButton;
    @ViewInject(R.id.joingrade_Btn)
    TextView joinButton;//加入班级按钮
    @ViewInject(R.id.gradeinfo_Img)
    ImageView gradeImage;
    @ViewInject(R.id.gradeinfo_Name)
    TextView gradeNameText;
    @ViewInject(R.id.gradeinfo_join)
    TextView joinCountText;
    @ViewInject(R.id.gradeinfo_context)
    TextView contentText;
    @ViewInject(R.id.course_table)
    TableLayout courseTable;
    private IndexLessonData gradeData;
    private String brandId;
    private CourseData myGrade;
    private CourseData searchGrade;
    private CourseSearchData searchData;
    /**
     * Holds the raw is_join string from the last home-page response.
     */
    private String joinState = "0";//默认是没有加入班级
    /**
     * The flag the button logic uses. It is true only when is_join was "1", and it flips after
     * each successful join or quit.
     */
    private boolean isJoined = false;

    private IndexClassData classData;
    private int screenWidth;
    private int screenHeight;
    private LinearLayout footerLayout;
    /**
     * Sent by both the home-page request and the join/quit request. It is chosen once in onCreate.
     */
    private String classInfoId = "";
    private String classInfo = "";
    private int selectedIndex = -1;
    private int selectedRow = -1;
    //创建列标题
    private String[] columnTitles = new String[]{"课程名称", "老师", "开始时间"};
    //课程表数据
    private ArrayList<TodayCourse> courseList = new ArrayList<TodayCourse>();
    /**
     * The today_course list from the response. Its items are copied into courseList, which is what
     * the table is built from.
     */
    private ArrayList<TodayCourse> todayCourses;
    /**
     * Main-thread handler that holds the delayed jump to the main screen, so onDestroy can clear
     * it.
     */
    private Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_grade_info);
        //获取屏幕的宽度
        DisplayMetrics dm = getResources().getDisplayMetrics();
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;

        //将activity 与xutils 连接起来
        x.view().inject(this);
        instance = this;
        classData = (IndexClassData)getIntent().getSerializableExtra("classesDatas");
        gradeData = (IndexLessonData)getIntent().getSerializableExtra("gradeDatas");
        searchGrade = (CourseData)getIntent().getSerializableExtra("searchgrade");
        myGrade = (CourseData)getIntent().getSerializableExtra("mygrade");

        classInfo = getIntent().getStringExtra("classinfo");
        brandId = getIntent().getStringExtra("brandId");
        // The first source present wins, in this order: mygrade, searchgrade, gradeDatas,
        // classesDatas, a non-empty brandId, and finally the classinfo string. The first two give
        // their own id; gradeDatas and classesDatas give their brand id. For example, an intent
        // with both searchgrade and brandId uses searchgrade's id.
        if(myGrade != null){
            classInfoId = myGrade.getId();
        }else if(searchGrade != null){
            classInfoId = searchGrade.getId();
        }else if(gradeData != null){
            classInfoId = gradeData.getBrand_id();
        }else if(classData != null){
            classInfoId = classData.getBrand_id();
        }else if(!TextUtils.isEmpty(brandId)){
            classInfoId = brandId;
        }else {
            classInfoId = classInfo;
        }
        Log.e("classinfoId==",classInfoId);
        initViews();
        loadGradeInfo(classInfoId);
    }

    private void loadGradeInfo(String classInfoId) {
        final LoadingDialog dialog = DialogUtils.showCustomDialog(GradeInfoActivity.this, false, "正在加载中...");
        //接口参数
        GradeInfoRequest.GradeInfoBody body = new GradeInfoRequest.GradeInfoBody();
        body.setSv(AppUtils.getVersionName(GradeInfoActivity.this));
        // User id and token are read from the stored login. The server's is_join then tells
        // whether this user belongs to the class.
        body.setUserId(User.getInstance().getUserId(GradeInfoActivity.this));
        body.setToken(User.getInstance().getToken(GradeInfoActivity.this));
        body.setClassinfoId(classInfoId);
        String params = new GradeInfoRequest().getSignedParams(body);
        //创建网络请求
        RequestParams request = new RequestParams(ApiUrls.CLASS_HP_URL);
        request.setMultipart(true);
        request.addBodyParameter("params",params);
        Log.e("####json",ApiUrls.CLASS_HP_URL);
        x.http().post(request, new Callback.CommonCallback<String>() {
            @Override
            public void onCancelled(Callback.CancelledException cex) {
                SocializeUtils.safeCloseDialog(dialog);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.e("####json","------"+isOnCallback+ex);
                SocializeUtils.safeCloseDialog(dialog);
            }

            @Override
            public void onFinished() {
                SocializeUtils.safeCloseDialog(dialog);
            }

            @Override
            public void onSuccess(String result) {
                Log.e("####json",result);
                CourseSearchJsonBean baseJsonBean = new Gson().fromJson(result, CourseSearchJsonBean.class);
                String status = baseJsonBean.getResult();
                // On any other status the server's message is shown as a toast and nothing is
                // displayed.
                if(!TextUtils.isEmpty(status) && status.equals("1")){
                    searchData = baseJsonBean.getData();
                    //根据后台是否返回加入的这个参数来决定下边是加入班级还是退出班级
                    joinState = searchData.getIs_join();
                    // Any is_join other than "1", including null or empty, counts as not joined.
                    if(!TextUtils.isEmpty(joinState) && joinState.equals("1")){//已加入
                        isJoined = true;
                    }else {
                        isJoined = false;
                    }
                    //加载和显示班级相关的信息
                    showGradeInfo(searchData.getId(),searchData.getPhoto(),searchData.getName(),searchData.getBrand_num(),searchData.getInfo_content(),isJoined);
                    //加载课程表
                    todayCourses = searchData.getToday_course();
                    // Courses are appended to courseList rather than replacing it. Loading runs
                    // once per onCreate, so the table is built once. An empty list leaves the
                    // table without even its header row.
                    if(todayCourses.size()>0){
                        for (int i = 0; i < todayCourses.size(); i++) {
                            TodayCourse todayCourse = todayCourses.get(i);
                            courseList.add(todayCourse);
                        }
                        fillCourseTable(courseList);
                    }
                }else {
                    ToastUtils.showToast(GradeInfoActivity.this,baseJsonBean.getMsg());
                }


            }
        });


    }

    /**
     * Sets up the title bar only. The join button gets its listener later, in showGradeInfo, once
     * the data arrives.
     */
    private void initViews() {
        audioButton.setVisibility(View.GONE);
        backImage.setImageDrawable(getResources().getDrawable(R.drawable.back));
        backLayout.setOnClickListener(this);
        titleText.setText("班级主页");
    }

    /**
     * 填充课程表
     *
     * @param courseList_
     */
    private void fillCourseTable(ArrayList<TodayCourse> courseList_) {
        // The display width less 100 pixels is split evenly over the three titles. For example, a
        // 1080-pixel screen gives (1080 - 100) / 3 = 326 pixels per column, with the remainder
        // dropped.
        int width = ((WindowManager) getSystemService(Context.WINDOW_SERVICE))
                .getDefaultDisplay().getWidth();
        int colWidth = (width - 100) / columnTitles.length;
        if (courseList_ != null && courseList_.size() > 0) {
            // 第一行为列标题，其余每行一门课程
            for (int i = 0; i <= courseList_.size(); i++) {
                TableRow tableRow = new TableRow(this);
                tableRow.setGravity(Gravity.CENTER_HORIZONTAL);

                for (int j = 0; j < columnTitles.length; j++) {

                    if (i == 0) {
                        TextView cText = new TextView(this);
                        cText.setText(columnTitles[j]);
                        cText.setTextSize(11);
                        cText.setWidth(colWidth);
                        cText.setMaxLines(1);
                        cText.setBackgroundResource(R.drawable.tableshape);
                        cText.setGravity(Gravity.CENTER_HORIZONTAL);
                        tableRow.addView(cText);
                    } else {
                        TextView cText = new TextView(this);
                        cText.setWidth(colWidth);

                        // Cells follow the title order: column 0 is the name, column 1 the
                        // teachers, and column 2 the create_time.
                        if (j == 0) {
                            cText.setText(courseList_.get(i - 1).getName());

                        } else if (j == 1) {
                            cText.setText(courseList_.get(i - 1).getTeachers());

                        }else {
                            // create_time must be a numeric timestamp string, or Long.parseLong
                            // throws NumberFormatException. DateUtils turns the number into the
                            // shown date.
                            cText.setText(DateUtils.timestampToDate(Long.parseLong(courseList_.get(i - 1).getCreate_time())));
                        }
                        cText.setTextSize(11);
                        cText.setMaxLines(1);
                        cText.setGravity(Gravity.CENTER_HORIZONTAL);
                        cText.setBackgroundResource(R.drawable.tableshape);
                        tableRow.addView(cText);
                    }
                }
                // Each call adds rows after any already in the table; nothing is removed first.
                courseTable.addView(tableRow);
            }
        }
    }

    /**
     * 显示班级信息
     */
    private void showGradeInfo(String id,String photo,String gradeName, String joinNum, String content,boolean isJoin) {
        // A returned id of "3" hides the join button; any other id shows it.
        if(id.equals("3")){
            joinButton.setVisibility(View.GONE);
        }else {
            joinButton.setVisibility(View.VISIBLE);
        }
        // The listener is attached only here, so the join button does nothing until the home-page
        // data has loaded.
        joinButton.setOnClickListener(this);
        Glide.with(GradeInfoActivity.this).load(photo).into(gradeImage);
        gradeNameText.setText(gradeName);
        joinCountText.setText(joinNum+"人已加入");
        contentText.setText(content);
        // A logged-out user always sees the join label, whatever isJoin says, because tapping then
        // leads to login instead.
        if(User.getInstance().isLogin(GradeInfoActivity.this)){//已登录
            if(isJoin){//已加入

                joinButton.setText("退出班级");

            }else {

                joinButton.setText("加入班级");
            }
        }else {
            joinButton.setText("加入班级");
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.joingrade_Btn:
                Log.e("111111",""+isJoined);
                // Joining needs no confirmation, while leaving asks first through confirmQuit.
                // Logged-out users are sent to the login screen with FLAG_ACTIVITY_CLEAR_TOP.
                if(User.getInstance().isLogin(GradeInfoActivity.this)){//已登录
                    if(isJoined){//已加入
                        confirmQuit(isJoined);
                    }else {
                        joinOrQuitGrade(isJoined);
                    }
                }else {//未登录
                    Intent intent = new Intent(GradeInfoActivity.this, LoginByWeChatActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                }

                break;
            case R.id.img_backLayout:
                finish();
                break;
            default:
                break;
        }
    }
    /**
     * Shows a confirm/cancel dialog. Only the confirm button sends the request, using the state
     * captured when the button was tapped.
     */
    private void confirmQuit(boolean isJoined) {
        new CommonDialog.Builder(GradeInfoActivity.this)
                .setMessageText("确定退出该班级？")
                .setCancelText("取消")
                .setConfirmText("确定")
                .setConfirmListener(new CommonDialog.ButtonClickListener() {
                    @Override
                    public void onClick(CommonDialog dialog, View view) {
                        joinOrQuitGrade(isJoined);
                    }
                }).build().show();
    }
    /**
     * 加入班级/退出班级
     * @param joined
     */
    private void joinOrQuitGrade(boolean joined) {
        // joined is the current state, and the request asks for the opposite: false sends isJoin "1"
        // (join), true sends "0" (quit).
        Log.e("2222222222=",""+joined);
        // Not cancelable by the user. Each callback closes it whichever way the request ends.
        final LoadingDialog dialog = DialogUtils.showCustomDialog(GradeInfoActivity.this, false, "正在加载中...");
        //接口参数
        JoinGradeRequest.JoinGradeBody body = new JoinGradeRequest.JoinGradeBody();
        body.setSv(AppUtils.getVersionName(GradeInfoActivity.this));
        body.setUserId(User.getInstance().getUserId(GradeInfoActivity.this));
        body.setToken(User.getInstance().getToken(GradeInfoActivity.this));
        body.setClassinfoId(classInfoId);
        if(!joined){
            body.setIsJoin("1");
        }else {
            body.setIsJoin("0");
        }
        String params = new JoinGradeRequest().getSignedParams(body);
        //创建网络请求
        RequestParams request = new RequestParams(ApiUrls.ACTION_CLASS_URL);
        request.setMultipart(true);
        request.addBodyParameter("params",params);
        Log.e("####json",ApiUrls.ACTION_CLASS_URL);
        x.http().post(request, new Callback.CommonCallback<String>() {
            @Override
            public void onCancelled(Callback.CancelledException cex) {
                SocializeUtils.safeCloseDialog(dialog);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.e("####json","------"+isOnCallback+ex);
                SocializeUtils.safeCloseDialog(dialog);
            }

            @Override
            public void onFinished() {
                SocializeUtils.safeCloseDialog(dialog);
            }

            @Override
            public void onSuccess(String result) {
                Log.e("####json",result);
                JoinOrQuitGradeJsonBean baseJsonBean = new Gson().fromJson(result, JoinOrQuitGradeJsonBean.class);
                String status = baseJsonBean.getResult();
                if(!TextUtils.isEmpty(status) && status.equals("1")){
                    baseJsonBean.getData();
                    // The new state is the opposite of the state the request started from. It is
                    // not read back from the response data.
                    isJoined = !joined;
                    if(isJoined){//加入
                        ToastUtils.showToast(GradeInfoActivity.this,"加入成功");
                    }else {//退出
                        ToastUtils.showToast(GradeInfoActivity.this,"退出成功");
                    }
                    updateJoinStatus(isJoined);
                }else {
                    // Any status other than "1" shows a generic failure toast and leaves isJoined
                    // and the button label unchanged.
                    ToastUtils.showToast(GradeInfoActivity.this,"设置失败");
                }
            }
        });

    }
    /**
     * 更新加入/退出班级按钮的文字，并稍后返回主界面
     * @param isJoinStatus
     */
    private void updateJoinStatus(boolean isJoinStatus) {
        Log.e("isJoinStatus==",""+isJoinStatus);
        // A true status means the user is now a member, so the button offers to leave; false
        // offers to join.
        if(isJoinStatus){
            joinButton.setText("退出班级");
        }else {
            joinButton.setText("加入班级");
        }

        //三秒后跳转到主界面
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(GradeInfoActivity.this, MainActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra("fragid",0);
                startActivity(intent);
                finish();
            }
        }, 3000);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A screen left within the three seconds does not open the main screen.
        handler.removeCallbacksAndMessages(null);
    }
}
