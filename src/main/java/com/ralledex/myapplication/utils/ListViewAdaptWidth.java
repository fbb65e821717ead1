/*
 * Widens a list to fit its widest row by measuring every adapter row before the normal ListView
 * measure runs.
 */
package com.ralledex.myapplication.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * A ListView as wide as its widest row, for lists in a WRAP_CONTENT PopupWindow.
 */
public class ListViewAdaptWidth extends ListView {
    public ListViewAdaptWidth(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        ListAdapter adapter = getAdapter();
        if (adapter != null) {
            int width = 0;
            for (int i = 0; i < adapter.getCount(); i++) {
                // Passing null as the reuse view makes the adapter build a fresh row for each
                // index on every measure pass.
                View row = adapter.getView(i, null, this);
                row.measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED);
                width = Math.max(width, row.getMeasuredWidth());
            }
            // Rows 120 and 180 px wide with 8 px padding on each side give an exact width of 196.
            // An empty adapter gives the padding only, and no adapter leaves the parent's width
            // spec as it was.
            widthMeasureSpec = MeasureSpec.makeMeasureSpec(width + getPaddingLeft() + getPaddingRight(), MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
