/*
 * ScrollView that passes each change of its scroll position to one optional listener, after the
 * base class has handled it. Callers register the listener with setOnScorllViewChangedListener and
 * can store a scroll-enabled flag with setIsScoll.
 */
package com.common.customs;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

public class ScrollViewChanged extends ScrollView {
    private OnScrollChangedListener scrollListener;
    private boolean scrollEnabled = true;//设置滑动是否可用标记

    public ScrollViewChanged(Context context) {
        super(context);
    }

    public ScrollViewChanged(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ScrollViewChanged(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // With no listener registered, scrolling behaves exactly like a plain ScrollView.
        if (null != scrollListener) {
            scrollListener.onScrollChanged(l, t, oldl, oldt);

        }
    }

    /**
     * Holds one listener only, so a later call replaces the earlier one; passing null stops the
     * callbacks.
     */
    public void setOnScorllViewChangedListener(OnScrollChangedListener scrollListener) {
        this.scrollListener = scrollListener;
    }

    /**
     * Writes scrollEnabled, which starts as true.
     */
    public void setIsScoll(boolean isScoll) {
        scrollEnabled = isScoll;
    }

    public interface OnScrollChangedListener {
        void onScrollChanged(int x, int y, int oldX, int oldY);
    }

}
