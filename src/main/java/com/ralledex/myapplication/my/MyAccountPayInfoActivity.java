/*
 * Shows the user's recharge history as a paged list with pull to refresh and pull to load more.
 * loadPage posts the version, user id, token and page number to the recharge endpoint. When the
 * result is "1", it appends the returned records to dataList, which the adapter holds, and then
 * toggles the empty view. pageNumber is shared between onCreate, onRefresh, onLoadMore and the
 * failure callbacks, which step it back so the same page is asked for again. A refresh clears
 * dataList and the adapter before asking for page 1 again.
 */
package com.ralledex.myapplication.my;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralledex.myapplication.ApiUrls;
import com.ralledex.myapplication.R;
import com.ralledex.myapplication.entity.RechargeData;
import com.ralledex.myapplication.entity.RechargeJsonBean;
import com.ralledex.myapplication.entity.User;
import com.ralledex.myapplication.entity.rechargeRequest;
import com.ralledex.myapplication.utils.AppUtils;
import com.ralledex.myapplication.utils.DialogUtils;
import com.ralledex.myapplication.utils.LoadingDialog;
import com.ralledex.myapplication.utils.PullToRefreshLayout;
import com.ralledex.myapplication.utils.PullableListView;
import com.ralledex.myapplication.utils.ToastUtils;
import com.google.gson.Gson;

import java.util.ArrayList;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 交易记录界面
 */
public class MyAccountPayInfoActivity extends AppCompatActivity implements View.OnClickListener, PullToRefreshLayout.OnRefreshListener {
    @ViewInject(R.id.title_back)
    ImageView backIcon;
    @ViewInject(R.id.title_backLayout)
    LinearLayout backLayout;
    @ViewInject(R.id.title)
    TextView titleText;
    @ViewInject(R.id.title_right)
    TextView rightText;
    @ViewInject(R.id.rechargeList)
    PullableListView rechargeList;//交易listview
    @ViewInject(R.id.loadmore_view)
    RelativeLayout loadMoreView;//加载布局
    @ViewInject(R.id.refresh_view)
    private PullToRefreshLayout refreshLayout;
    @ViewInject(R.id.empty_Layout)
    View emptyLayout;//没数据界面
    /**
     * The adapter is built on dataList itself, and updateItems is called with that same list after
     * every change to it.
     */
    private RechargeHistoryAdapter adapter;
    private ArrayList<RechargeData> dataList = new ArrayList<>();//列表数据
    /**
     * Page of the last request sent. It starts at 1 and is reset to 1 by onRefresh.
     */
    private int pageNumber = 1;//请求数据页数

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_account_pay_info);
        x.view().inject(this);
        initViews();
        // Page 1 is requested once when the screen is created; later loads come only from the pull
        // gestures.
        loadPage(pageNumber);
    }

    private void initViews() {
        backLayout.setOnClickListener(this);
        titleText.setText("交易记录");
        rightText.setVisibility(View.GONE);
        backIcon.setImageResource(R.mipmap.backicon_black);
        refreshLayout.setOnRefreshListener(this);
        adapter = new RechargeHistoryAdapter(this, dataList);
        if (adapter != null) {
            //加载充值记录界面的adapter
            rechargeList.setAdapter(adapter);
        }

        backLayout.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_backLayout:
                finish();
                break;
        }
    }

    /**
     * 加载数据
     * @param page
     */
    private void loadPage(int page) {
        // Each load opens its own loading dialog, captured by the callbacks below so each closes
        // the one it opened.
        final LoadingDialog dialog = DialogUtils.showCustomDialog(MyAccountPayInfoActivity.this, false, "正在加载中...");
        rechargeRequest.rechargeBody rechargeBody = new rechargeRequest.rechargeBody();
        rechargeBody.setSv(AppUtils.getVersionName(MyAccountPayInfoActivity.this));
        String userId = User.getInstance().getUserId(MyAccountPayInfoActivity.this);
        String token = User.getInstance().getToken(MyAccountPayInfoActivity.this);
        rechargeBody.setUserId(userId);
        rechargeBody.setToken(token);
        rechargeBody.setPage(page);
        rechargeRequest request = new rechargeRequest();
        String params = request.getSignedParams(rechargeBody);
        RequestParams requestParams = new RequestParams(ApiUrls.RECHARGE_URL);
        requestParams.setMultipart(true);
        requestParams.addBodyParameter("params", params);
        Log.e("####json", ApiUrls.RECHARGE_URL + "?params=" + params);
        x.http().post(requestParams, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                Log.e("####json", s);
                Gson gson = new Gson();
                RechargeJsonBean bean = gson.fromJson(s, RechargeJsonBean.class);
                String result = bean.getResult();
                if (!TextUtils.isEmpty(result) && result.equals("1")) {
                    ArrayList<RechargeData> records = bean.getData();
                    // Records are appended, never replaced, so each page adds to the rows already
                    // shown. onRefresh is the only place that empties the list.
                    for (int i = 0; i < records.size(); i++) {
                        RechargeData data = records.get(i);
                        dataList.add(data);
                    }
                    adapter.updateItems(dataList);
                    // The empty view is only updated on a successful result; a failed or cancelled
                    // load leaves the last state on screen.
                    updateEmptyState();
                } else {
                    // Example: after two load-more pulls pageNumber is 3. If page 3 answers with a
                    // result other than "1", pageNumber drops to 2, and the next pull asks for
                    // page 3 again.
                    pageNumber = page - 1;
                    ToastUtils.showToast(MyAccountPayInfoActivity.this, bean.getMsg());
                }

            }

            @Override
            public void onError(Throwable throwable, boolean isOnCallback) {
                pageNumber = page - 1;
                com.umeng.socialize.utils.SocializeUtils.safeCloseDialog(dialog);
            }

            @Override
            public void onCancelled(Callback.CancelledException e) {
                com.umeng.socialize.utils.SocializeUtils.safeCloseDialog(dialog);
            }

            @Override
            public void onFinished() {
                com.umeng.socialize.utils.SocializeUtils.safeCloseDialog(dialog);
            }
        });
    }

    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
        pageNumber = 1;
        // The list is cleared and the adapter told before the request, so old rows disappear at
        // once even if page 1 then fails.
        dataList.clear();
        adapter.updateItems(dataList);
        loadPage(pageNumber);
    }

    @Override
    public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
        // pageNumber moves forward before the request is sent; a failed page steps it back, so the
        // next pull asks for that page again.
        pageNumber++;
        loadPage(pageNumber);
    }

    /**
     * 没有数据时的界面
     */
    private void updateEmptyState() {
        // Hiding refreshLayout hides the list inside it too, so with no records only the empty
        // layout is visible.
        if (dataList.size() == 0) {
            emptyLayout.setVisibility(View.VISIBLE);
            refreshLayout.setVisibility(View.GONE);
        } else {
            emptyLayout.setVisibility(View.GONE);
            refreshLayout.setVisibility(View.VISIBLE);
        }
    }
}
