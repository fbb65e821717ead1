/*
 * Finds the pull-to-refresh layout, its PullScrollView and the LinearLayout with id
 * pullscrollview_llview inside the given view, all by fixed ids.
 */
package com.common.framework;

import android.view.View;
import android.widget.LinearLayout;

import com.common.R;
import com.common.refresh.PullToRefreshLayout;
import com.common.refresh.pullview.PullScrollView;

public class PullScrollHolder extends ViewHolder {
	public PullToRefreshLayout pullToRefreshLayout;
	public PullScrollView pullScrollView;
	public LinearLayout contentLayout;

	protected PullScrollHolder(View view) {
		// ViewHolder keeps the view as rootView.
		super(view);
		pullToRefreshLayout = (PullToRefreshLayout) view.findViewById(R.id.pulltorefreshlayout);
		pullScrollView = (PullScrollView) view.findViewById(R.id.pullscrollview);
		contentLayout = (LinearLayout) view.findViewById(R.id.pullscrollview_llview);
	}

}
