package com.common.framework.recyclerviewadapter;

/**
 * Load more call back
 */
public interface OnLoadMoreListener {
	/**
	 * Called once scrolling stops with the last item in view.
	 */
	void onLoadMore();
}
