package com.ralledex.myapplication.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * The list inside a PullToRefreshLayout: pulled down at its top, up at its bottom.
 */
public class PullableListView extends ListView {

    public PullableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
