/*
 * Item decoration that leaves a gap below every item, including the last, and no space on the
 * other sides.
 */
package com.common.framework.recyclerviewadapter;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class SpaceItemDecoration extends RecyclerView.ItemDecoration {
    private int spacing;

    public SpaceItemDecoration() {
        // Default gap of 2, in pixels as item offsets are measured.
        this.spacing = 2;
    }

    public SpaceItemDecoration(int spacing) {
        this.spacing = spacing;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        outRect.set(0, 0, 0, spacing);
    }

}
