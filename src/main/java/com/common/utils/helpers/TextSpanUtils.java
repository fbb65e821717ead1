/*
 * Styles TextView text, either by setting paint flags or by attaching color and size spans to the
 * first occurrence of a substring. highlight and colorText go through highlightWithColor, which
 * builds the spanned text. enlargeText and colorTexts read the view's current text, add spans and
 * set it back.
 */
package com.common.utils.helpers;

import android.graphics.Color;
import android.graphics.Paint;
import android.support.annotation.NonNull;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import com.logging.core.Logger;

/**
 * 文本ＳＰＡＮ工具类。
 */
public class TextSpanUtils {

    /**
     * 中划线。
     *
     * @param textView 文本。
     */
    public static void strikeThrough(TextView textView) {
        // setFlags replaces every paint flag with this one, clearing others such as anti-aliasing
        // and any underline set earlier.
        textView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
    }

    /**
     * 下划线。
     *
     * @param textView 文本。
     */
    public static void underline(TextView textView) {
        // Like strikeThrough, this replaces all flags, so calling both leaves only the later one.
        textView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
    }

    /**
     * 高亮指定字符，颜色默认。
     *
     * @param orginText 字符串。
     * @param subText   子串。
     * @return 返回ＳＰＡＮ的文本。
     */
    public static SpannableStringBuilder highlight(@NonNull String orginText, @NonNull String subText) {
        return highlightWithColor(orginText, subText, Color.parseColor("#4cb49c"));
    }

    /**
     * 高亮指定字符。
     *
     * @param orginText 字符串。
     * @param subText   子串。
     * @return 返回ＳＰＡＮ的文本。
     */
    public static SpannableStringBuilder highlightWithColor(@NonNull String orginText, @NonNull String subText, int color) {
        // Only the first occurrence is colored: in abcabc with bc the span covers 1 to 3. An empty
        // subText returns null, and a subText that is not present makes indexOf return -1, so
        // setSpan throws IndexOutOfBoundsException.
        SpannableStringBuilder spannable = new SpannableStringBuilder(orginText);
        if (TextUtils.isEmpty(subText)) {
            return null;
        } else {
            int index = orginText.indexOf(subText);
            spannable.setSpan(new ForegroundColorSpan(color), index, index + subText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spannable;
    }

    /**
     * 放大文本。
     *
     * @param textView 文本。
     * @param enlargeText 放大字体。
     */
    public static void enlargeText(TextView textView, String enlargeText) {
        String orginText = textView.getText().toString();
        if (!TextUtils.isEmpty(orginText)) {
            SpannableStringBuilder spannable = new SpannableStringBuilder(orginText);
            if (!TextUtils.isEmpty(spannable)) {
                // If enlargeText is not in the text, this is -1 and setSpan throws.
                int start = orginText.indexOf(enlargeText);
                int size = (int) DensityUtils.convertSize(textView.getContext(), 14.0F);
                Logger.log("扉页文字计算大小->" + size);
                // AbsoluteSizeSpan with true reads the size as dip rather than pixels.
                spannable.setSpan(new AbsoluteSizeSpan(size, true), start, start + enlargeText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                textView.setText(spannable);
            }
        }
    }

    /**
     * 给指定文本着色。
     *
     * @param textView 文本。
     * @param subText 将要着色文本。
     */
    public static void colorText(TextView textView, String subText) {
        String oldText = textView.getText().toString();
        // An empty subText makes highlightWithColor return null, so the view's text is cleared.
        textView.setText(highlightWithColor(oldText, subText, Color.parseColor("#425359")));
    }

    /**
     * 给多个文本着色。
     *
     * @param textView 文本。
     * @param colorArray 多个着色文本。
     */
    public static void colorTexts(TextView textView, String... colorArray) {
        String orginTextStr = textView.getText().toString();
        SpannableStringBuilder spannable = new SpannableStringBuilder(orginTextStr);
        if (!TextUtils.isEmpty(orginTextStr)) {
            for (String subText : colorArray) {
                // Each target colors only its first occurrence; a target that is not found gives
                // index -1, the throw from setSpan is caught, and the remaining targets are still
                // colored.
                int index = orginTextStr.indexOf(subText);
                ForegroundColorSpan span = new ForegroundColorSpan(Color.parseColor("#425359"));
                try {
                    spannable.setSpan(span, index, index + subText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                } catch (IndexOutOfBoundsException e) {
                    e.printStackTrace();
                }
            }
            textView.setText(spannable);
        }
    }
}
