/*
 * View-based toolbar holder that also finds the common RecyclerView and SwipeRefreshLayout; the
 * refresh colors are left unchanged.
 */
package com.common.framework;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.common.R;

/**
 * 列表Fragment浮动Toolbar注入
 */
public class ToolbarRecyclerHolder extends ToolbarHolder {
	public RecyclerView recyclerView;
	public SwipeRefreshLayout refreshLayout;

	protected ToolbarRecyclerHolder(View view) {
		super(view);
		// Missing ids leave these fields null.
		recyclerView = (RecyclerView) view.findViewById(R.id.uu_common_recyclerview);
		refreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.uu_common_refreshlayout);
	}

}
