package com.common.refresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

/**
 * Pull down to refresh, pull up to load more. The children are the head, the content and the
 * foot, in that order (a layout with the content alone gets a spinner as head and foot). The
 * content is asked through Pullable whether it is at its top or bottom (any other view: whether
 * it can scroll further). Pulling the head or foot fully into view and letting go calls the
 * listener; they stay shown until refreshFinish.
 */
public class PullToRefreshLayout extends FrameLayout {

    /** refreshFinish result: the refresh or load worked. */
    public static final int SUCCEED = 0;
    /** refreshFinish result: it failed. */
    public static final int FAIL = 1;

    private static final int INIT = 0;
    private static final int RELEASE_TO_REFRESH = 1;
    private static final int REFRESHING = 2;
    private static final int RELEASE_TO_LOAD = 3;
    private static final int LOADING = 4;
    /** Finger distance per pixel of pull. */
    private static final float RESISTANCE = 2f;

    private int state = INIT;
    private float pullDownY;
    private float pullUpY;
    private float lastY;
    private View headView;
    private View pullableView;
    private View footView;
    private OnRefreshListener listener;

    public PullToRefreshLayout(Context context) {
        super(context);
    }

    public PullToRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public interface OnRefreshListener {
        void onRefresh(PullToRefreshLayout pullToRefreshLayout);

        void onLoadMore(PullToRefreshLayout pullToRefreshLayout);
    }

    /** A content view that says when it may be pulled. */
    public interface Pullable {
        boolean canPullDown();

        boolean canPullUp();
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        this.listener = listener;
    }

    /**
     * Ends a refresh or a load-more: the head and foot hide. result is SUCCEED or FAIL.
     */
    public void refreshFinish(int result) {
        state = INIT;
        pullDownY = 0;
        pullUpY = 0;
        requestLayout();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        if (getChildCount() == 1) {
            addView(new ProgressBar(getContext()), 0, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
            addView(new ProgressBar(getContext()), new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        }
        headView = getChildAt(0);
        pullableView = getChildAt(1);
        footView = getChildAt(2);
    }

    private boolean canPullDown() {
        return pullableView instanceof Pullable ? ((Pullable) pullableView).canPullDown()
                : !pullableView.canScrollVertically(-1);
    }

    private boolean canPullUp() {
        return pullableView instanceof Pullable ? ((Pullable) pullableView).canPullUp()
                : !pullableView.canScrollVertically(1);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = (ev.getY() - lastY) / RESISTANCE;
                lastY = ev.getY();
                if (state == INIT || state == RELEASE_TO_REFRESH || state == RELEASE_TO_LOAD) {
                    if (pullDownY > 0 || (pullUpY == 0 && dy > 0 && canPullDown())) {
                        pullDownY = Math.max(0, pullDownY + dy);
                        state = pullDownY >= headView.getMeasuredHeight() ? RELEASE_TO_REFRESH : INIT;
                    } else if (pullUpY < 0 || (dy < 0 && canPullUp())) {
                        pullUpY = Math.min(0, pullUpY + dy);
                        state = -pullUpY >= footView.getMeasuredHeight() ? RELEASE_TO_LOAD : INIT;
                    }
                }
                if (pullDownY > 0 || pullUpY < 0) {
                    // The content does not scroll while it is being pulled.
                    requestLayout();
                    ev.setAction(MotionEvent.ACTION_CANCEL);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (state == RELEASE_TO_REFRESH) {
                    state = REFRESHING;
                    pullDownY = headView.getMeasuredHeight();
                    requestLayout();
                    if (listener != null) {
                        listener.onRefresh(this);
                    }
                } else if (state == RELEASE_TO_LOAD) {
                    state = LOADING;
                    pullUpY = -footView.getMeasuredHeight();
                    requestLayout();
                    if (listener != null) {
                        listener.onLoadMore(this);
                    }
                } else if (state == INIT && (pullDownY > 0 || pullUpY < 0)) {
                    refreshFinish(SUCCEED);
                }
                break;
            default:
                break;
        }
        super.dispatchTouchEvent(ev);
        return true;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        int offset = (int) (pullDownY + pullUpY);
        int width = right - left;
        int contentBottom = offset + pullableView.getMeasuredHeight();
        layoutCentered(headView, width, offset - headView.getMeasuredHeight());
        pullableView.layout(0, offset, width, contentBottom);
        layoutCentered(footView, width, contentBottom);
    }

    private static void layoutCentered(View child, int width, int top) {
        int childLeft = (width - child.getMeasuredWidth()) / 2;
        child.layout(childLeft, top, childLeft + child.getMeasuredWidth(), top + child.getMeasuredHeight());
    }
}
