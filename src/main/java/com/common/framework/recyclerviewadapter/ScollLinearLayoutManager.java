/*
 * Linear layout manager that sizes the RecyclerView to fit its content by measuring every item
 * itself. onMeasure fetches each position from the recycler and measures it with margins through
 * measureChild. It sums the sizes along the scroll axis and takes the cross-axis size from the
 * first item. An EXACTLY spec from the parent overrides the summed value in that direction.
 */
package com.common.framework.recyclerviewadapter;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

public class ScollLinearLayoutManager extends LinearLayoutManager {
    public ScollLinearLayoutManager(Context context) {
        super(context);
    }

    public ScollLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    public ScollLinearLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public void onMeasure(RecyclerView.Recycler recycler, RecyclerView.State state, int widthSpec, int heightSpec) {
        /**
         * measure child height
         */
        int hMode = View.MeasureSpec.getMode(heightSpec);
        int wMode = View.MeasureSpec.getMode(widthSpec);

        int wSize = View.MeasureSpec.getSize(widthSpec);
        int hSize = View.MeasureSpec.getSize(heightSpec);

        int height = 0;
        int width = 0;
        // Every item is measured, not just visible ones, so cost grows with the item count; with
        // no items both sizes stay 0.
        for (int i = 0; i < getItemCount(); i++) {
            measureChild(recycler, i, View.MeasureSpec.makeMeasureSpec(i, View.MeasureSpec.UNSPECIFIED),
                    View.MeasureSpec.makeMeasureSpec(i, View.MeasureSpec.UNSPECIFIED), childSize);

            //如果布局是纵向显示 需要把高度进行累加，宽度取第一个孩子的宽；如果是横向布局，则把宽度累加，高度取第一个孩子的高
            if (getOrientation() != HORIZONTAL) {
                height += childSize[1];
                if (i == 0)
                    width = childSize[0];
            } else {
                width += childSize[0];
                if (i == 0)
                    height = childSize[1];
            }
        }

        switch (hMode) {
            case View.MeasureSpec.EXACTLY:
                // Only EXACTLY replaces the summed value; AT_MOST and UNSPECIFIED keep it, and
                // falling through to them changes nothing.
                height = hSize;
            case View.MeasureSpec.UNSPECIFIED:

            case View.MeasureSpec.AT_MOST:

            default:
                break;

        }
        switch (wMode) {
            case View.MeasureSpec.EXACTLY:
                width = wSize;
            case View.MeasureSpec.UNSPECIFIED:

            case View.MeasureSpec.AT_MOST:

            default:
                break;

        }
        setMeasuredDimension(width, height);
    }

    /**
     * Scratch array reused across measureChild calls: index 0 holds width and index 1 height,
     * margins included.
     */
    private int[] childSize = new int[2];

    private void measureChild(RecyclerView.Recycler recycler, int position, int widthSpec, int heightSpec, int[] dimension) {
        try {
            // The view is returned to the recycler after measuring; any exception is printed and
            // swallowed, leaving childSize with the previous item's values.
            View child = recycler.getViewForPosition(position);
            if (child != null){
                RecyclerView.LayoutParams p = (RecyclerView.LayoutParams) child.getLayoutParams();
                child.measure(ViewGroup.getChildMeasureSpec(widthSpec, (getPaddingLeft() + getPaddingRight()), p.width),
                        ViewGroup.getChildMeasureSpec(heightSpec, getPaddingTop() + getPaddingBottom(), p.height));
                dimension[0] = child.getMeasuredWidth() + p.leftMargin + p.rightMargin;
                dimension[1] = child.getMeasuredHeight() + p.bottomMargin + p.topMargin;
                recycler.recycleView(child);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


}
