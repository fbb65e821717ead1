/*
 * Draws a plain text view and, while the flag is set, a filled strip 2 dp tall across its bottom
 * edge; setting the flag asks for a redraw, and the strip takes the current text colour at every
 * draw.
 */
package com.ralledex.myapplication.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.widget.TextView;

/**
 * A tab title that draws a line in its text colour along its bottom edge while selected.
 */
public class ChartTitleTextView extends TextView {
    private boolean isHorizontaline;
    private final Paint linePaint = new Paint();

    public ChartTitleTextView(Context context) {
        super(context);
    }

    public void setIsHorizontaline(boolean isHorizontaline) {
        this.isHorizontaline = isHorizontaline;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (isHorizontaline) {
            linePaint.setColor(getCurrentTextColor());
            // Density turns 2 dp into pixels: at density 3.0 the strip runs from getHeight() - 6
            // to getHeight().
            float lineHeight = 2 * getResources().getDisplayMetrics().density;
            canvas.drawRect(0, getHeight() - lineHeight, getWidth(), getHeight(), linePaint);
        }
    }
}
