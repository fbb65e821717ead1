/*
 * The constructor limits input to six digits and hides the cursor, so the field acts only as a
 * digit buffer. onDraw paints a fixed grid of boxes and one dot per character in the text. It
 * never calls super.onDraw, so the digits themselves are never drawn.
 */
package com.common.customs;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.InputFilter;
import android.text.InputType;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * A six-digit password field drawn as six boxes with a dot for each digit typed; getText() holds
 * the digits.
 */
public class PasswordInputView extends EditText {

    private static final int LENGTH = 6;

    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public PasswordInputView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
        // Caps the text at LENGTH, so the dot loop never runs past the last box.
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(LENGTH)});
        setCursorVisible(false);
        setBackgroundColor(Color.WHITE);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(2);
        borderPaint.setColor(Color.GRAY);
        dotPaint.setColor(Color.BLACK);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float width = getWidth();
        float height = getHeight();
        float box = width / LENGTH;
        // Inset by 1 px because the 2 px stroke is centred on the rectangle, and half of it would
        // otherwise fall outside the view.
        canvas.drawRect(new RectF(1, 1, width - 1, height - 1), borderPaint);
        // i runs from 1 to 5, giving the five inner dividers between six boxes.
        for (int i = 1; i < LENGTH; i++) {
            canvas.drawLine(box * i, 0, box * i, height, borderPaint);
        }
        int typed = getText().length();
        for (int i = 0; i < typed; i++) {
            // For example, width 600 and height 100 give box 100, so the first dot sits at (50,
            // 50) with radius 100 / 8 = 12.5.
            canvas.drawCircle(box * i + box / 2, height / 2, Math.min(box, height) / 8, dotPaint);
        }
    }
}
