/*
 * RecyclerView subclass with the usual constructors that also keeps a boolean flag which callers
 * can set through setIsDisTouch; no other behaviour is added.
 */
package com.common.customs;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

public class ScrollRecyclerView extends RecyclerView {
    private boolean disTouch;
    public ScrollRecyclerView(Context context) {
        super(context);
    }

    public ScrollRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ScrollRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Only stores the flag; nothing shown here reads it back.
     */
    public void setIsDisTouch(boolean isDis){
        disTouch=isDis;
    }
}
