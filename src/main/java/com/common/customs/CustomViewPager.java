/*
 * A ViewPager whose swipe paging can be switched off. While canScroll is false, it neither
 * intercepts nor handles touch events, so they stay with the pages or return to the parents.
 */
package com.common.customs;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class CustomViewPager extends ViewPager {

    /**
     * viewpager是否可以滚动
     */
    private boolean canScroll = false;

    public CustomViewPager(Context context) {
        super(context);
    }

    public CustomViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCanScroll(boolean canScroll) {
        this.canScroll = canScroll;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (canScroll) {
            return super.onTouchEvent(ev);
        }
        return false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Returning false keeps the pager from taking drag gestures away from its child views.
        if (canScroll) {
            return super.onInterceptTouchEvent(ev);
        }
        return false;
    }
}
