/*
 * Finds the pull-to-refresh layout and its PullRecyclerView inside a given view tree.
 */
package com.common.framework;

import android.view.View;

import com.common.R;
import com.common.refresh.PullToRefreshLayout;
import com.common.refresh.pullview.PullRecyclerView;

public class PullRecyclerHolder extends ViewHolder {

	public PullToRefreshLayout pullToRefreshLayout;
	public PullRecyclerView pullRecyclerView;

	protected PullRecyclerHolder(View view) {
		super(view);
		// Missing ids leave the fields null.
		pullToRefreshLayout = (PullToRefreshLayout) view.findViewById(R.id.pulltorefreshlayout);
		pullRecyclerView = (PullRecyclerView) view.findViewById(R.id.pullrecyclerview);
	}

}
