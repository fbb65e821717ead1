/*
 * Tracks the last visible adapter position as a RecyclerView scrolls, and calls onLoadMore when
 * scrolling comes to rest with that position at the end of the data. onScrolled records the
 * position and onScrollStateChanged later reads it, so the check relies on a scroll event having
 * come first. onLoadMore does nothing here and is the hook for subclasses or anonymous instances.
 */
package com.common.framework.recyclerviewadapter;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;

/**
 * 监听RecyclerView的滑动状态
 */
public class LoadMoreScrollListener extends RecyclerView.OnScrollListener implements OnLoadMoreListener {
    //上一个可见的Item的Position
    private int lastVisibleItem;
    //滑动状态
    private int scrollState = RecyclerView.SCROLL_STATE_IDLE;
    //瀑布流布局中每一列最后可见的Item的Position
    private int[] lastPositions;
    //布局类型
    public enum LayoutManagerType {
        LINEAR,
        GRID,
        STAGGERED_GRID
    }

    /**
     * Set from the layout manager on the first scroll and then reused, so a later change of layout
     * manager is not picked up.
     */
    protected LayoutManagerType layoutType;

    /**
     * 监听滑动，记录最后一个可见Item的位置
     */
    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);

        RecyclerView.LayoutManager layoutmanger = recyclerView.getLayoutManager();
        if (layoutType == null) {
            if (layoutmanger instanceof LinearLayoutManager) {
                layoutType = LayoutManagerType.LINEAR;
            } else if (layoutmanger instanceof GridLayoutManager) {
                layoutType = LayoutManagerType.GRID;
            } else if (layoutmanger instanceof StaggeredGridLayoutManager) {
                layoutType = LayoutManagerType.STAGGERED_GRID;
            } else {
                throw new RuntimeException(
                        "Unsupported LayoutManager used. Valid ones are LinearLayoutManager, GridLayoutManager and StaggeredGridLayoutManager");
            }
        }

        //获取最后一个可见view的位置
        switch (layoutType) {
            case LINEAR:
                lastVisibleItem = ((LinearLayoutManager) layoutmanger).findLastVisibleItemPosition();
                break;
            case GRID:
                lastVisibleItem = ((GridLayoutManager) layoutmanger).findLastVisibleItemPosition();
                break;
            case STAGGERED_GRID:
                StaggeredGridLayoutManager staggeredGridLayoutManager = (StaggeredGridLayoutManager) layoutmanger;
                if (lastPositions == null) {
                    // Sized once to the span count, one slot per column, and refilled in place on
                    // each scroll.
                    lastPositions = new int[staggeredGridLayoutManager.getSpanCount()];
                }
                staggeredGridLayoutManager.findLastVisibleItemPositions(lastPositions);
                // The largest column position is the furthest item shown: columns ending at 7, 9
                // and 8 give 9.
                lastVisibleItem = findMax(lastPositions);
                break;
        }
    }

    /**
     * 监听 RecyclerView 的状态
     */
    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        this.scrollState = newState;
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        int childCount = layoutManager.getChildCount();
        int lastItem = layoutManager.getItemCount() - 1;
        // With 20 items lastItem is 19, so once the view settles idle with position 19 visible,
        // loading is asked for; an empty layout never triggers it.
        if (childCount > 0 && scrollState == RecyclerView.SCROLL_STATE_IDLE
                && lastVisibleItem >= lastItem) {
            onLoadMore();
        }
    }

    private int findMax(int[] lastPositions) {
        // Starts from the first slot, so the array must hold at least one entry.
        int max = lastPositions[0];
        for (int value : lastPositions) {
            if (value > max) {
                max = value;
            }
        }
        return max;
    }

    @Override
    public void onLoadMore() {

    }
}
