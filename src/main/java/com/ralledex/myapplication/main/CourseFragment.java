/*
 * Fragment that shows the index entries of one selected class, with a header for that class, a
 * picker to switch classes, a popup action menu, an audio-state icon and a "last played video"
 * banner. onCreate registers a connectivity receiver and posts the class-list request. The list
 * response fills courseDataList, courseNames and courseIds, picks selectedId (the stored class if
 * its id appears, otherwise the first entry), persists it through updateHeader and requests that
 * class's index. Index responses refill courseIndexItems, the list shared with CourseListAdapter,
 * and each finished index request restarts IdleTimerThread, whose message hides the banner until
 * the next ACTION_DOWN touch. Sticky FlagHolder events from EventBus show or hide the network
 * error row.
 */
package com.ralledex.myapplication.main;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralledex.myapplication.ApiUrls;
import com.ralledex.myapplication.R;
import com.ralledex.myapplication.popup.PopupAdapter;
import com.ralledex.myapplication.course.CourseInfoActivity;
import com.ralledex.myapplication.course.CourseListAdapter;
import com.ralledex.myapplication.course.SearchCourseActivity;
import com.ralledex.myapplication.entity.CourseData;
import com.ralledex.myapplication.entity.CourseIndexData;
import com.ralledex.myapplication.entity.CourseIndexJsonBean;
import com.ralledex.myapplication.entity.CourseJsonBean;
import com.ralledex.myapplication.entity.CourseListRequest;
import com.ralledex.myapplication.entity.User;
import com.ralledex.myapplication.grade.GradeInfoActivity;
import com.ralledex.myapplication.login.LoginByWeChatActivity;
import com.ralledex.myapplication.receive.FlagHolder;
import com.ralledex.myapplication.receive.NetReceiver;
import com.ralledex.myapplication.utils.AppUtils;
import com.ralledex.myapplication.utils.DialogUtils;
import com.ralledex.myapplication.utils.ListViewAdaptWidth;
import com.ralledex.myapplication.utils.LoadingDialog;
import com.ralledex.myapplication.utils.PullToRefreshLayout;
import com.ralledex.myapplication.utils.PullablecannotpullupListView;
import com.ralledex.myapplication.utils.ToastUtils;
import com.bumptech.glide.Glide;
import com.common.customs.CommonDialog2;
import com.google.gson.Gson;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

import pl.droidsonroids.gif.GifImageView;

/**
 * Acts as its own click, list-item and pull-to-refresh listener, so onClick, onItemClick,
 * onRefresh and onLoadMore all receive events from the views wired in onCreateView.
 */
public class CourseFragment extends MyFragment implements View.OnClickListener,
        AdapterView.OnItemClickListener, PullToRefreshLayout.OnRefreshListener {
    @ViewInject(R.id.course_teaIcon)
    CircleImageView teaIcon;
    @ViewInject(R.id.course_teaName)
    TextView teaName;
    @ViewInject(R.id.course_joinPerson)
    TextView joinPerson;
    @ViewInject(R.id.courseList)
    PullablecannotpullupListView courseList;
    @ViewInject(R.id.txt_title)
    TextView titleText;
    @ViewInject(R.id.img_back)
    ImageView backImage;
    @ViewInject(R.id.img_backLayout)
    LinearLayout backLayout;
    @ViewInject(R.id.courseLayout)
    RelativeLayout courseLayout;
    @ViewInject(R.id.audio_stop)
    ImageView audioStopImage;
    @ViewInject(R.id.img_right)
    GifImageView audioGifImage;
    @ViewInject(R.id.video_his_layout)
    RelativeLayout videoHisLayout;
    @ViewInject(R.id.video_his_cname)
    TextView videoHisName;

    private FragmentActivity activity;
    private View rootView;
    private RelativeLayout errorItemLayout;
    private NetReceiver netReceiver;
    @ViewInject(R.id.refresh_view)
    private PullToRefreshLayout refreshView;
    @ViewInject(R.id.loadmore_view)
    private RelativeLayout loadMoreView;

    private int page = 1;
    private CourseListAdapter courseAdapter = null;
    /**
     * List object shared with CourseListAdapter and indexed by onItemClick. loadCourseIndex clears
     * and refills this same instance instead of replacing it, so the adapter keeps a valid
     * reference.
     */
    private List<CourseIndexData> courseIndexItems = new ArrayList<>();
    private String selectedText = "";
    private PopupWindow popupWindow;
    /**
     * Replaced by each successful list response. The picker's option index is used directly on it,
     * which works because courseNames is filled from it in the same order.
     */
    ArrayList<CourseData> courseDataList = new ArrayList<>();
    ArrayList<String> courseNames = new ArrayList<>();
    /**
     * Ids appended in the same loop as courseNames and then matched against the stored class id to
     * choose selectedId.
     */
    ArrayList<String> courseIds = new ArrayList<>();
    /**
     * popupIcons and popupTexts pair up by index in buildPopupData. The popup click handler also
     * relies on this order: position 0 searches, 1 scans, 2 opens the copy dialog.
     */
    private int[] popupIcons = new int[]{R.mipmap.find, R.mipmap.scan, R.mipmap.createcourse};
    private String[] popupTexts = new String[]{"查找班级", "扫码加入", "创建班级"};
    /**
     * Id passed to every index request and to GradeInfoActivity. It starts empty, so an onResume
     * that runs before the list response requests the index with an empty id.
     */
    private String selectedId = "";
    private View emptyLayout;
    private ArrayList<CourseIndexData> courseIndexList;
    private CourseData selectedCourse;
    private String courseName;
    private String coursePhoto;
    private String courseBrandNum;
    private String selectedBrand = "";

    /**
     * Holds the newest idle thread. startIdleTimer interrupts the previous one before replacing
     * it, and onDestroy interrupts whichever is current.
     */
    private IdleTimerThread idleTimer;
    private final int idleSeconds=1;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Initializes the Universal Image Loader singleton with its default configuration for this
        // activity.
        com.nostra13.universalimageloader.core.ImageLoader.getInstance().init(com.nostra13.universalimageloader.core.ImageLoaderConfiguration.createDefault(getActivity()));
        //注册网络监听
        registerNetReceiver();
        //请求课程列表接口
        loadCourses();
    }

    /**
     * Builds the view only once and caches it in rootView, so injected fields, the adapter and the
     * listeners survive when the fragment's view is recreated.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        if (rootView == null) {
            activity = getActivity();
            rootView = activity.getLayoutInflater().inflate(R.layout.fragment_course, null);
            // Binds every @ViewInject field from rootView. Nothing below may touch those fields
            // before this call.
            x.view().inject(this, rootView);
            errorItemLayout = (RelativeLayout) rootView.findViewById(R.id.course_error_item);
            // The subscription is sticky, so the last posted FlagHolder is delivered right away on
            // registration. errorItemLayout is assigned just above so that first delivery can
            // update the error row.
            EventBus.getDefault().register(this);
            emptyLayout = rootView.findViewById(R.id.empty_Layout);

            titleText.setText("课程");
            // The last-played-video banner is considered only for a logged-in user. A stored video
            // id of 0 means nothing was played, and the banner stays hidden.
            if (User.getInstance().isLogin(getActivity())) {
                courseList.init();
                if (User.getInstance().getPlayedVideoId(getActivity()) != 0) {
                    Log.e("历史视频播放id", "" + User.getInstance().getPlayedVideoId(getActivity()));
                    videoHisLayout.setVisibility(View.VISIBLE);
                    videoHisName.setText("上次播放:" + User.getInstance().getPlayedVideoName(getActivity()));
                    videoHisLayout.setOnClickListener(this);
                } else {
                    videoHisLayout.setVisibility(View.GONE);
                }
                // Both branches give the adapter the shared courseIndexItems list, which is empty
                // at this point and filled later by loadCourseIndex.
                courseAdapter = new CourseListAdapter(getActivity(), courseIndexItems);
                if (courseAdapter != null) {
                    courseList.setAdapter(courseAdapter);
                }

            } else {
                courseAdapter = new CourseListAdapter(getActivity(), courseIndexItems);
                if (courseAdapter != null) {
                    courseList.setAdapter(courseAdapter);
                }
            }

            courseLayout.setOnClickListener(this);
            courseList.setOnItemClickListener(this);
            refreshView.setOnRefreshListener(this);
            backLayout.setOnClickListener(this);

        } else {
            // A cached view can have only one parent. Detaching it from the previous container
            // lets the framework add it again without throwing IllegalStateException.
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        }
        return rootView;
    }

    /**
     * Reloads the index for the current selectedId on every resume, so changes made in activities
     * opened from here show up on return.
     */
    @Override
    public void onResume() {
        super.onResume();
        updateAudioState();
        loadCourseIndex(selectedId);
    }

    /**
     * Picks one of three states. A stored audio id of 0 hides both icons. If MusicService.player
     * is playing, the animated icon shows. If an id is stored but nothing is playing, the stop
     * icon shows.
     */
    private void updateAudioState() {
        if (User.getInstance().getPlayedAudioId(getActivity()) == 0) {
            audioStopImage.setVisibility(View.GONE);
            audioGifImage.setVisibility(View.GONE);
        } else {
            if (MusicService.player != null && MusicService.player.isPlaying()) {
                audioStopImage.setVisibility(View.GONE);
                audioGifImage.setVisibility(View.VISIBLE);
            } else {
                audioStopImage.setVisibility(View.VISIBLE);
                audioGifImage.setVisibility(View.GONE);
            }
        }
        // Listeners are set again on every resume. Setting a listener replaces the old one, so
        // repeating this has no extra effect.
        audioGifImage.setOnClickListener(this);
        audioStopImage.setOnClickListener(this);
    }

    /**
     * Registers with the host activity for connectivity changes. onDestroy must unregister it from
     * the same activity.
     */
    public void registerNetReceiver() {
        netReceiver = new NetReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        getActivity().registerReceiver(netReceiver, filter);
    }

    /**
     * Delivered on the main thread, so view updates in updateNetworkState are allowed.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEventMainThread(FlagHolder event) {
        updateNetworkState(event.getEnabled());
    }

    private void updateNetworkState(boolean connected) {
        if (errorItemLayout != null) {
            // The flag means connected: true hides the error row and false shows it.
            errorItemLayout.setVisibility(connected ? View.GONE : View.VISIBLE);
        }
        // When the connection drops, loadingDialog is dismissed as well as the error row being
        // shown.
        if (connected == false) {
            loadingDialog.dismiss();
        }
    }

    /**
     * Builds the class-list request. Version name, user id, token and isJoin "1" go into a body
     * that getSignedParams turns into a single multipart "params" field. A logged-out user sends
     * "0" for both the id and the token.
     */
    public void loadCourses() {
        final LoadingDialog dialog = DialogUtils.showCustomDialog(getActivity(), false,
                "正在加载中...");
        CourseListRequest.CourseListBody bodyParams = new CourseListRequest.CourseListBody();
        bodyParams.setSv(AppUtils.getVersionName(getActivity()));
        //如果用户登录，即存在UserID,Token
        String uid = User.getInstance().getUserId(getActivity());
        String token = User.getInstance().getToken(getActivity());
        if (!User.getInstance().isLogin(getActivity())) {
            bodyParams.setUserId("0");
        } else {
            bodyParams.setUserId(uid);
        }
        if (!User.getInstance().isLogin(getActivity())) {
            bodyParams.setToken("0");
        } else {
            bodyParams.setToken(token);
        }
        bodyParams.setIsJoin("1");
        String params = new CourseListRequest().getSignedParams(bodyParams);
        RequestParams courseParams = new RequestParams(ApiUrls.COURSE_LIST_URL);
        courseParams.setMultipart(true);
        courseParams.addBodyParameter("params", params);
        Log.e("####json", ApiUrls.COURSE_LIST_URL);
        //使用xutils3框架联网请求
        x.http().post(courseParams,
                new org.xutils.common.Callback.CommonCallback<String>() {
                    @Override
                    public void onSuccess(String result) {
                        Log.e("####json", result);
                        // Names are cleared before the loop so a repeated load does not duplicate
                        // picker entries.
                        courseNames.clear();
                        courseAdapter.updateCourses(courseIndexItems);
                        Gson gson = new Gson();
                        CourseJsonBean courseJsonBean = gson.fromJson(result, CourseJsonBean.class);
                        String apiResult = courseJsonBean.getResult();
                        if (!TextUtils.isEmpty(apiResult) && apiResult.equals("1")) {
                                    //获得存储的班级id以及数据源
                                    String brandId = User.getInstance().getMycourseId(getActivity());
                                    courseDataList = courseJsonBean.getData();
                                //记录网络获得的班级名称与id
                                if (courseDataList.size() > 0) {
                                    for (int i = 0; i < courseDataList.size(); i++) {
                                        selectedCourse = courseDataList.get(i);
                                        courseNames.add(selectedCourse.getName());
                                        // Called on every loop pass. Each call builds a new picker
                                        // and replaces the title's click listener, so the title
                                        // opens the picker created on the last pass.
                                        showCoursePicker(courseNames);
                                        courseIds.add(selectedCourse.getId());
                                    }
                                }
                                //对网络中班级id与存储中的班级id进行匹配
                                for (int i = 0; i < courseIds.size(); i++) {
                                    // Example: stored id "B" and courseIds ["A","B"]. At i=0 there
                                    // is no match, so the fields take the first entry's values. At
                                    // i=1 there is a match, the stored name, photo and member
                                    // count are used, and the loop breaks. If nothing matches, the
                                    // first entry wins. If courseIds is empty, the fields keep
                                    // their previous values.
                                    if(brandId.equals(courseIds.get(i))){
                                        selectedId=  courseIds.get(i);
                                        courseName= User.getInstance().getMycourseName(getActivity());
                                                coursePhoto=User.getInstance().getMycoursePhoto(getActivity());
                                                courseBrandNum=User.getInstance().getMycourseNum(getActivity());

                                        break;
                                    }else{
                                        courseName= courseDataList.get(0).getName();
                                        selectedId=courseDataList.get(0).getId();
                                        coursePhoto= courseDataList.get(0).getPhoto();
                                                courseBrandNum= courseDataList.get(0).getBrand_num();
                                        selectedBrand = courseDataList.get(0).getIs_join();
                                    }
                                }
                                    //更新顶部数据
                                    updateHeader(selectedId, coursePhoto, courseName, courseBrandNum);
                                    // Runs after updateHeader has stored the chosen class, so the
                                    // next list response can match the same id again.
                                    loadCourseIndex(selectedId);


                        } else {
                            ToastUtils.showToast(getActivity(), courseJsonBean.getMsg());
                        }
                        }

                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                        Log.e("####json", "------" + isOnCallback + ex);
                        com.umeng.socialize.utils.SocializeUtils.safeCloseDialog(dialog);
                    }

                    @Override
                    public void onCancelled(org.xutils.common.Callback.CancelledException cex) {
                        com.umeng.socialize.utils.SocializeUtils.safeCloseDialog(dialog);
                    }

                    // xUtils calls onFinished after success, error and cancel alike. That makes it
                    // the only place that closes the loading dialog after a successful response.
                    @Override
                    public void onFinished() {

                        com.umeng.socialize.utils.SocializeUtils.safeCloseDialog(dialog);
                    }
                });
    }

    /**
     * Same signed body as loadCourses, but with the class id as brand id and no isJoin flag. The
     * response replaces the contents of the shared courseIndexItems list.
     */
    public void loadCourseIndex(String brandId) {
        final LoadingDialog dialog = DialogUtils.showCustomDialog(getActivity(), false,
                "正在加载中...");
        CourseListRequest.CourseListBody bodyParams = new CourseListRequest.CourseListBody();
        bodyParams.setSv(AppUtils.getVersionName(getActivity()));
        //如果用户登录，即存在UserID,Token
        String uid = User.getInstance().getUserId(getActivity());
        String token = User.getInstance().getToken(getActivity());
        if (!User.getInstance().isLogin(getActivity())) {
            bodyParams.setUserId("0");
        } else {
            bodyParams.setUserId(uid);
        }
        if (!User.getInstance().isLogin(getActivity())) {
            bodyParams.setToken("0");
        } else {
            bodyParams.setToken(token);
                }
        bodyParams.setBrandId(brandId);
        String params = new CourseListRequest().getSignedParams(bodyParams);
        RequestParams courseParams = new RequestParams(ApiUrls.COURSE_INDEX_URL);
        courseParams.setMultipart(true);
        courseParams.addBodyParameter("params", params);
        Log.e("####json", ApiUrls.COURSE_INDEX_URL);
        x.http().post(courseParams, new org.xutils.common.Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String json) {
                // The list is cleared before the result is checked. A response whose result is not
                // "1" therefore leaves the adapter showing nothing, and the empty view is not
                // updated.
                courseIndexItems.clear();
                courseAdapter.updateCourses(courseIndexItems);

                Log.e("####json", json);
                Gson gson = new Gson();
                CourseIndexJsonBean courseJsonBean = gson.fromJson(json, CourseIndexJsonBean.class);
                String apiResult = courseJsonBean.getResult();
                if (!TextUtils.isEmpty(apiResult) && apiResult.equals("1")) {
                        // The adapter is refreshed once per added item. After the loop it holds
                        // every entry in response order.
                        courseIndexList = courseJsonBean.getData();
                        for (int i = 0; i < courseIndexList.size(); i++) {
                            CourseIndexData courseData = courseIndexList.get(i);
                            courseIndexItems.add(courseData);
                            courseAdapter.updateCourses(courseIndexItems);
                        }
                        updateEmptyView();
                } else {
                    ToastUtils.showToast(getActivity(), courseJsonBean.getMsg());
                }


            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.e("####json", "------" + isOnCallback + ex);
                com.umeng.socialize.utils.SocializeUtils.safeCloseDialog(dialog);
            }

            @Override
            public void onCancelled(org.xutils.common.Callback.CancelledException cex) {
                com.umeng.socialize.utils.SocializeUtils.safeCloseDialog(dialog);

            }

            @Override
            public void onFinished() {
                // Starts the idle countdown whatever the outcome of the request, success or
                // failure.
                com.umeng.socialize.utils.SocializeUtils.safeCloseDialog(dialog);
                // Each finished index request starts a new timer thread and stops the previous one.
                startIdleTimer();

            }
        });
    }

    /**
     * Switches between the empty placeholder and the pull-to-refresh list. Zero items shows only
     * the placeholder.
     */
    public void updateEmptyView() {
        if (courseIndexItems.size() == 0) {
            emptyLayout.setVisibility(View.VISIBLE);
            refreshView.setVisibility(View.GONE);
        } else {
            emptyLayout.setVisibility(View.GONE);
            refreshView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Persists the selection through User.setMycourse before updating the title, avatar, name and
     * member-count label. loadCourses later reads these stored values back to restore the choice.
     */
    public void updateHeader(String id, String photo, String name, String brandNum) {
        User.getInstance().setMycourse(getActivity(), id, name, photo, brandNum);
        titleText.setText(name);
        // setCompoundDrawables draws with the drawable's own bounds, so bounds must be set first.
        // Here they come from the drawable's minimum size, while the member-count arrow below is
        // fixed at 20×20 pixels.
        Drawable rtDrawable = getResources().getDrawable(R.mipmap.sortby);
        rtDrawable.setBounds(0, 0, rtDrawable.getMinimumWidth(), rtDrawable.getMinimumHeight());
        titleText.setCompoundDrawables(null, null, rtDrawable, null);

        Glide.with(getActivity()).load(photo).into(teaIcon);
        teaName.setText(name);

        Drawable drawable = getResources().getDrawable(R.mipmap.more);
        drawable.setBounds(0, 0, 20, 20);
        joinPerson.setCompoundDrawables(null, null, drawable, null);
        joinPerson.setCompoundDrawablePadding(5);
        joinPerson.setText(brandNum + "已加入");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        getActivity().unregisterReceiver(netReceiver);
        // Interrupting wakes the thread from its sleep, and its run loop returns on
        // InterruptedException.
        if (idleTimer != null) idleTimer.interrupt();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(getActivity(), CourseInfoActivity.class);
        // The position indexes courseIndexItems directly. Passing the item as an extra requires
        // CourseIndexData to be Serializable or Parcelable.
        intent.putExtra("coursedata", courseIndexItems.get(position));
        startActivity(intent);
    }

    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
        loadCourseIndex(selectedId);
        // Finish is reported right after the request is posted, so the pull indicator closes
        // before the response arrives.
        refreshView.refreshFinish(PullToRefreshLayout.SUCCEED);
    }

    /**
     * Behaves exactly like onRefresh: it reloads the index for the current selectedId and sends no
     * page value.
     */
    @Override
    public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
        loadCourseIndex(selectedId);
        refreshView.refreshFinish(PullToRefreshLayout.SUCCEED);

    }

    /**
     * Single-level picker over the class names. The options index it returns is applied to both
     * items and courseDataList.
     */
    public void showCoursePicker(final ArrayList<String> items) {
        final com.bigkoo.pickerview.OptionsPickerView picker = new com.bigkoo.pickerview.OptionsPickerView(getActivity());
        //设置选项数据
        picker.setPicker(items, null, null, true);
        //设置是否循环滚动
        picker.setCyclic(false, false, false);
        //设置选中项标题
        picker.setTitle("选择班级");
        // The title text itself opens the picker. Each call of this method replaces the previous
        // listener.
        titleText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                picker.show();
            }
        });
        //监听确定选择按钮
        picker.setOnoptionsSelectListener(new com.bigkoo.pickerview.OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3) {
                //返回的分别是三个级别的选中位置
                selectedText = items.get(options1);
                // The remaining lines read courseDataList at the same index. This is correct
                // because courseNames was filled from courseDataList in order within one response.
                titleText.setText(selectedText);
                selectedId=courseDataList.get(options1).getId();

                courseName = courseDataList.get(options1).getName();
                selectedId = courseDataList.get(options1).getId();
                coursePhoto= courseDataList.get(options1).getPhoto();
                // Persists the new choice and reloads its index. The header title uses the picked
                // name.
                updateHeader(selectedId, coursePhoto, selectedText, courseDataList.get(options1).getBrand_num());
                loadCourseIndex(selectedId);
            }

        });
    }

    /**
     * Dispatches by view id. Every branch except the popup opens an activity, and ids not listed
     * are ignored.
     */
    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.courseLayout:
                intent = new Intent(getActivity(), GradeInfoActivity.class);
                intent.putExtra("brandId", selectedId);
                startActivity(intent);
                break;
            case R.id.video_his_layout:
                intent = new Intent(getActivity(), ClassInfoActivity.class);
                intent.putExtra("courseId", User.getInstance().getPlayedVideoId(getActivity()));
                startActivity(intent);
                break;
            case R.id.img_right:
                intent = new Intent(getActivity(), AudioPlayerActivity.class);
                intent.putExtra("courseId", User.getInstance().getPlayedAudioId(getActivity()));
                startActivity(intent);
                break;
            case R.id.img_backLayout:
                showPopup();
                break;
            // The stop icon requires login and otherwise opens the WeChat login screen. The
            // animated icon opens the player without that check.
            case R.id.audio_stop:
                if (User.getInstance().isLogin(getActivity())) {
                    intent = new Intent(getActivity(), AudioPlayerActivity.class);
                    intent.putExtra("courseId", User.getInstance().getPlayedAudioId(getActivity()));
                    startActivity(intent);
                } else {
                    startActivity(new Intent(getActivity(), LoginByWeChatActivity.class));
                }
                break;
            default:
                break;
        }
    }


    /**
     * Builds the action menu as a focusable drop-down anchored to the back image, shifted 30
     * pixels left.
     */
    private void showPopup() {
        List<Map<String, Object>> data_list = buildPopupData();
        View view = getActivity().getLayoutInflater().inflate(R.layout.popupwindow_layout, null);
        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        ListViewAdaptWidth windowList = (ListViewAdaptWidth) view.findViewById(R.id.windowList);
        windowList.setAdapter(new PopupAdapter(getActivity(), data_list));
        popupWindow.setFocusable(true);
        popupWindow.setTouchable(true);
        // A background drawable is set (even a transparent one) so that setOutsideTouchable lets
        // taps outside the popup dismiss it.
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setOutsideTouchable(true);
        windowList.setDividerHeight(1);
        windowList.setDivider(new ColorDrawable(Color.RED));
        popupWindow.showAsDropDown(backImage, -30, 0);
        windowList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent;
                // Positions follow popupTexts order. Any other position returns early without
                // dismissing the popup.
                if (position == 0) {
                    intent = new Intent(getActivity(), SearchCourseActivity.class);
                    startActivity(intent);
                } else if (position == 1) {
                    intent = new Intent(getActivity(), ScanQRCodeActivity.class);
                    startActivity(intent);
                } else if (position == 2) {
                    showCopyDialog();
                } else {
                    return;
                }
                popupWindow.dismiss();
            }
        });
    }

    /**
     * Builds one map per icon index with the keys "popImg" and "popTxt". popupTexts must be at
     * least as long as popupIcons, or the loop throws ArrayIndexOutOfBoundsException.
     */
    private List<Map<String, Object>> buildPopupData() {
        List<Map<String, Object>> list = new ArrayList<>();
        for (int i = 0; i < popupIcons.length; i++) {
            Map<String, Object> map = new HashMap<>();
            map.put("popImg", popupIcons[i]);
            map.put("popTxt", popupTexts[i]);
            list.add(map);
        }
        return list;
    }

    /**
     * Shows an action sheet explaining that classes are created on the website. Confirming copies
     * the link to the clipboard and shows a toast.
     */
    private void showCopyDialog() {
        final CommonDialog2 sheet = new CommonDialog2.ActionSheetBuilder(getActivity()).build();
        String message = "请在电脑端打开网址\nhttp://www.classroom.example\n注册成为老师后去创建班级";
        SpannableStringBuilder style = new SpannableStringBuilder(message);
        // The span runs from the first "h" in the message, which is where the link starts because
        // the text before it contains no Latin letters, to the end of the domain. Only the link is
        // colored blue.
        style.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.blue)),
                message.indexOf("h"), message.indexOf("www.classroom.example") + "www.classroom.example".length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        sheet.setMessage(style);
        sheet.setCancelText("取消");
        sheet.setConfirmText("复制链接");
        sheet.setConfirmListener(new CommonDialog2.ActionSheetListener() {
            @Override
            public void onClick(CommonDialog2 dialog, View v) {
                sheet.dismiss();
                ClipboardManager clip = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                clip.setText("http://www.classroom.example");
                ToastUtils.showToast(getActivity(), "复制成功");
            }
        });
        sheet.show();
    }



    /**
     * Background loop that posts message 1 to idleHandler after a period with no touches. It is a
     * daemon thread and ends when interrupted.
     */
    private class IdleTimerThread extends Thread {

        /**
         * Converts seconds to milliseconds (3 becomes 3000). As a daemon, the thread does not keep
         * the process alive.
         */
        public IdleTimerThread(int seconds) {
            this.idleMillis = seconds * 1000;
            setDaemon(true);
        }

        private synchronized void resetTimer() {
            this.lastActiveTime = System.currentTimeMillis();
        }

        /**
         * Checks once per second. With idleMillis 3000 and the last touch at 0, the checks at
         * 1000, 2000 and 3000 fail the strict comparison and the one near 4000 posts message 1.
         * The time is then reset, so while no touch arrives the message repeats about every four
         * seconds.
         */
        @Override
        public void run() {
            lastActiveTime = System.currentTimeMillis();
            while (true) {
                if ((lastActiveTime + idleMillis) < System.currentTimeMillis()) {
                    idleHandler.sendEmptyMessage(1);
                    lastActiveTime = System.currentTimeMillis();
                }
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    return;
                }
            }
        }

        /**
         * Written by resetTimer from the touch path and by run on this thread. It marks the start
         * of the current idle period.
         */
        private long lastActiveTime;
        private final long idleMillis;
    }

    /**
     * Interrupts any previous thread first, so only one thread at a time posts idle messages.
     */
    private void startIdleTimer() {
        if (idleTimer != null) idleTimer.interrupt();
        idleTimer = new IdleTimerThread(3);
        idleTimer.start();
    }
    private  boolean flag = false;
    /**
     * Restarts the idle countdown on every touch. Returns true only when an ACTION_DOWN brings
     * back a hidden banner, and false for every other event.
     */
    @Override
    public boolean handleTouchEvent(MotionEvent event) {
        boolean handled = true;
        // Every touch restarts the idle countdown. idleTimer is first assigned when an index
        // request finishes; a touch before that has no countdown to restart.
        if (idleTimer != null) idleTimer.resetTimer();
        //按下时若历史播放布局已隐藏则重新显示
        if (event.getAction() == MotionEvent.ACTION_DOWN && videoHisLayout.getVisibility() != View.VISIBLE) {
            // Shows the banner again even when no video id is stored; only onCreateView's check
            // keeps it hidden in that case.
            videoHisLayout.setVisibility(View.VISIBLE);
        } else {
            handled = false;
        }
        return handled;
    }

    /**
     * A Handler built without a Looper is bound to the thread that constructs the fragment. The
     * timer thread's messages therefore run there, and message 1 hides the banner.
     */
    private Handler idleHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    videoHisLayout.setVisibility(View.GONE);

                break;
                default:
                    break;
            }
        }

    };


}
