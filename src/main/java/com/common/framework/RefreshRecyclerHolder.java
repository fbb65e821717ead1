/*
 * View-based counterpart of ActivityRefreshRecyclerHolder: finds the common RecyclerView and
 * SwipeRefreshLayout and sets the blue refresh colors.
 */
package com.common.framework;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.common.R;

public class RefreshRecyclerHolder extends ViewHolder {

	public SwipeRefreshLayout refreshLayout;
	public RecyclerView recyclerView;

	protected RefreshRecyclerHolder(View view) {
		super(view);
		recyclerView = (RecyclerView) view.findViewById(R.id.uu_common_recyclerview);
		refreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.uu_common_refreshlayout);
		// Throws a NullPointerException if the view has no uu_common_refreshlayout.
		refreshLayout.setColorSchemeResources(R.color.blue);
	}

}
