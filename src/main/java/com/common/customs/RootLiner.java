package com.common.customs;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * A collapsible header: moveBy(0, dy) hides dy more pixels of its top (a negative dy shows them
 * again), down to its minHeight when fully collapsed.
 */
public class RootLiner extends LinearLayout {

    /** Pixels of the top hidden; 0 when fully expanded. */
    private int offset;
    private int fullHeight;

    public RootLiner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public boolean isFullyExpanded() {
        return offset <= 0;
    }

    public boolean isFullyCollapsed() {
        return offset >= range();
    }

    public void moveBy(int dx, int dy) {
        offset = Math.max(0, Math.min(range(), offset + dy));
        scrollTo(0, offset);
        requestLayout();
    }

    private int range() {
        return Math.max(0, fullHeight - getMinimumHeight());
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        fullHeight = getMeasuredHeight();
        offset = Math.min(offset, range());
        setMeasuredDimension(getMeasuredWidth(), fullHeight - offset);
    }
}
