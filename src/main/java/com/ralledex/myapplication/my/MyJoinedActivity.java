/*
 * Shows the classes the current user has joined, fetched page by page from the course list
 * endpoint with isJoin set to "1". loadPage posts a signed JoinedListBody. Its callback clears
 * dataList for page 1 and appends the returned courses. In onFinished it closes the loading dialog
 * and switches between the list and the empty layout. onResume, onRefresh and onLoadMore all drive
 * loadPage through the shared pageNumber. Tapping a row opens GradeInfoActivity with that row's
 * CourseData.
 */
package com.ralledex.myapplication.my;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralledex.myapplication.ApiUrls;
import com.ralledex.myapplication.R;
import com.ralledex.myapplication.entity.CourseData;
import com.ralledex.myapplication.entity.CourseJsonBean;
import com.ralledex.myapplication.entity.CourseListRequest;
import com.ralledex.myapplication.entity.User;
import com.ralledex.myapplication.grade.GradeInfoActivity;
import com.ralledex.myapplication.utils.AppUtils;
import com.ralledex.myapplication.utils.DialogUtils;
import com.ralledex.myapplication.utils.LoadingDialog;
import com.ralledex.myapplication.utils.PullToRefreshLayout;
import com.ralledex.myapplication.utils.PullableListView;
import com.ralledex.myapplication.utils.ToastUtils;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 我的报名班级列表
 */
public class MyJoinedActivity extends AppCompatActivity implements View.OnClickListener, AdapterView.OnItemClickListener, PullToRefreshLayout.OnRefreshListener {
    @ViewInject(R.id.img_back)
    ImageView backIcon;
    @ViewInject(R.id.img_backLayout)
    LinearLayout backLayout;
    @ViewInject(R.id.txt_title)
    TextView titleText;
    @ViewInject(R.id.audio_stop)
    ImageView audioStopIcon;
    @ViewInject(R.id.mygradeList)
    PullableListView listView;//列表
    @ViewInject(R.id.empty_Layout)
    View emptyLayout;//空布局
    @ViewInject(R.id.empty_txt)
    TextView emptyText;//空文本
    @ViewInject(R.id.refresh_view)
    private PullToRefreshLayout refreshLayout;//列表外面的布局
    @ViewInject(R.id.loadmore_view)
    private RelativeLayout loadMoreView;//加载更多式的布局
    private MyGradeAdapter adapter;
    /**
     * Last page requested. onResume and onRefresh set it to 1, and onLoadMore increments it before
     * each request.
     */
    private int pageNumber = 1;
    /**
     * Backing list handed to MyGradeAdapter; the adapter is refreshed with it through updateItems
     * after each change.
     */
    private List<CourseData> dataList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_joined);
        x.view().inject(this);
        initViews();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Loading happens here instead of onCreate, so page 1 is fetched on first show and again
        // each time the screen returns, for example after GradeInfoActivity closes.
        pageNumber = 1;
        loadPage(pageNumber);
    }

    private void initViews() {
        backLayout.setOnClickListener(this);
        titleText.setText("我的班级");
        audioStopIcon.setVisibility(View.GONE);
        backIcon.setImageResource(R.mipmap.backicon_black);
        //为我的班级界面设置adapter
        adapter = new MyGradeAdapter(this, dataList);
        if (adapter != null) {
            listView.setAdapter(adapter);
        }
        refreshLayout.setOnRefreshListener(this);//刷新监听
        listView.setOnItemClickListener(this);//listview item监听
    }

    /**
     * 加载数据
     */
    public void loadPage(int page) {
        // Each call opens its own loading dialog, which only that request's callbacks close.
        final LoadingDialog dialog = DialogUtils.showCustomDialog(MyJoinedActivity.this, false, "正在加载中...");
        JoinedListBody body = new JoinedListBody();
        body.setSv(AppUtils.getVersionName(this));
        body.setUserId(User.getInstance().getUserId(this));
        body.setToken(User.getInstance().getToken(this));
        body.setIsJoin("1");
        // page is private in JoinedListBody, but it can be written here because the nested class
        // belongs to this activity.
        body.page = page;

        CourseListRequest request = new CourseListRequest();
        String params = request.getSignedParams(body);
        RequestParams requestParams = new RequestParams(ApiUrls.ACTION_INDEX_URL);
        requestParams.setMultipart(true);
        requestParams.addBodyParameter("params", params);
        Log.e("####json", ApiUrls.ACTION_INDEX_URL + "?params=" + params);
        x.http().post(requestParams, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                Log.e("####json", s);
                // The list is cleared at the start of every successful response for page 1, before
                // the result is checked, so page 1 replaces the rows and later pages add to them.
                // A result other than "1" for page 1 leaves the list empty.
                if (page == 1) {
                    dataList.clear();
                    adapter.updateItems(dataList);
                }
                Gson gson = new Gson();
                CourseJsonBean bean = gson.fromJson(s, CourseJsonBean.class);
                String result = bean.getResult();
                if (!TextUtils.isEmpty(result) && result.equals("1")) {
                    ArrayList<CourseData> courses = bean.getData();
                    // An empty data array skips setData. For page 1 the adapter was already given
                    // the cleared list above, so it shows nothing.
                    if (courses.size() > 0) {
                        for (int i = 0; i < courses.size(); i++) {
                            CourseData data = courses.get(i);
                            dataList.add(data);
                        }
                        adapter.updateItems(dataList);
                    }

                } else {
                    // A result other than "1" on a later page keeps the rows already shown and
                    // toasts the server message.
                    ToastUtils.showToast(MyJoinedActivity.this, bean.getMsg());
                }

            }

            @Override
            public void onError(Throwable throwable, boolean isOnCallback) {
                // Errors only log and close the dialog; the rows already loaded stay on screen.
                Log.e("####json", "------" + isOnCallback + throwable);
                com.umeng.socialize.utils.SocializeUtils.safeCloseDialog(dialog);
            }

            @Override
            public void onCancelled(Callback.CancelledException e) {
                com.umeng.socialize.utils.SocializeUtils.safeCloseDialog(dialog);
            }

            @Override
            public void onFinished() {
                com.umeng.socialize.utils.SocializeUtils.safeCloseDialog(dialog);
                // Runs after success, error and cancel alike, so the empty view matches dataList
                // once a request ends.
                updateEmptyState();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_backLayout:
                finish();
                break;
        }
    }

    /**
     * 没有数据时的界面
     */
    private void updateEmptyState() {
        // With no rows the whole refresh layout is hidden along with the list in it.
        if (dataList.size() == 0) {
            emptyLayout.setVisibility(View.VISIBLE);
            refreshLayout.setVisibility(View.GONE);
        } else {
            emptyLayout.setVisibility(View.GONE);
            refreshLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
        pageNumber = 1;
        loadPage(pageNumber);
        // refreshFinish is called right after loadPage queues the request, not from its callback,
        // so the pull indicator closes before the data arrives.
        refreshLayout.refreshFinish(PullToRefreshLayout.SUCCEED);
    }

    @Override
    public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
        // Unlike a page-1 load, a later page never clears dataList, so its courses are added below
        // the current rows.
        pageNumber++;
        loadPage(pageNumber);
        refreshLayout.refreshFinish(PullToRefreshLayout.SUCCEED);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(MyJoinedActivity.this, GradeInfoActivity.class);
        // The row's CourseData is passed under the key "mygrade" through putExtra, which needs it
        // to be Serializable or Parcelable.
        intent.putExtra("mygrade", dataList.get(position));
        startActivity(intent);
    }

    /** The joined-classes body with the page it asks for. */
    static class JoinedListBody extends CourseListRequest.CourseListBody {
        /**
         * Defaults to 1, and loadPage always overwrites it with the page being requested.
         */
        private int page = 1;
    }
}
