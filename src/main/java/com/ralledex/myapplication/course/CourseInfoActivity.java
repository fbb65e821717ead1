/*
 * Shows the detail page of one course: a header, a join button and a two-page ViewPager holding an
 * HTML introduction and the list of classes. The course id comes from whichever of three intent
 * extras is present, and requestCourseInfo posts a signed request for that id. A successful reply
 * fills the header and join button, stores the course in the local database and numbers the
 * classes into classInfoList, which is shared with the list adapter. The reply then messages
 * messageHandler, which loads the introduction, refreshes the adapter and enables sorting. A
 * broadcast with action "0" repeats the request, and sharing reads the last loaded classData.
 */
package com.ralledex.myapplication.course;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralledex.myapplication.ApiUrls;
import com.ralledex.myapplication.R;
import com.ralledex.myapplication.entity.ClassData;
import com.ralledex.myapplication.entity.ClassInfo;
import com.ralledex.myapplication.entity.ClassJsonBean;
import com.ralledex.myapplication.entity.CourseIndexData;
import com.ralledex.myapplication.entity.CourseInfoRequest;
import com.ralledex.myapplication.entity.CourseVideoDownInfo;
import com.ralledex.myapplication.entity.IndexLessonData;
import com.ralledex.myapplication.entity.MyPayHisData;
import com.ralledex.myapplication.entity.User;
import com.ralledex.myapplication.share.SharePlatform;
import com.ralledex.myapplication.share.SharePopup;
import com.ralledex.myapplication.share.ShareHelper;
import com.ralledex.myapplication.login.LoginByWeChatActivity;
import com.ralledex.myapplication.main.App;
import com.ralledex.myapplication.pay.WechatpayActivity;
import com.ralledex.myapplication.utils.AppUtils;
import com.ralledex.myapplication.utils.ChartLineView;
import com.ralledex.myapplication.utils.ChartTitleTextView;
import com.ralledex.myapplication.utils.ChartViewPagerAdapter;
import com.ralledex.myapplication.utils.DialogUtils;
import com.ralledex.myapplication.utils.ListViewForScrollView;
import com.ralledex.myapplication.utils.LoadingDialog;
import com.ralledex.myapplication.utils.ToastUtils;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.utils.SocializeUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.xutils.DbManager;
import org.xutils.common.Callback;
import org.xutils.ex.DbException;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

import pl.droidsonroids.gif.GifImageView;

/**
 * 课程详情页面
 */
public class CourseInfoActivity extends AppCompatActivity implements ViewPager.OnPageChangeListener, View.OnClickListener, AdapterView.OnItemClickListener {
    private static final int STATE_DEFAULT = 1;
    private Drawable placeholderDrawable;
    /**
     * Set only when the page is opened with the "paycoursedata" extra; it takes precedence over
     * the other two extras when choosing courseId.
     */
    private MyPayHisData payData;
    private IndexLessonData lessonData;
    private ShareAction shareAction;
    private SharePopup sharePopup;
    /**
     * Last successful reply's course; null before the first reply and reset to null at the start
     * of each reply, so every reader must cope with null.
     */
    private ClassData classData;
    /**
     * Server flag copied from the reply; "1" hides the join button, any other value shows it with
     * the price.
     */
    private String isSet; //是否报名

    // 默认正序
    private int sortOrder = 1;
    private String[] tabTitles;
    private ChartViewPagerAdapter pagerAdapter;
    private RelativeLayout sortButton;
    @ViewInject(R.id.txt_title)
    TextView titleText;
    @ViewInject(R.id.img_back)
    ImageView backIcon;
    @ViewInject(R.id.img_backLayout)
    LinearLayout backLayout;
    @ViewInject(R.id.classIcon)
    ImageView classIcon;
    @ViewInject(R.id.spread)
    ImageView spreadIcon;
    @ViewInject(R.id.joinCourse_Btn)
    TextView joinButton;
    @ViewInject(R.id.course_joinNum)
    TextView joinNumText;
    @ViewInject(R.id.audio_stop)
    ImageView shareButton;
    @ViewInject(R.id.img_right)
    GifImageView rightGif;
    @ViewInject(R.id.course_scrollview)
    HorizontalScrollView tabScrollView;
    @ViewInject(R.id.course_tab)
    LinearLayout tabLayout;
    @ViewInject(R.id.course_viewpager)
    ViewPager viewPager;
    WebView introWebView;
    private View contentView;
    private static final int STATE_NONE = 0;
    @ViewInject(R.id.course_error_item)
    private RelativeLayout errorLayout;
    private CourseIndexData courseIndexData;
    private ClassListAdapter classInfoAdapter;

    private static final int STATE_SELECTED = 1;
    private static final int STATE_EXPANDED = 2;
    private int currentTab = 1;
    private TextView allNumText;
    private TextView sortButtonText;
    /**
     * The same list instance is handed to ClassListAdapter, so it is cleared and refilled in place
     * rather than replaced.
     */
    private List<ClassInfo> classInfoList = new ArrayList<>();

    Boolean contextExpanded = true;

    /**
     * Stays empty if none of the three extras was passed, and the request is then sent with an
     * empty course id.
     */
    private String courseId = "";
    ArrayList<Integer> selectedIds = new ArrayList<>();

    String receivedAction = "";
    /**
     * Guards against registering actionReceiver again on each onResume.
     */
    private boolean receiverRegistered = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_course_info);
        // Must follow setContentView so the @ViewInject fields find their views in the inflated
        // layout.
        x.view().inject(this);

        // 获取传递过来的对象
        courseIndexData = (CourseIndexData) getIntent().getSerializableExtra("coursedata");
        payData = (MyPayHisData) getIntent().getSerializableExtra("paycoursedata");
        lessonData = (IndexLessonData) getIntent().getSerializableExtra("homecoursedata");

        tabTitles = new String[]{"课程介绍", "课程详情"};

        // initViews runs first because it sets courseId, which setupTabs sends immediately through
        // requestCourseInfo.
        initViews();
        setupTabs();
    }

    private void setupTabs() {
        // Starts the request before classInfoAdapter exists; onSuccess uses the adapter, so this
        // relies on the reply arriving only after the loop below has built the pages.
        requestCourseInfo();

        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        // Screen width in pixels; each tab gets half, so the two titles fill the strip, e.g. 1080
        // px gives two 540 px tabs.
        int width = wm.getDefaultDisplay().getWidth();//滑动宽度

        LayoutInflater inflater = getLayoutInflater();

        ArrayList<View> viewContainter = new ArrayList<>();
        //根据title数量创建相应的TextView
        for (int i = 0; i < tabTitles.length; i++) {
            String title = tabTitles[i];
            int tabWidth = width / 2;
            // 获取子视图并添加到数组
            if (i == 0) {
                View introView = inflater.inflate(R.layout.course_introduce, null);
                bindIntroView(introView);
                viewContainter.add(introView);
            } else if (i == 1) {
                View classesView = inflater.inflate(R.layout.course_classesinfo, null);
                bindClassesView(classesView);
                viewContainter.add(classesView);
            }

            ChartTitleTextView title_txt = new ChartTitleTextView(this);
            // 标题文字宽度
            int txtWidth = (int) title_txt.getPaint().measureText(title);

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(tabWidth, LinearLayout.LayoutParams.MATCH_PARENT);
            title_txt.setLayoutParams(params);

            title_txt.setTextSize(14);
            title_txt.setText(title);
            title_txt.setGravity(Gravity.CENTER);//设置居中

            //设置监听，方便及时改变
            title_txt.setOnClickListener(this);

            // Only the first title starts blue and underlined, matching the ViewPager's initial
            // page 0.
            if (i == 0) {
                title_txt.setTextColor(getResources().getColor(R.color.blue));
                //画底线
                title_txt.setIsHorizontaline(true);
            } else {
                title_txt.setTextColor(getResources().getColor(R.color.q_gray));
                //画底线
                title_txt.setIsHorizontaline(false);
            }

            tabLayout.addView(title_txt);
        }

        // The adapter shows the views in list order, so index 0 is the introduction and index 1
        // the class list.
        pagerAdapter = new ChartViewPagerAdapter(this, viewContainter);
        // 设置viewpager的适配器
        viewPager.setAdapter(pagerAdapter);
        // 监听改变的事件
        viewPager.setOnPageChangeListener(this);
    }

    private void bindClassesView(View classesView) {
        // 获取已加载好的View上的元素
        LinearLayout sortLayout = (LinearLayout) classesView.findViewById(R.id.sortLayout);

        allNumText = (TextView) sortLayout.findViewById(R.id.course_allnum);
        sortButtonText = (TextView) sortLayout.findViewById(R.id.sortby_Btn);
        // Gets its click listener only in messageHandler after a successful load, so taps before
        // that do nothing.
        sortButton = (RelativeLayout) sortLayout.findViewById(R.id.sortBtn);

        ListViewForScrollView classInfoListView = (ListViewForScrollView) classesView.findViewById(R.id.classinfoList);

        // classData is normally still null here; the adapter receives real data later through
        // updateData.
        classInfoAdapter = new ClassListAdapter(this, classInfoList, classData);

        if ((classInfoAdapter != null)) {
            classInfoListView.setAdapter(classInfoAdapter);
        }
    }

    private void bindIntroView(View introView) {
        introWebView = (WebView) introView.findViewById(R.id.courseIntroduceWeb);
        WebSettings settings = introWebView.getSettings();
        // JavaScript is enabled for the server-supplied HTML that loadIntroduction renders.
        settings.setJavaScriptEnabled(true);

        settings.setDefaultTextEncodingName("UTF-8");
    }

    public void loadIntroduction(){
        // Needs classData to be non-null, which holds only when called from the MSG_LOAD_DONE
        // branch; with a null base URL the HTML is loaded as about:blank.
        introWebView.loadDataWithBaseURL(null, classData.getInfo_content(), "text/html", "UTF-8", null);
    }

    protected static final int MSG_LOAD_DONE = 0;
    protected static final int MSG_LOAD_FAILED = 1;
    /**
     * Created while the activity is constructed on the main thread, so messages are handled there.
     * MSG_LOAD_FAILED has no case and does nothing beyond the toast already shown.
     */
    private Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_LOAD_DONE:
                    loadIntroduction();
                    // Passes the refilled list and new classData so the class rows use the loaded
                    // course.
                    classInfoAdapter.updateData(classInfoList, classData);
                    // 排序按钮设置监听
                    sortButton.setOnClickListener(CourseInfoActivity.this);
                    break;
            }
        }
    };

    private BroadcastReceiver actionReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Only "0" triggers a reload; "-1" and "-2" are accepted by the filter and merely
            // recorded here.
            receivedAction = intent.getAction();
            Log.e("action不为空===", receivedAction);
            if (receivedAction.equals("0")) {
                requestCourseInfo();
            }
        }
    };

    @Override
    protected void onResume() {
        super.onResume();

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("0");
        intentFilter.addAction("-1");
        intentFilter.addAction("-2");
        // Registered once: onDestroy unregisters it, and a payment's broadcast arrives while paused.
        if (!receiverRegistered) {
            registerReceiver(actionReceiver, intentFilter);
            receiverRegistered = true;
        }
    }

    public void initViews() {
        // 左上角返回按钮
        backLayout.setOnClickListener(this);
        backIcon.setImageResource(R.mipmap.backicon_black);
        shareButton.setImageResource(R.mipmap.share);

        // 右上角分享按钮
        shareButton.setOnClickListener(this);

        if (payData != null) {
            // 已报名课程
            courseId = payData.getCourse_id();
            // Hidden for a paid course, though updateJoinButton shows it again after loading if
            // the server's is_set is not "1".
            joinButton.setVisibility(View.GONE);
        } else if (lessonData != null) {
            // 首页获取
            courseId = lessonData.getCourse_id();
        } else if (courseIndexData != null) {
            // 课程主界面获取
            courseId = courseIndexData.getId();
        }
    }

    /**
     * 网络请求加载班级信息
     */
    private void requestCourseInfo() {
        // Not cancellable; it is closed in onFinished, onError or onCancelled.
        final LoadingDialog loadingDialog = DialogUtils.showCustomDialog(this, false, "正在加载中...");

        CourseInfoRequest.CourseInfoBody infoBody = new CourseInfoRequest.CourseInfoBody();
        infoBody.setSv(AppUtils.getVersionName(this));
        String userId = User.getInstance().getUserId(this);
        String token = User.getInstance().getToken(this);
        // Without a login, both user id and token are sent as the string "0".
        if (!User.getInstance().isLogin(this)) {
            infoBody.setUserId("0");
        } else {
            infoBody.setUserId(userId);
        }
        if (!User.getInstance().isLogin(this)) {
            infoBody.setToken("0");
        } else {
            infoBody.setToken(token);
        }
        infoBody.setCourceId(courseId);
        CourseInfoRequest infoRequest = new CourseInfoRequest();
        // The body is signed and serialized into one string, sent as the single multipart field
        // "params".
        String jsonString = infoRequest.getSignedParams(infoBody);

        RequestParams params = new RequestParams(ApiUrls.COURSE_INDEX_URL);
        params.setMultipart(true);
        params.addBodyParameter("params", jsonString);
        Log.e("####json", ApiUrls.COURSE_INDEX_URL + "?params=" + jsonString);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.e("####json", result);
                // 先清空集合重新添加
                classInfoList.clear();
                classData = null;
                classInfoAdapter.updateData(classInfoList, classData);

                ClassJsonBean classJsonBean = new Gson().fromJson(result, ClassJsonBean.class);
                String res = classJsonBean.getResult();
                // Only the result code "1" counts as success; anything else, including an empty
                // code, shows the server message.
                if (!TextUtils.isEmpty(res) && res.equals("1")) {
                    classData = classJsonBean.getData();
                    // 更新课程信息
                    updateCourseHeader(classData.getImage(), classData.getName(),
                            classData.getClassinfo_num(), classData.getInfo_content(),
                            classData.getUser_num());

                    List<ClassInfo> classInfos = classData.getClassinfo();

                    // 判断是否报名
                    isSet = classData.getIs_set();
                    // 更新报名按钮
                    updateJoinButton(isSet, classData.getPrice());

                    // 保存课程数据到数据库用于下载
                    saveCourseToDatabase(classData);

                    for (int i = 0; i < classInfos.size(); i++) {
                        ClassInfo thisClass = classInfos.get(i);
                        // Numbers follow server order and are 1-based strings, e.g. the third
                        // class gets "3"; they stay on their items when the list is reversed.
                        thisClass.setClass_num(i + 1 + "");
                        classInfoList.add(thisClass);
                    }
                    // Finishes the update through messageHandler, which loads the HTML, refreshes
                    // the list and enables the sort button.
                    messageHandler.sendEmptyMessage(MSG_LOAD_DONE);

                } else {
                    // 加载失败
                    ToastUtils.showToast(CourseInfoActivity.this, classJsonBean.getMsg());
                    messageHandler.sendEmptyMessage(MSG_LOAD_FAILED);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.e("####json", "------" + isOnCallback + ex);
                SocializeUtils.safeCloseDialog(loadingDialog);
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
                SocializeUtils.safeCloseDialog(loadingDialog);
            }

            @Override
            public void onFinished() {
                SocializeUtils.safeCloseDialog(loadingDialog);
            }
        });
    }

    /**
     * isSet must not be null, or equals throws; for price "99" the button text becomes "￥99
     * 报名".
     */
    private void updateJoinButton(String isSet, String price) {
        // 调整报名按钮
        if (isSet.equals("1")) {
            joinButton.setVisibility(View.GONE);
        } else {
            joinButton.setVisibility(View.VISIBLE);
            joinButton.setText("￥" + price + "    报名");
        }
    }

    /**
     * 更新头部课程信息
     */
    public void updateCourseHeader(String docIcon, String title, String allNum, String docIntro, String joinNum) {
        // 更新课程标题
        titleText.setText(title);
        // 更新数字集数
        if (TextUtils.isEmpty(allNum)) {
            // An empty or null episode count shows "暂无更新"; "12" shows "更新至12集".
            allNumText.setText("暂无更新");
        } else {
            allNumText.setText("更新至" + allNum + "集");
        }
        // 加载图标
        Glide.with(this).load(docIcon).into(classIcon);
        // 更新参加人数
        joinNumText.setText(joinNum + "人已报名");
        // 报名按钮
        joinButton.setOnClickListener(this);

    }

    @Override
    public void onClick(View view) {
        // Maps a tapped tab title to its page by child index; the cast assumes every child of
        // tabLayout is a ChartTitleTextView.
        for (int i = 0; i < tabLayout.getChildCount(); i++) {
            ChartTitleTextView chartTitleTextView = (ChartTitleTextView) tabLayout.getChildAt(i);
            if (chartTitleTextView == view) {
                viewPager.setCurrentItem(i);
                break;
            }
        }

        // The remaining cases match by view id, so a tab title tap also reaches this switch and
        // matches a case only if its id equals one of them.
        switch (view.getId()) {
            case R.id.img_backLayout:
                // 返回按钮点击
                finish();
                break;
            case R.id.audio_stop:
                // 调用分享
                showSharePopup();
                break;
            case R.id.joinCourse_Btn:
                // 判断是否登录
                if (User.getInstance().isLogin(this)) {
                    Intent intent = new Intent(this, WechatpayActivity.class);
                    if (classData != null) {
                        intent.putExtra("payclassdata", classData);
                    }
                    startActivity(intent);
                } else {
                    startActivity(new Intent(this, LoginByWeChatActivity.class));
                }

                break;
            case R.id.sortBtn:
                // 切换正序倒序
                if (classInfoList != null && classInfoList.size() > 0) {
                    toggleSortOrder(spreadIcon, sortButtonText);
                }
                break;

            case R.id.classContext:
                // 点击展开介绍
                contextExpanded = !contextExpanded;
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

    }

    /**
     * 切换课程顺序正序倒序
     */
    private void toggleSortOrder(ImageView arrow, TextView sortTxt) {
        // Both branches reverse the list in place, so the label and sortOrder just follow the new
        // order, e.g. classes 1..5 become 5..1 with label "倒序" and sortOrder 2.
        if (sortOrder == 2) {
            // 正序
            Collections.reverse(classInfoList);
            classInfoAdapter.updateData(classInfoList, classData);
            sortTxt.setText("正序");
            sortOrder = 1;
        } else if (sortOrder == 1) {
            // 倒序
            Collections.reverse(classInfoList);
            classInfoAdapter.updateData(classInfoList, classData);
            sortTxt.setText("倒序");
            sortOrder = 2;
        }
    }

    // 分享监听器
    private SharePopup.OnShareListener shareListener = new SharePopup.OnShareListener() {
        @Override
        public void onShare(SharePlatform sharePlatform) {
            // No course is loaded before the first load succeeds or after a failed reload.
            if (classData == null) {
                return;
            }
            switch (sharePlatform) {
                case WEIXIN:
                    Log.e("微信分享", classData.getShare_url());
                    // The shared link is SITE_URL followed by the course's relative share_url,
                    // with the course image as the thumbnail.
                    ShareHelper.getInstance().shareToWeChat(CourseInfoActivity.this,
                            classData.getName(), classData.getDescribe(),
                            ApiUrls.SITE_URL + classData.getShare_url(),
                            new UMImage(CourseInfoActivity.this, classData.getImage()), null);
                    break;
                case WEIXINCHAT:
                    Log.e("朋友圈分享", classData.getShare_url());
                    // Same content as the WeChat case, sent to WeChat Moments instead.
                    ShareHelper.getInstance().shareToWeChatMoments(CourseInfoActivity.this,
                            classData.getName(), classData.getDescribe(),
                            ApiUrls.SITE_URL + classData.getShare_url(),
                            new UMImage(CourseInfoActivity.this, classData.getImage()), null);
                    break;
            }
        }
    };

    /**
     * 弹出分享框
     */
    private void showSharePopup() {
        // A new popup is built on every tap, so the earlier instance is not reused.
        sharePopup = new SharePopup(this);
        sharePopup.setOnShareListener(shareListener);
        // A transparent background drawable lets outside touches dismiss the popup.
        sharePopup.setBackgroundDrawable(new ColorDrawable(0));
        sharePopup.setTouchable(true);
        sharePopup.setOutsideTouchable(true);
        sharePopup.setFocusable(true);
        if (sharePopup != null && !sharePopup.isShowing()) {
            sharePopup.showAt(shareButton);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards results to the share SDK so it can complete a share started from this page.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (shareAction != null) {
            shareAction.close();
        }
        // Dismisses the share popup when the configuration changes.
        if (sharePopup != null) {
            sharePopup.dismiss();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Frees the share SDK's hold on this activity before the receiver registered in onResume
        // is removed.
        UMShareAPI.get(this).release();
        unregisterReceiver(actionReceiver);
    }

    /**
     * Stores the course so it is available later for downloads, copying the course fields one by
     * one into the database entity.
     */
    public void saveCourseToDatabase(ClassData course) {
        //①、拿到数据库管理类对象
        DbManager dbm = App.getInstance().getDatabase();
        //②、拼凑一个对象
        CourseVideoDownInfo downInfo = new CourseVideoDownInfo();
        // The course id must be numeric; a non-numeric id throws NumberFormatException, which the
        // DbException catch below does not cover.
        downInfo.setId(Integer.parseInt(course.getId()));
        downInfo.setName(course.getName());
        downInfo.setImage(course.getImage());
        downInfo.setInfo_content(course.getInfo_content());
        downInfo.setPrice(course.getPrice());
        downInfo.setStatus(course.getStatus());
        downInfo.setShare_url(course.getShare_url());
        downInfo.setShare_name(course.getShare_name());
        downInfo.setBrand_id(course.getBrand_id());
        downInfo.setCreate_time(course.getCreate_time());
        downInfo.setConfig(course.getConfig());
        downInfo.setOld_price(course.getOld_price());
        downInfo.setCourse_know(course.getCourse_know());
        downInfo.setUser_num(course.getUser_num());
        downInfo.setClassinfo_num(course.getClassinfo_num());
        downInfo.setTeachers(course.getTeachers());
        downInfo.setIs_set(course.getIs_set());
        try {

            //③、保存进数据库中
            dbm.save(downInfo);

        } catch (DbException e) {
            // A database failure is only logged, so the page still goes on to fill the class list.
            e.printStackTrace();
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {

        // 滑动页卡标题栏
        WindowManager wm = getWindowManager();
        // The screen width and the selected index are passed to ChartLineView.scrollToTab to move
        // the tab strip to the chosen title.
        int width = wm.getDefaultDisplay().getWidth();//滑动宽度
        ChartLineView view = new ChartLineView(this);

        view.scrollToTab(position, tabLayout, this, position, width);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
