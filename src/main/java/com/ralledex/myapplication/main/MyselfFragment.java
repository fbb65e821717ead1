/*
 * Builds the personal page: a header with avatar and name, plus seven rows, each opening another
 * screen. onClick checks the login state on every tap and sends logged-out users to the WeChat
 * login screen instead of the target. onResume fills the header and account value from the User
 * singleton. The first onCreateView sends a course-list request for logged-in users, whose
 * response sets the class count row. loadDownloadInfos reads downloaded-video records for a user
 * from the app's xUtils database.
 */
package com.ralledex.myapplication.main;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralledex.myapplication.ApiUrls;
import com.ralledex.myapplication.R;
import com.ralledex.myapplication.entity.ClassVideoDownInfo;
import com.ralledex.myapplication.entity.CourseData;
import com.ralledex.myapplication.entity.CourseJsonBean;
import com.ralledex.myapplication.entity.CourseListRequest;
import com.ralledex.myapplication.entity.CourseVideoDownInfo;
import com.ralledex.myapplication.entity.User;
import com.ralledex.myapplication.login.LoginByWeChatActivity;
import com.ralledex.myapplication.my.FeedBackActivity;
import com.ralledex.myapplication.my.MyDownLoadActivity;
import com.ralledex.myapplication.my.MyJoinedActivity;
import com.ralledex.myapplication.my.MyPayHisActivity;
import com.ralledex.myapplication.my.SetMyInfoActivity;
import com.ralledex.myapplication.pay.MyAccountPayActivity;
import com.ralledex.myapplication.setting.SettingActivity;
import com.ralledex.myapplication.utils.AppUtils;
import com.ralledex.myapplication.utils.ToastUtils;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class MyselfFragment extends Fragment implements View.OnClickListener {

    private View rootView;
    TextView nameView;
    ImageView avatarView;
    ImageView settingButton;
    private LinearLayout myInfoLayout;
    private LinearLayout myAccountLayout;
    private LinearLayout myDownloadLayout;
    private LinearLayout myClassLayout;
    private LinearLayout myPayLayout;
    private LinearLayout callPhoneLayout;
    private LinearLayout myOpinionLayout;
    private TextView titleView;
    private TextView accountValueView;
    private TextView downloadValueView;
    private TextView classCountView;
    private SharedPreferences preferences = null;
    private List<CourseVideoDownInfo> downloadInfos;
    /**
     * loadCourseList appends to this list and never clears it, so the class count always shows its
     * current size.
     */
    private List<CourseData> courseList = new ArrayList<CourseData>();
    private FragmentActivity activity;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //全局一个配置
        com.nostra13.universalimageloader.core.ImageLoader.getInstance().init(com.nostra13.universalimageloader.core.ImageLoaderConfiguration.createDefault(getActivity()));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Same reuse pattern as MyBaseFragment: views are bound and the course list is requested
        // only on the first inflation, while a reused view is detached from its old parent.
        if (rootView == null) {
            activity = getActivity();
            rootView = activity.getLayoutInflater().inflate(R.layout.fragment_myself, null);
            initViews();
            // onResume does not repeat this request, so logging in later does not update the class
            // count until a new fragment instance inflates its view.
            if(User.getInstance().isLogin(getActivity())){
                loadCourseList();
            }
        } else {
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
        // onResume runs each time the fragment becomes visible again, so returning from login,
        // settings or the info screen refreshes the header and the account value.
        refreshUserInfo();
    }

    public void initViews() {
        avatarView = (ImageView) rootView.findViewById(R.id.mineImage);
        nameView = (TextView) rootView.findViewById(R.id.mineName);
        settingButton = (ImageView) rootView.findViewById(R.id.setting_Btn);
        myInfoLayout = (LinearLayout) rootView.findViewById(R.id.myinfo);
        // Every row layout contains the same child ids mytxt, myimg and mytxtValue, so each lookup
        // is scoped to its row to find that row's own copy.
        TextView myinfotxtViews = (TextView) myInfoLayout.findViewById(R.id.mytxt);
        myinfotxtViews.setText(R.string.myinfoTxt);
        ImageView myinfoimg = (ImageView) myInfoLayout.findViewById(R.id.myimg);
        myinfoimg.setImageResource(R.mipmap.myinfoimg);

        myAccountLayout = (LinearLayout) rootView.findViewById(R.id.myaccount);
        TextView myaccounttxtViews = (TextView) myAccountLayout.findViewById(R.id.mytxt);
        myaccounttxtViews.setText(R.string.myaccountTxt);
        ImageView myaccountimg = (ImageView) myAccountLayout.findViewById(R.id.myimg);
        myaccountimg.setImageResource(R.mipmap.myaccountimg);
        // Only the account, download and class rows keep their value text views; the other rows
        // show just a label and an icon.
        accountValueView = (TextView) myAccountLayout.findViewById(R.id.mytxtValue);

        myDownloadLayout = (LinearLayout) rootView.findViewById(R.id.mydownload);
        TextView mydownloadtxtViews = (TextView) myDownloadLayout.findViewById(R.id.mytxt);
        mydownloadtxtViews.setText(R.string.mydownloadTxt);
        ImageView mydownloadimg = (ImageView) myDownloadLayout.findViewById(R.id.myimg);
        mydownloadimg.setImageResource(R.mipmap.mydownimg);
        downloadValueView = (TextView) myDownloadLayout.findViewById(R.id.mytxtValue);

        myClassLayout = (LinearLayout) rootView.findViewById(R.id.myclass);
        TextView myclasstxtViews = (TextView) myClassLayout.findViewById(R.id.mytxt);
        myclasstxtViews.setText(R.string.myclassTxt);
        ImageView myclassimg = (ImageView) myClassLayout.findViewById(R.id.myimg);
        myclassimg.setImageResource(R.mipmap.myclassimg);
        classCountView = (TextView)myClassLayout.findViewById(R.id.mytxtValue);

        myPayLayout = (LinearLayout) rootView.findViewById(R.id.mypay);
        TextView mypaytxtViews = (TextView) myPayLayout.findViewById(R.id.mytxt);
        mypaytxtViews.setText(R.string.mypayTxt);
        ImageView mypayimg = (ImageView) myPayLayout.findViewById(R.id.myimg);
        mypayimg.setImageResource(R.mipmap.mypayimg);

        callPhoneLayout = (LinearLayout) rootView.findViewById(R.id.callphone);
        TextView callphonetxtViews = (TextView) callPhoneLayout.findViewById(R.id.mytxt);
        callphonetxtViews.setText(R.string.callphoneTxt);
        ImageView callphoneimg = (ImageView) callPhoneLayout.findViewById(R.id.myimg);
        callphoneimg.setImageResource(R.mipmap.mycallimg);

        myOpinionLayout = (LinearLayout) rootView.findViewById(R.id.myopinion);
        TextView myopiniontxtViews = (TextView) myOpinionLayout.findViewById(R.id.mytxt);
        myopiniontxtViews.setText(R.string.myopinionTxt);
        ImageView myopinionimg = (ImageView) myOpinionLayout.findViewById(R.id.myimg);
        myopinionimg.setImageResource(R.mipmap.myopinionimg);

        // All nine clickable views share this fragment as their listener and are told apart by
        // view id in onClick.
        avatarView.setOnClickListener(this);
        settingButton.setOnClickListener(this);
        myInfoLayout.setOnClickListener(this);
        myAccountLayout.setOnClickListener(this);
        myDownloadLayout.setOnClickListener(this);
        myClassLayout.setOnClickListener(this);
        myPayLayout.setOnClickListener(this);
        callPhoneLayout.setOnClickListener(this);
        myOpinionLayout.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Read once per tap, so each click reflects the current login state.
        boolean isLogin = User.getInstance().isLogin(getActivity());
        Intent intent;
        switch (v.getId()) {
            // Every case follows one rule: if logged in, open the row's screen; otherwise open
            // LoginByWeChatActivity.
            case R.id.setting_Btn:
                //判断登录状态
                if (isLogin) {
                    intent = new Intent(getActivity(), SettingActivity.class);
                    startActivity(intent);
                } else {
                    intent = new Intent(getActivity(), LoginByWeChatActivity.class);
                    startActivity(intent);
                }
                break;
            // The avatar and the personal-info row both lead to SetMyInfoActivity.
            case R.id.mineImage:
                //判断登录状态
                if (isLogin) {
                    intent = new Intent(getActivity(), SetMyInfoActivity.class);
                    startActivity(intent);
                } else {
                    intent = new Intent(getActivity(), LoginByWeChatActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.myinfo:
                //判断登录状态
                if (isLogin) {
                    intent = new Intent(getActivity(), SetMyInfoActivity.class);
                    startActivity(intent);
                } else {
                    intent = new Intent(getActivity(), LoginByWeChatActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.myaccount:
                //判断登录状态
                if (isLogin) {
                    intent = new Intent(getActivity(), MyAccountPayActivity.class);
                    startActivity(intent);
                } else {
                    intent = new Intent(getActivity(), LoginByWeChatActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.mydownload:
                //判断登录状态
                if (isLogin) {
                    intent = new Intent(getActivity(), MyDownLoadActivity.class);
                    startActivity(intent);
                } else {
                    intent = new Intent(getActivity(), LoginByWeChatActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.myclass:
                //判断登录状态
                if (isLogin) {
                    intent = new Intent(getActivity(), MyJoinedActivity.class);
                    startActivity(intent);
                } else {
                    intent = new Intent(getActivity(), LoginByWeChatActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.mypay:
                //判断登录状态
                if (isLogin) {
                    intent = new Intent(getActivity(), MyPayHisActivity.class);
                    // The pay-history, dial and feedback intents also carry
                    // FLAG_ACTIVITY_NEW_TASK.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                } else {
                    intent = new Intent(getActivity(), LoginByWeChatActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.callphone:
                //判断登录状态
                if (isLogin) {
                    // ACTION_DIAL opens the dialer with the number filled in but does not place
                    // the call, so no call permission is needed.
                    intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + "4000000000"));
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                } else {
                    intent = new Intent(getActivity(), LoginByWeChatActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.myopinion:
                //判断登录状态
                if (isLogin) {
                    intent = new Intent(getActivity(), FeedBackActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                } else {
                    intent = new Intent(getActivity(), LoginByWeChatActivity.class);
                    startActivity(intent);
                }
                break;
            default:
                break;
        }
    }

    /**
     * 更新用户信息
     */
    public void refreshUserInfo() {
        // When logged in, an empty image URL or user name leaves whatever the view already shows
        // instead of clearing it.
        if (User.getInstance().isLogin(getActivity())) {
            Log.e("登录成功", "登录成功");
            String imgUrl = User.getInstance().getUserImg(getActivity());
            String userName = User.getInstance().getUserName(getActivity());
            if (!TextUtils.isEmpty(imgUrl)) {
                Glide.with(getActivity()).load(imgUrl).into(avatarView);

            }
            if (!TextUtils.isEmpty(userName)) {
                nameView.setText(userName);
            }
            // The account value is shown followed by the 元 suffix.
            accountValueView.setText(User.getInstance().getMyAccountNum(getActivity())+"元");
        } else {
            // Logged out, the header resets to the default face and a prompt to log in, and the
            // account value is cleared.
            avatarView.setImageResource(R.mipmap.default_face);
            nameView.setText("未登录，点此登录");
            accountValueView.setText("");
        }

    }

    /**
     * 获取下载视频列表
     */
    public List<CourseVideoDownInfo> loadDownloadInfos(String uId) {
        // Two steps: first the user's ClassVideoDownInfo rows grouped by courseId, then, for every
        // column value of every grouped row, the CourseVideoDownInfo rows whose id equals that
        // value. For example, two grouped rows of three columns each make six lookups.
        final org.xutils.DbManager db = App.getInstance().getDatabase();
        List<org.xutils.db.table.DbModel> classList = null;
        List<CourseVideoDownInfo> courseVideoDownInfos = null;
        try {
            classList = db.selector(ClassVideoDownInfo.class).where("userId", "=", uId).groupBy("courseId").findAll();
            // A null first result leaves courseVideoDownInfos null, so callers must accept null as
            // well as an empty list.
            if (classList != null) {
                courseVideoDownInfos = new ArrayList<CourseVideoDownInfo>();
                for (org.xutils.db.table.DbModel map : classList) {
                    HashMap<String, String> hashMap = map.getDataMap();
                    Iterator i = hashMap.keySet().iterator();
                    while (i.hasNext()) {
                        String key = i.next().toString();
                        String columnValue = hashMap.get(key);
                        Log.e("key:value", key + ":" + columnValue);
                        List<CourseVideoDownInfo> download = db.selector(CourseVideoDownInfo.class).where("id", "=", columnValue).findAll();
                        // Lookups that find nothing are skipped; matches from all lookups are
                        // collected in query order.
                        if (download != null) courseVideoDownInfos.addAll(download);
                    }
                }
            }
        } catch (org.xutils.ex.DbException e) {
            e.printStackTrace();
            // Any database error returns null, dropping anything already collected.
            courseVideoDownInfos = null;
        }
        return courseVideoDownInfos;
    }

    /**
     * 获取课程列表
     */
    public void loadCourseList() {
        // The body carries the app version name, user id and token, plus isJoin "1". It is
        // serialized by getSignedParams and sent as the single "params" field.
        CourseListRequest.CourseListBody mineJoindCourse = new CourseListRequest.CourseListBody();
        mineJoindCourse.setSv(AppUtils.getVersionName(getActivity()));
        mineJoindCourse.setUserId(User.getInstance().getUserId(getActivity()));
        mineJoindCourse.setToken(User.getInstance().getToken(getActivity()));
        mineJoindCourse.setIsJoin("1");
        String customParams = new CourseListRequest().getSignedParams(mineJoindCourse);
        String jsonUrl = ApiUrls.ACTION_INDEX_URL;

        org.xutils.http.RequestParams params = new org.xutils.http.RequestParams(jsonUrl);
        // Sent as a multipart form post whose only field is "params".
        params.setMultipart(true);
        params.addBodyParameter("params", customParams);
        Log.e("####json", jsonUrl + "?" + "params=" + customParams);
        org.xutils.x.http().post(params, new org.xutils.common.Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.e("####json",result);
                // Gson maps the response onto CourseJsonBean; a result of "1" marks success.
                CourseJsonBean courseJsonBean = new Gson().fromJson(result, CourseJsonBean.class);

                String strResult = courseJsonBean.getResult();
                if (!TextUtils.isEmpty(strResult) && strResult.equals("1")) {
                    ArrayList<CourseData> dataList = courseJsonBean.getData();
                    // Each returned course is appended to courseList.
                    if (dataList.size() > 0) {
                        for (int i = 0; i < dataList.size(); i++) {
                            CourseData data = dataList.get(i);
                            courseList.add(data);
                        }
                    }
                    //显示课程数目
                    classCountView.setText(courseList.size()+"个");
                } else {
                    // On failure the server's message is shown as a toast and the count is left
                    // unchanged.
                    ToastUtils.showToast(getActivity(), courseJsonBean.getMsg());
                }

            }

            @Override
            public void onCancelled(org.xutils.common.Callback.CancelledException cex) {

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Network and parse errors are only logged; the class count keeps its previous
                // text.
                Log.e("####json","------"+isOnCallback+ex);
            }

            @Override
            public void onFinished() {

            }
        });
    }


}
