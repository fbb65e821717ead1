/*
 * The constructor sets up three paints scaled by screen density. setText and setProgress store
 * their value and call invalidate, so the next onDraw uses it. onDraw paints the grey ring, then
 * the coloured arc over it, then the lines of text stacked around the vertical centre.
 */
package com.common.customs;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A ring filled clockwise from the top by the progress (in degrees, 360 = full) with lines of
 * text ("\n" between them) in its middle.
 */
public class ProgressWheel extends View {

    private final Paint rimPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Starts empty, so no text is drawn before setText.
     */
    private String[] lines = new String[0];
    private int progress;

    public ProgressWheel(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        rimPaint.setStyle(Paint.Style.STROKE);
        rimPaint.setStrokeWidth(4 * density);
        rimPaint.setColor(Color.LTGRAY);
        // Copies the rim's stroke style and width, so the bar lies exactly over the rim and only
        // its colour differs.
        barPaint.set(rimPaint);
        barPaint.setColor(Color.parseColor("#4cb49c"));
        textPaint.setColor(Color.BLACK);
        textPaint.setTextSize(12 * density);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setText(String text) {
        // A null text throws NullPointerException here.
        lines = text.split("\n");
        invalidate();
    }

    public void setProgress(int degrees) {
        // Not clamped: the sweep is passed to drawArc as given.
        progress = degrees;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Insetting by the full stroke width keeps the stroked ring inside the view's bounds.
        float inset = rimPaint.getStrokeWidth();
        RectF bounds = new RectF(inset, inset, getWidth() - inset, getHeight() - inset);
        canvas.drawArc(bounds, 0, 360, false, rimPaint);
        // Angle 0 is three o'clock, so -90 starts at the top; progress 90 fills the quarter from
        // twelve to three.
        canvas.drawArc(bounds, -90, progress, false, barPaint);
        float lineHeight = textPaint.getFontSpacing();
        // For example, height 200, spacing 20 and three lines put the first baseline at 100 - 20 -
        // (ascent + descent) / 2; ascent is negative, so this moves the text down to centre the
        // glyphs, and the lines land 20 px apart.
        float y = getHeight() / 2f - lineHeight * (lines.length - 1) / 2f - (textPaint.ascent() + textPaint.descent()) / 2f;
        for (String line : lines) {
            canvas.drawText(line, getWidth() / 2f, y, textPaint);
            y += lineHeight;
        }
    }
}
