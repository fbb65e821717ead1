/*
 * Looks up the pull-to-refresh layout and its PullRecyclerView in an activity's content once, at
 * construction, by fixed ids.
 */
package com.common.framework;

import android.app.Activity;

import com.common.R;
import com.common.refresh.PullToRefreshLayout;
import com.common.refresh.pullview.PullRecyclerView;

public class ActivityPullRecyclerHolder extends ActivityHolder {

	public PullToRefreshLayout pullToRefreshLayout;
	public PullRecyclerView pullRecyclerView;

	protected ActivityPullRecyclerHolder(Activity activity) {
		super(activity);
		// The activity's layout must already be set; a missing id leaves the field null.
		pullToRefreshLayout = (PullToRefreshLayout) activity.findViewById(R.id.pulltorefreshlayout);
		pullRecyclerView = (PullRecyclerView) activity.findViewById(R.id.pullrecyclerview);
	}

}
