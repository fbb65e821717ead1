/*
 * Demo screen holding a pull-to-refresh layout around a recycler view with a vertical linear
 * layout manager. Both refresh and load-more are answered by finishing with SUCCEED after a
 * five-second delay, with no data loaded.
 */
package com.common.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;

import com.common.R;
import com.common.refresh.PullToRefreshLayout;
import com.common.refresh.pullview.PullRecyclerView;

public class TestActivity extends Activity implements PullToRefreshLayout.OnRefreshListener {

    private PullRecyclerView recyclerView;
    private PullToRefreshLayout refreshLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.x_refresh_pullrecyclerview);
        recyclerView=(PullRecyclerView)findViewById(R.id.pullrecyclerview);
        refreshLayout=(PullToRefreshLayout)findViewById(R.id.pulltorefreshlayout);

        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        refreshLayout.setOnRefreshListener(this);
    }


    @Override
    public void onRefresh(final PullToRefreshLayout layout) {
        // Handler(Callback) binds to the calling thread's looper, so refreshFinish runs on that
        // thread 5000 ms later. Returning false lets the Handler's own handleMessage run too, and
        // that method does nothing here.
        new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                layout.refreshFinish(PullToRefreshLayout.SUCCEED);
                return false;
            }
        }).sendEmptyMessageDelayed(0, 5000);
    }

    @Override
    public void onLoadMore(final PullToRefreshLayout layout) {
        // Gives the load-more gesture the same five-second success reply as onRefresh.
        new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                layout.refreshFinish(PullToRefreshLayout.SUCCEED);
                return false;
            }
        }).sendEmptyMessageDelayed(0, 5000);

    }
}
