/*
 * Shows the home tab: a pull-to-refresh list that joins classes and lessons fetched page by page
 * from two endpoints, plus a player shortcut in the title bar, an offline tip and a popup menu for
 * finding, scanning or creating a class. onResume and pull-down call loadClasses with page 1 and
 * type 1, and pull-up calls it with the next page and type 2. A successful class response posts to
 * refreshHandler, which calls loadLessons, so each page's lessons are appended after that page's
 * classes. Both callbacks write into classList, lessonList and allItems and hand allItems to the
 * adapter, while a sticky EventBus event and a connectivity receiver drive the offline tip.
 */
package com.ralledex.myapplication.main;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.RequiresApi;
import android.support.v4.app.FragmentActivity;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralledex.myapplication.ApiUrls;
import com.ralledex.myapplication.R;
import com.ralledex.myapplication.index.IndexListAdapter;
import com.ralledex.myapplication.course.SearchCourseActivity;
import com.ralledex.myapplication.entity.ClassListRequest;
import com.ralledex.myapplication.entity.IndexClassData;
import com.ralledex.myapplication.entity.IndexClassJsonBean;
import com.ralledex.myapplication.entity.IndexLessonData;
import com.ralledex.myapplication.entity.LessonJsonBean;
import com.ralledex.myapplication.entity.User;
import com.ralledex.myapplication.login.LoginByWeChatActivity;
import com.ralledex.myapplication.popup.PopupAdapter;
import com.ralledex.myapplication.receive.FlagHolder;
import com.ralledex.myapplication.receive.NetReceiver;
import com.ralledex.myapplication.utils.AppUtils;
import com.ralledex.myapplication.utils.DialogUtils;
import com.ralledex.myapplication.utils.ListViewAdaptWidth;
import com.ralledex.myapplication.utils.LoadingDialog;
import com.ralledex.myapplication.utils.PullToRefreshLayout;
import com.ralledex.myapplication.utils.PullableListView;
import com.ralledex.myapplication.utils.ToastUtils;
import com.common.customs.CommonDialog2;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.view.annotation.ViewInject;

import pl.droidsonroids.gif.GifImageView;

/**
 * 首页Fragment
 */

@RequiresApi(api = Build.VERSION_CODES.M)
public class HomePageFragment extends MyFragment implements OnClickListener, OnItemClickListener, PullToRefreshLayout.OnRefreshListener {

    private FragmentActivity activity;
    /**
     * Inflated once and kept for the life of the fragment, so injection, the adapter and the
     * listeners are set up only on the first onCreateView.
     */
    private View rootView;

    @ViewInject(R.id.classList)
    PullableListView listView;

    @ViewInject(R.id.audio_stop)
    ImageView audioStopView;
    @ViewInject(R.id.img_right)
    GifImageView rightGifView;
    @ViewInject(R.id.txt_title)
    TextView titleView;
    @ViewInject(R.id.img_back)
    ImageView backView;
    @ViewInject(R.id.img_backLayout)
    LinearLayout backLayout;

 

    /**
     * Found by id rather than injected, and null until the first onCreateView, which is why
     * updateNetworkState checks it before use.
     */
    private RelativeLayout errorItemLayout; //Tips
    private NetReceiver netReceiver; //网络是否连接，如果未连接则显示tips
  
    @ViewInject(R.id.refresh_view)
    private PullToRefreshLayout refreshLayout;

    @ViewInject(R.id.loadmore_view)
    private RelativeLayout loadMoreLayout;
    /**
     * Holds the menu most recently opened by showPopupMenu so that its item listener can dismiss
     * it.
     */
    private PopupWindow popupWindow;
    private View emptyLayout;
    private TextView emptyText;

    /**
     * Page number sent with both requests, starting at 1. Pull-to-refresh and onResume reset it to
     * 1 and load-more adds 1. The lesson request reads whatever value it holds now.
     */
    private int page = 1; //课程列表查询起始页

    private IndexListAdapter classAdapter = null; //课程列表适配器
    private int loadedCount = 0; //课程加载数
    /**
     * Class rows for the page being loaded; loadClasses clears it before adding a page's classes,
     * so it never holds more than one page.
     */
    private List<IndexClassData> classList = new ArrayList<IndexClassData>();
    /**
     * Cleared by loadClasses before every lesson request that follows it, so when loadLessons
     * appends, it holds only the current page's lessons.
     */
    private List<IndexLessonData> lessonList = new ArrayList<IndexLessonData>(); //课程列表
    /**
     * Everything the list shows, in order: page 1 classes, page 1 lessons, page 2 classes, page 2
     * lessons and so on. Only a successful refresh empties it; load-more only appends.
     */
    private List<Object> allItems = new ArrayList<Object>();

    /**
     * Paired by index with popupTexts. buildPopupItems loops over popupIcons.length, so popupTexts
     * must be at least as long, and the item positions 0 to 2 handled in showPopupMenu follow this
     * order.
     */
    private int[] popupIcons = new int[]{R.mipmap.find, R.mipmap.scan, R.mipmap.createcourse};
    private String[] popupTexts = new String[]{"查找班级", "扫码加入", "创建班级"};

    /**
     * 加载页面函数
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Initialises the shared image loader with its default configuration, using the hosting
        // activity as context.
        com.nostra13.universalimageloader.core.ImageLoader.getInstance().init(com.nostra13.universalimageloader.core.ImageLoaderConfiguration.createDefault(getActivity()));
        // Registered on the activity rather than the fragment; onDestroy unregisters it from the
        // same activity.
        registerNetReceiver();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The first call builds and wires the view; later calls reuse the same view.
        if (rootView == null) {
            activity = getActivity();
            rootView = activity.getLayoutInflater().inflate(R.layout.fragment_home_page, null);
            // Fills every @ViewInject field from rootView; those fields stay null until this runs,
            // so nothing above it may touch them.
            org.xutils.x.view().inject(this, rootView);

            errorItemLayout = (RelativeLayout) rootView.findViewById(R.id.course_error_item);
            // Done only on the first inflate, matching the single unregister in onDestroy, because
            // EventBus rejects registering the same subscriber twice.
            org.greenrobot.eventbus.EventBus.getDefault().register(this);
            emptyLayout = rootView.findViewById(R.id.empty_Layout);
            emptyText = (TextView) rootView.findViewById(R.id.empty_txt);
            titleView.setText("首页");
            //加载课程列表
            classAdapter = new IndexListAdapter(getActivity(), classList, lessonList) ;
            if (classAdapter != null) {
                listView.setAdapter(classAdapter);
            }
            // Routes pull-down to onRefresh and pull-up to onLoadMore below.
            refreshLayout.setOnRefreshListener(this);
        
            backLayout.setOnClickListener(this);

 
        } else {
            // The kept view may still be attached to the container of an earlier view. A view can
            // have only one parent, so it is detached here; returning it while still attached
            // would make adding it again throw.
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        }

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Refreshed on every resume because playback may have started or stopped on another
        // screen.
        updatePlayerView();
        // Always a full reload (type 1) from the first page, as a pull to refresh, so returning to
        // this screen clears the combined list and rebuilds it.
        page = 1;
        // page is set to 1 before this call because the lesson request that follows reads the
        // field.
        loadClasses(page,1);//刷新
    }

    private void updatePlayerView() {

        // A played audio id of 0 hides both icons. Otherwise the animated icon shows while the
        // static MusicService player is playing, and the stop icon shows when that player is
        // paused or null.
        if(User.getInstance().getPlayedAudioId(getActivity()) == 0){
            audioStopView.setVisibility(View.GONE);
            rightGifView.setVisibility(View.GONE);
        }else{
            if(MusicService.player != null && MusicService.player.isPlaying()) {
                audioStopView.setVisibility(View.GONE);
                rightGifView.setVisibility(View.VISIBLE);
            }else {
                audioStopView.setVisibility(View.VISIBLE);
                rightGifView.setVisibility(View.GONE);
            }
        }
        // Set on every call; only the icon that is visible can receive the tap.
        rightGifView.setOnClickListener(this);
        audioStopView.setOnClickListener(this);
    }

    /**
     * 注册网络监听广播
     */
    public void registerNetReceiver() {
        netReceiver = new NetReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        getActivity().registerReceiver(netReceiver, filter);
    }

    /**
     * Sticky, so the last posted FlagHolder is delivered on subscription, which onCreateView makes
     * once errorItemLayout is set.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEventMainThread(FlagHolder flagHolder) {
        updateNetworkState(flagHolder.getEnabled());
    }

    /**
     * true hides the tip and false shows it.
     */
    private void updateNetworkState(boolean connected) {
        if (null != errorItemLayout) {
            errorItemLayout.setVisibility(connected ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * Fetches one page of lessons from INDEX2_URL and appends them after the classes that
     * loadClasses has just added. Its one caller shown here is refreshHandler, after a successful
     * class load. The page argument shadows the field, so the callback writes the field through
     * HomePageFragment.this.
     */
    public void loadLessons(int page) {
        final LoadingDialog loadingDialog;
        // Each request opens its own loading dialog, so a refresh shows one for the classes and
        // then one for the lessons; each is closed by its request's onError, onCancelled or
        // onFinished.
        loadingDialog = DialogUtils.showCustomDialog(getActivity(), false, "正在加载中...");
 

        ClassListRequest.ClassListBody classBody = new ClassListRequest.ClassListBody();
        classBody.setSv(AppUtils.getVersionName(getActivity())); //版本号
        String userId = User.getInstance().getUserId(getActivity());
        String token = User.getInstance().getToken(getActivity());

        // Signed-out users send "0" as both user id and token, so the request carries the same
        // fields either way.
        if(!User.getInstance().isLogin(getActivity())) {
            classBody.setUserId("0");
        }else{
            classBody.setUserId(userId);
        }

        if(!User.getInstance().isLogin(getActivity())) {
            classBody.setToken("0");
        }else{
            classBody.setToken(token);
        }

        classBody.setPage(page);
     
        // The body is turned into one string by getSignedParams and sent as the single multipart
        // field named params.
        String customParams = new ClassListRequest().getSignedParams(classBody);
        org.xutils.http.RequestParams params = new org.xutils.http.RequestParams(ApiUrls.INDEX2_URL);
        params.setMultipart(true);
        params.addBodyParameter("params", customParams);

        org.xutils.x.http().post(params, new org.xutils.common.Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String json) {
                Log.e("####coursejson", json);
                // Only result "1" counts as success. Any other result shows the server's msg as a
                // toast and leaves the three lists and the adapter unchanged.
                LessonJsonBean classJson = new Gson().fromJson(json, LessonJsonBean.class);
                String res = classJson.getResult();
                if (!TextUtils.isEmpty(res) && res.equals("1")) {
                    List<IndexLessonData> datas = classJson.getData();
                    // lessonList was cleared in loadClasses before this request, so after this
                    // loop it holds exactly this page's lessons.
                    for (int i = 0; i < datas.size(); i++) {
                        IndexLessonData item = datas.get(i);
                        lessonList.add(item);
                    }
                    // Appended after this page's classes, which keeps the class-then-lesson order
                    // within each page.
                    allItems.addAll(lessonList);
                    // A load more that found nothing keeps the last page that had rows.
                    if (page > 1 && classList.isEmpty() && lessonList.isEmpty()) HomePageFragment.this.page = page - 1;
                    // Example: a load-more to page 3 that returns no classes and no lessons sets
                    // the page field back to 2, so the next pull-up asks for page 3 again. The
                    // adapter then receives the whole allItems list.
                    classAdapter.setItems(allItems);
                    // The empty state is decided only here, after the lessons arrive, so a first
                    // page with no rows at all replaces the list with the empty layout.
                    updateEmptyState();
                } else {
                    ToastUtils.showToast(getActivity(), classJson.getMsg());
                }


            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.e("####json", "------"+isOnCallback + ex);

                com.umeng.socialize.utils.SocializeUtils.safeCloseDialog(loadingDialog);
            }

            @Override
            public void onCancelled(org.xutils.common.Callback.CancelledException cancelled) {
                com.umeng.socialize.utils.SocializeUtils.safeCloseDialog(loadingDialog);
            }

            @Override
            public void onFinished() {
                // onFinished also runs after a success, so the dialog is closed on every outcome.
                com.umeng.socialize.utils.SocializeUtils.safeCloseDialog(loadingDialog);
            }
        });
    }

    /**
     * Hides the whole pull-to-refresh view and shows the empty layout when allItems has no rows,
     * and does the reverse otherwise.
     */
    private void updateEmptyState() {
        if(allItems.size() == 0) {
            emptyLayout.setVisibility(View.VISIBLE);
            refreshLayout.setVisibility(View.GONE);
        }else {
            emptyLayout.setVisibility(View.GONE);
            refreshLayout.setVisibility(View.VISIBLE);
        }
    }


    /**
     * 从服务器加载班级列表
     */
    public void loadClasses(int page,final int type) {
        // Requests one page of classes from INDEX_URL. type 1 is a full reload (resume and
        // pull-down), and type 2 is a load-more. On success the classes are appended to allItems,
        // and a message to refreshHandler starts the lesson request for the page held in the page
        // field.
        final LoadingDialog loadingDialog;
        loadingDialog = DialogUtils.showCustomDialog(getActivity(), false, "正在加载中...");
 

        ClassListRequest.ClassListBody classBody = new ClassListRequest.ClassListBody();
        classBody.setSv(AppUtils.getVersionName(getActivity())); //版本号
        String userId = User.getInstance().getUserId(getActivity());
        String token = User.getInstance().getToken(getActivity());

        if(!User.getInstance().isLogin(getActivity())) {
            classBody.setUserId("0");
        }else{
            classBody.setUserId(userId);
        }

        if(!User.getInstance().isLogin(getActivity())) {
            classBody.setToken("0");
        }else{
            classBody.setToken(token);
        }

        classBody.setPage(page);
     
        String customParams = new ClassListRequest().getSignedParams(classBody);
        org.xutils.http.RequestParams params = new org.xutils.http.RequestParams(ApiUrls.INDEX_URL);
        params.setMultipart(true);
        params.addBodyParameter("params", customParams);
        Log.e("####json", ApiUrls.INDEX_URL);

        org.xutils.x.http().post(params, new org.xutils.common.Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String json) {
                Log.e("####json", json);
                IndexClassJsonBean classJson = new Gson().fromJson(json, IndexClassJsonBean.class);
                String res = classJson.getResult();
                // A refresh clears the shown list only once the result is "1"; another result
                // keeps it.
                if(type == 1 && !TextUtils.isEmpty(res) && res.equals("1")) {
                    classList.clear();
                    lessonList.clear();
                    allItems.clear();
                    classAdapter.setItems(allItems);
                } else if(type == 2) {
                    // A load-more clears only the per-page lists, whatever the result, and keeps
                    // allItems, so earlier pages stay on screen and the new classes are appended
                    // below them.
                    classList.clear();
                    lessonList.clear();
                    classAdapter.setItems(allItems);
                }
                if (!TextUtils.isEmpty(res) && res.equals("1")) {
                    List<IndexClassData> classes = classJson.getData();
                    for (int i = 0; i < classes.size(); i++) {
                        IndexClassData classItem = classes.get(i);
                        classList.add(classItem);
                    }
                    allItems.addAll(classList);
                    // The lesson request is queued on refreshHandler rather than made here. It
                    // runs only when classes were loaded, so a failed class response also skips
                    // the lessons.
                    refreshHandler.sendEmptyMessage(1);
                } else {
                    ToastUtils.showToast(getActivity(), classJson.getMsg());
                }


            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.e("####json", "------"+isOnCallback + ex);

                com.umeng.socialize.utils.SocializeUtils.safeCloseDialog(loadingDialog);
            }

            @Override
            public void onCancelled(org.xutils.common.Callback.CancelledException cancelled) {
                com.umeng.socialize.utils.SocializeUtils.safeCloseDialog(loadingDialog);
            }

            @Override
            public void onFinished() {
                com.umeng.socialize.utils.SocializeUtils.safeCloseDialog(loadingDialog);
            }
        });
    }

    /**
     * Bound to the looper of the thread that constructs the fragment, the main thread in
     * MainActivity.initViews. Message 1 is the only one it acts on.
     */
    private Handler refreshHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {

                case 1: {
                    // Reads the page field rather than the argument given to loadClasses; the two
                    // match because every caller sets the field first.
                    loadLessons(page);

                    break;
                }

                default: {
                    break;
                }
            }
        }
    };


    public void onUnusedCallback(String username, String avatar, String access_token) {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Undoes the registrations made in onCreateView and onCreate, and needs the same activity
        // that registerNetReceiver used.
        org.greenrobot.eventbus.EventBus.getDefault().unregister(this);
        getActivity().unregisterReceiver(netReceiver);
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Log.e("点击跳转===","truetrue");
    }


    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
        // The pull indicator is closed with SUCCEED at once, before the response arrives; the
        // loading dialog covers the wait.
        page = 1;
        loadClasses(page, 1);
        refreshLayout.refreshFinish(PullToRefreshLayout.SUCCEED);
    }

    @Override
    public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
        // Example: with pages 1 and 2 shown, page becomes 3 and loadClasses(3, 2) appends that
        // page; loadLessons sets it back to 2 if page 3 turns out to be empty.
        page ++;
        loadClasses(page, 2);
        refreshLayout.refreshFinish(PullToRefreshLayout.SUCCEED);
    }

    @Override
    public void onClick(View v) {

        // The animated icon opens the player directly, the menu button opens the popup, and the
        // stop icon opens the player only for a signed-in user; otherwise it opens the login
        // screen.
        switch (v.getId()) {

            case R.id.img_right:
                Intent i = new Intent(getActivity(), AudioPlayerActivity.class);
                // The player screen receives the last played audio id under the key courseId.
                i.putExtra("courseId", User.getInstance().getPlayedAudioId(getActivity()));
                startActivity(i);
                break;

            case R.id.img_backLayout: //弹出更多操作菜单
                showPopupMenu();
                break;
 

            case R.id.audio_stop:
                if(User.getInstance().isLogin(getActivity())) {
                    Intent j = new Intent(getActivity(), AudioPlayerActivity.class);
                    j.putExtra("courseId", User.getInstance().getPlayedAudioId(getActivity()));
                    startActivity(j);
                }else{
                    startActivity(new Intent(getActivity(), LoginByWeChatActivity.class));
                }
                break;
        }
    }

    private void showPopupMenu() {

        List<Map<String, Object>> list = buildPopupItems();
        View view = getActivity().getLayoutInflater().inflate(R.layout.popupwindow_layout, null);
        // A focusable window with a transparent background and outside touch enabled can be
        // dismissed by a tap outside it or by the back key.
        popupWindow = new PopupWindow(view, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, true);

        ListViewAdaptWidth listView = (ListViewAdaptWidth) view.findViewById(R.id.windowList);
        PopupAdapter adapter = new PopupAdapter(getActivity(), list);
        listView.setAdapter(adapter);

        popupWindow.setFocusable(true);
        popupWindow.setTouchable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setOutsideTouchable(true);
        listView.setDividerHeight(1);
        listView.setDivider(new ColorDrawable(Color.RED));
        // Shown below the back icon and shifted 30 pixels left.
        popupWindow.showAsDropDown(backView, -30, 0);

        listView.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Positions follow popupTexts. Position 2 opens the copy-link dialog instead of a
                // screen, and any other position returns without dismissing the menu.
                if(position == 0) {//查找班级
                    Intent intent = new Intent(getActivity(), SearchCourseActivity.class);
                    startActivity(intent);
                }
                else if (position == 1) { //扫码加入
                    Intent intent = new Intent(getActivity(), ScanQRCodeActivity.class);
                    startActivity(intent);
                } else if (position == 2) { //创建班级
                    showCopyLinkDialog();
                } else {
                    return;
                }

                popupWindow.dismiss();
            }
        });
    }

    //弹出“复制链接”对话框
    private void showCopyLinkDialog() {

        // Tells the user to register on the web in order to create a class, and offers to copy the
        // address.
        final CommonDialog2 dialog2 = new CommonDialog2.ActionSheetBuilder(getActivity()).build();

        String message = "请在电脑端打开网址\nhttp://www.classes.example\n注册成为老师后去创建班级";
        // The blue span starts at the first 'h' in the message, so adding an 'h' before the
        // address would move the colored range.
        SpannableStringBuilder style =new SpannableStringBuilder(message);
        // 网址标为蓝色: from the first 'h' to the end of the address
        style.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.blue)),message.indexOf("h"),message.indexOf("www.classes.example") + "www.classes.example".length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        dialog2.setMessage(style);
        dialog2.setCancelText("取消");
        dialog2.setConfirmText("复制链接");
        dialog2.setConfirmListener(new CommonDialog2.ActionSheetListener() {

            @Override
            public void onClick(CommonDialog2 dialog, View v) {
                dialog2.dismiss();
                ClipboardManager cmb = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                // The copied text is a separate literal from the one in the message, so changing
                // the address means editing both.
                cmb.setText("http://www.classes.example");
                ToastUtils.showToast(getActivity(), "复制成功");

            }
        });
        dialog2.show();
    }


    /**
     * Builds one map per menu row, holding the icon resource id under popImg and the label under
     * popTxt.
     */
    private List<Map<String, Object>> buildPopupItems() {

        List<Map<String, Object>> items = new ArrayList<Map<String, Object>>();
        for(int i = 0; i<popupIcons.length; i++) {
            Map<String, Object> item = new HashMap<String, Object>();
            item.put("popImg", popupIcons[i]);
            item.put("popTxt", popupTexts[i]);
            items.add(item);
        }
        return items;
    }

    @Override
    public boolean handleTouchEvent(MotionEvent ev) {
        // The home tab does nothing with the touches MainActivity passes down, and returns false.
        return false;
    }
}
