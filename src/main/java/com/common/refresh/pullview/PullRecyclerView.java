package com.common.refresh.pullview;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/**
 * A RecyclerView for PullToRefreshLayout (pulled down at its top, up at its bottom).
 */
public class PullRecyclerView extends RecyclerView {

    public PullRecyclerView(Context context) {
        super(context);
    }

    public PullRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
