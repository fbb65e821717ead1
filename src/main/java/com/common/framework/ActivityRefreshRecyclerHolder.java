/*
 * Finds a SwipeRefreshLayout and a RecyclerView in the activity by the shared common ids, and
 * gives the refresh spinner the blue color scheme.
 */
package com.common.framework;

import android.app.Activity;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;

import com.common.R;

public class ActivityRefreshRecyclerHolder extends ActivityHolder {

	public SwipeRefreshLayout refreshLayout;
	public RecyclerView recyclerView;

	protected ActivityRefreshRecyclerHolder(Activity activity) {
		super(activity);
		refreshLayout = (SwipeRefreshLayout) activity.findViewById(R.id.uu_common_refreshlayout);
		recyclerView = (RecyclerView) activity.findViewById(R.id.uu_common_recyclerview);
		// This runs right after the lookup, so a layout without uu_common_refreshlayout throws a
		// NullPointerException here.
		refreshLayout.setColorSchemeResources(R.color.blue);
	}

}
