/*
 * Adds the common RecyclerView and SwipeRefreshLayout to the toolbar setup; unlike
 * ActivityRefreshRecyclerHolder, it leaves the refresh colors unchanged.
 */
package com.common.framework;

import android.app.Activity;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;

import com.common.R;

/**
 * 列表Activity浮动Toolbar注入
 */
public class ActivityToolbarRefreshHolder extends ActivityToolbarHolder {
	public RecyclerView recyclerView;
	public SwipeRefreshLayout refreshLayout;

	protected ActivityToolbarRefreshHolder(Activity activity) {
		super(activity);
		// Both lookups happen after the toolbar setup in the superclass.
		recyclerView = (RecyclerView) activity.findViewById(R.id.uu_common_recyclerview);
		refreshLayout = (SwipeRefreshLayout) activity.findViewById(R.id.uu_common_refreshlayout);
	}

}
