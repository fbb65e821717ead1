/*
 * Shows the signed-in user's purchase history as a paged list that grows by pulling up and
 * restarts by pulling down. onCreate injects the views, wires the list, and requests page 1.
 * loadPage sends a signed request carrying the app version, user id, token and page number. On a
 * result of "1" it appends the returned records to dataList, and the adapter and the row-click
 * handler both read that same list. Tapping a row opens the course detail screen for that record.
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
import com.ralledex.myapplication.course.CourseInfoActivity;
import com.ralledex.myapplication.entity.MyPayHisData;
import com.ralledex.myapplication.entity.MyPayHisJsonBean;
import com.ralledex.myapplication.entity.PayHisListRequest;
import com.ralledex.myapplication.entity.User;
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

public class MyPayHisActivity extends AppCompatActivity implements View.OnClickListener, AdapterView.OnItemClickListener, PullToRefreshLayout.OnRefreshListener {

    /**
     * These annotated fields stay null until x.view().inject(this) runs in onCreate, so no code
     * may touch them before that call.
     */
    @ViewInject(R.id.refresh_view)
    private PullToRefreshLayout refreshLayout;
    @ViewInject(R.id.img_back)
    ImageView backImage;
    @ViewInject(R.id.img_backLayout)
    LinearLayout backLayout;
    @ViewInject(R.id.audio_stop)
    ImageView audioStopView;
    @ViewInject(R.id.txt_title)
    TextView titleText;
    @ViewInject(R.id.mypayhisList)
    PullableListView listView;
    @ViewInject(R.id.loadmore_view)
    RelativeLayout loadMoreView;
    private PayHistoryAdapter adapter;

    //--no data layout
    @ViewInject(R.id.empty_Layout)
    View emptyLayout;
    @ViewInject(R.id.empty_txt)
    TextView emptyText;

    /**
     * The page number is 1-based. onRefresh sets it back to 1, and onLoadMore raises it before
     * each request, so the initial load and two pull-ups ask for pages 1, 2 and 3.
     */
    private int page = 1;//当前页码

    /**
     * This is the one list behind the adapter and onItemClick, so row positions always index into
     * it directly.
     */
    private List<MyPayHisData> dataList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_pay_his);
        // Injection must come after setContentView so the ids resolve, and before initView, which
        // uses the injected views at once.
        x.view().inject(this);
        initView();
        loadPage(page);
    }

    private void initView() {
        backLayout.setOnClickListener(this);
        titleText.setText("购买记录");
        audioStopView.setVisibility(View.GONE);
        backImage.setImageResource(R.mipmap.backicon_black);

        // The adapter gets this same list instance, which is later appended to or cleared in
        // place.
        adapter = new PayHistoryAdapter(MyPayHisActivity.this, dataList);
        if (adapter != null) {
            listView.setAdapter(adapter);
        }

        refreshLayout.setOnRefreshListener(this);
        listView.setOnItemClickListener(this);
    }

    public void loadPage(int pageNumber) {
        // The loading dialog stays up until onFinished, onError or onCancelled closes it.
        final LoadingDialog mLoadingDialog = DialogUtils.showCustomDialog(MyPayHisActivity.this, false, "正在加载中...");
        PayHisListRequest.PayHisListBody mBody = new PayHisListRequest.PayHisListBody();
        mBody.setSv(AppUtils.getVersionName(MyPayHisActivity.this));
        mBody.setUserId(User.getInstance().getUserId(MyPayHisActivity.this));
        mBody.setToken(User.getInstance().getToken(MyPayHisActivity.this));
        mBody.setPage(pageNumber);
        // The signed body is turned into one string and sent as the single "params" form field.
        String paramsString = new PayHisListRequest().getSignedParams(mBody);

        RequestParams params = new RequestParams(ApiUrls.PURCHASE_HISTORY_URL);
        params.setMultipart(true);
        params.addBodyParameter("params", paramsString);
        // The request parameters carry the user token, so only the URL is logged
        Log.e("####json", ApiUrls.PURCHASE_HISTORY_URL);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String json) {
                Log.e("####json", json);
                MyPayHisJsonBean mBean = new Gson().fromJson(json, MyPayHisJsonBean.class);
                String jsonCode = mBean.getResult();
                // Only the result string "1" counts as success. An empty or other code shows the
                // server's message and leaves the list as it was.
                if (!TextUtils.isEmpty(jsonCode) && jsonCode.equals("1")) {
                    ArrayList<MyPayHisData> mList = mBean.getData();
                    // Records are appended rather than replaced, so pages pile up. An empty page
                    // leaves the adapter untouched.
                    if (mList.size() > 0) {
                        for (int i = 0; i < mList.size(); i++) {
                            MyPayHisData record = mList.get(i);
                            dataList.add(record);
                        }
                        adapter.updateItems(dataList);
                    }
                    // This runs even when a page comes back empty, so the empty layout appears
                    // only if no records have been loaded at all.
                    updateEmptyState();
                } else {
                    ToastUtils.showToast(MyPayHisActivity.this, mBean.getMsg());
                }
            }

            @Override
            public void onError(Throwable throwable, boolean isOnCallback) {
                // A failed request only logs and closes the dialog, and the rows already shown
                // stay in place.
                Log.e("####json", "------" + isOnCallback + throwable);
                com.umeng.socialize.utils.SocializeUtils.safeCloseDialog(mLoadingDialog);
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
                com.umeng.socialize.utils.SocializeUtils.safeCloseDialog(mLoadingDialog);
            }

            @Override
            public void onFinished() {
                // onFinished follows both success and failure, so the dialog is closed on every
                // path.
                com.umeng.socialize.utils.SocializeUtils.safeCloseDialog(mLoadingDialog);
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Only the back layout registers this listener, so the switch handles that single id.
        switch (v.getId()) {
            case R.id.img_backLayout:
                finish();
                break;
        }
    }

    private void updateEmptyState() {
        // The empty layout and the refresh layout swap visibility, and exactly one of them is
        // shown.
        if (dataList.size() == 0) {
            emptyLayout.setVisibility(View.VISIBLE);
            refreshLayout.setVisibility(View.GONE);
        } else {
            emptyLayout.setVisibility(View.GONE);
            refreshLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 下拉刷新
     */
    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
        // 下拉刷新操作
        page = 1;
        // The list is cleared before reloading so that page 1 is not appended after old rows. The
        // adapter is told at once so the list shows empty while the request is in flight.
        dataList.clear();
        adapter.updateItems(dataList);
        loadPage(page);
        // The post is asynchronous, so the pull indicator is dismissed as soon as the request is
        // issued, before any response arrives.
        refreshLayout.refreshFinish(PullToRefreshLayout.SUCCEED);
    }

    /**
     * 加载更多
     */
    @Override
    public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
        // 加载更多
        page++;
        // The page is raised before the call, so after page 1 has loaded, this requests page 2.
        loadPage(page);
        refreshLayout.refreshFinish(PullToRefreshLayout.SUCCEED);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(this, CourseInfoActivity.class);
        // The record is put under the key "paycoursedata". putExtra with an object requires
        // MyPayHisData to be Serializable or Parcelable.
        intent.putExtra("paycoursedata", dataList.get(position));
        startActivity(intent);
    }
}
