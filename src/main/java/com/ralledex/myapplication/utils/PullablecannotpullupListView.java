package com.ralledex.myapplication.utils;

import android.content.Context;
import android.util.AttributeSet;

/**
 * A PullableListView that refreshes when pulled down but never loads more.
 */
public class PullablecannotpullupListView extends PullableListView implements PullToRefreshLayout.Pullable {

    public PullablecannotpullupListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Shows the list from its first row. */
    public void init() {
        setSelection(0);
    }

    @Override
    public boolean canPullDown() {
        return !canScrollVertically(-1);
    }

    @Override
    public boolean canPullUp() {
        return false;
    }
}
