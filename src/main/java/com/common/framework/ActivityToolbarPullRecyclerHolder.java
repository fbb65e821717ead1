/*
 * Extends the toolbar setup with the pull-to-refresh layout and the PullRecyclerView, found by
 * their fixed ids.
 */
package com.common.framework;

import android.app.Activity;

import com.common.R;
import com.common.refresh.PullToRefreshLayout;
import com.common.refresh.pullview.PullRecyclerView;

/**
 * 列表Activity浮动Toolbar注入
 */
public class ActivityToolbarPullRecyclerHolder extends ActivityToolbarHolder {
	public PullToRefreshLayout pullToRefreshLayout;
	public PullRecyclerView pullRecyclerView;

	protected ActivityToolbarPullRecyclerHolder(Activity activity) {
		super(activity);
		// These are looked up after the superclass has installed the toolbar; a missing id leaves
		// the field null.
		pullToRefreshLayout = (PullToRefreshLayout) activity.findViewById(R.id.pulltorefreshlayout);
		pullRecyclerView = (PullRecyclerView) activity.findViewById(R.id.pullrecyclerview);
	}

}
