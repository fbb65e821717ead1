/*
 * Subclasses the library layout and turns the app's listener into the library's, so screens
 * register with this subclass type and are called back with it.
 */
package com.ralledex.myapplication.utils;

import android.content.Context;
import android.util.AttributeSet;

/**
 * com.common.refresh.PullToRefreshLayout under the app's name, with a listener that hands the
 * app's screens this type.
 */
public class PullToRefreshLayout extends com.common.refresh.PullToRefreshLayout {

    public PullToRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public interface OnRefreshListener {
        void onRefresh(PullToRefreshLayout pullToRefreshLayout);

        void onLoadMore(PullToRefreshLayout pullToRefreshLayout);
    }

    public void setOnRefreshListener(final OnRefreshListener listener) {
        // The wrapper ignores the layout argument the library passes and hands the listener this
        // outer instance. The listener must not be null, because it is only dereferenced when a
        // refresh or load-more fires.
        super.setOnRefreshListener(new com.common.refresh.PullToRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(com.common.refresh.PullToRefreshLayout layout) {
                listener.onRefresh(PullToRefreshLayout.this);
            }

            @Override
            public void onLoadMore(com.common.refresh.PullToRefreshLayout layout) {
                listener.onLoadMore(PullToRefreshLayout.this);
            }
        });
    }
}
