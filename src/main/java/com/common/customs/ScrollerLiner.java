/*
 * LinearLayout that shares vertical drags between a collapsible RootLiner header and a right-hand
 * RecyclerView. onInterceptTouchEvent records the down point and, once a mostly vertical move
 * passes the touch slop, takes over the gesture if the header can still move that way (downward
 * also needs the right list scrolled to its top). From then on onTouchEvent moves the header by
 * the distance of each move event. setHeader and setRecyclerView_right must be called before any
 * vertical drag arrives, since both are dereferenced there.
 */
package com.common.customs;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

public class ScrollerLiner extends LinearLayout {
    // 触发移动事件的最短距离
    private ViewConfiguration viewConfig;
    private View childView;
    /**
     * down事件记录y坐标
     */
    private float downY;
    /**
     * down事件记录x坐标
     */
    private float downX;
    /**
     * down->up move->y轴偏移量
     */
    private float deltaY;
    /**
     * down->up move->x轴偏移量
     */
    private float deltaX;
    private RootLiner header;
    private RecyclerView recyclerViewRight;
    /**
     * Only stored by its setter.
     */
    private RecyclerView recyclerViewLeft;
    /**
     * move->是否向上滑动
     */
    private boolean scrollUp;
    /**
     * move->是否向下滑动
     */
    private boolean scrollDown;

    public void setHeader(RootLiner header) {
        this.header = header;
    }

    public void setRecyclerView_right(RecyclerView recyclerView_right) {
        recyclerViewRight = recyclerView_right;
    }

    public void setRecyclerView_left(RecyclerView recyclerView_left) {
        recyclerViewLeft = recyclerView_left;
    }
    public ScrollerLiner(Context context, AttributeSet attrs) {
        super(context, attrs);
        viewConfig = ViewConfiguration.get(context);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
//        获取第一个childView
        childView = getChildAt(0);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {

        // Returning true takes the rest of the gesture away from the children and sends it to
        // onTouchEvent.
        boolean inTouch = true;
        switch (e.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downY = e.getY();
                downX = e.getX();

                break;
            case MotionEvent.ACTION_MOVE:
                deltaX = e.getX() - downX;
                deltaY = e.getY() - downY;

                // Vertical only if the drag is longer than the slop and longer than the sideways
                // drift; e.g. down at (50,100) and move at (60,130) gives deltaY 30 and deltaX 10.
                if (Math.abs(deltaY) > viewConfig.getScaledTouchSlop() && Math.abs(deltaY) > Math.abs(deltaX))
                {
                    // Positive deltaY means the finger moved down the screen.
                    if(deltaY > 0){
//                        向下滑动状态
//                        判断头部可否滑动
                        if(!header.isFullyExpanded() && isRightListAtTop())
                            //头部可继续下拉且右边的列表到达顶部 那么把滑动事件拦截
                            {
                                scrollDown = true;
                                scrollUp = false;
                                return inTouch;
                        }else {
                            break;
                        }
                    }else {
//                        向上滑动状态
//                        判断头部可否滑动
                        if(!(header.isFullyCollapsed())){
//                            头部可继续上移 那么把滑动事件拦截
                            scrollDown = false;
                            scrollUp = true;
                            return inTouch;
                        }else {
                            break;
                        }
                    }
                }else if (Math.abs(deltaX) > viewConfig.getScaledTouchSlop() && Math.abs(deltaX) > Math.abs(deltaY))
                {
                    // Sideways drags keep the default interception result, so the children go on
                    // handling them.
                    return super.onInterceptTouchEvent(e);
                 }

                break;

        }
        // Reached for ACTION_DOWN, for moves still inside the slop, and for vertical moves the
        // header cannot follow.
        inTouch = super.onInterceptTouchEvent(e);
        return inTouch;
    }
    @Override
    public boolean onTouchEvent(MotionEvent e) {
        switch (e.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downY = e.getY();
                downX = e.getX();
                break;
            case MotionEvent.ACTION_MOVE:
                deltaY = e.getY() - downY;

                // A deltaY of exactly 0 is treated as an upward move.
                if (deltaY > 0) {
                    scrollDown = true;
                    scrollUp = false;
                } else {
                    scrollDown = false;
                    scrollUp = true;
                }
                //让头布局响应触摸滑动事件 触发头布局滑动方法
                if (scrollDown) {
                    if ( !header.isFullyExpanded()) {
                        // The delta is passed negated: a 30 px downward finger move calls
                        // moveBy(0, -30).
                        header.moveBy(0, (int) -deltaY);
                    }
                } else if (scrollUp) {
                    //检查头部的状态是否允许滑动
                    if (!header.isFullyCollapsed()) {

                        header.moveBy(0, (int) -deltaY);
                    }
                }
                // The next move is measured from here, so each move applies only its own distance.
                downY = e.getY();
                 break;

        }
        // Always consumes the event so the rest of the gesture keeps coming here.
        return true;
    }

    public boolean isScrollDown() {
        return scrollDown;
    }
    private boolean isRightListAtTop() {
        if (recyclerViewRight == null) {
            throw new RuntimeException("recyclerView_right-不能为空");
        }
        // Looks at the first attached child; the list is at its top when that child is adapter
        // position 0 and its top edge is not above the list's top padding.
        View topView = recyclerViewRight.getLayoutManager().getChildAt(0);
        return recyclerViewRight.getChildAdapterPosition(topView) == 0
                && topView.getTop() >= recyclerViewRight.getPaddingTop();
    }
}
