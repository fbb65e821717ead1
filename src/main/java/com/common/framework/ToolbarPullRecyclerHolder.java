/*
 * View-based toolbar holder that also finds the pull-to-refresh layout and the PullRecyclerView by
 * fixed ids.
 */
package com.common.framework;

import android.view.View;

import com.common.R;
import com.common.refresh.PullToRefreshLayout;
import com.common.refresh.pullview.PullRecyclerView;

/**
 * 列表Fragment浮动Toolbar注入
 */
public class ToolbarPullRecyclerHolder extends ToolbarHolder {
	public PullToRefreshLayout pullToRefreshLayout;
	public PullRecyclerView pullRecyclerView;

	protected ToolbarPullRecyclerHolder(View view) {
		super(view);
		// These are looked up after the superclass finds the toolbar; missing ids leave nulls.
		pullToRefreshLayout = (PullToRefreshLayout) view.findViewById(R.id.pulltorefreshlayout);
		pullRecyclerView = (PullRecyclerView) view.findViewById(R.id.pullrecyclerview);
	}

}
