/*
 * Sets a TextView's or EditText's typeface from a font file path, using Typeface.DEFAULT when the
 * path is empty or no file exists there, and returns true only when the file's font was applied.
 */
package com.common.utils.helpers;

import android.graphics.Typeface;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;

import java.io.File;

public class FontUtils {

    /**
     * 给文本设置自定义字体。
     * @param view 文本。
     * @param fontPath 字体路径。
     * @return 返回true/false。
     */
    public static boolean applyFontToView(TextView view, String fontPath) {
        boolean isAppliedUserFont = false;
        // TextUtils.isEmpty treats null and the empty string alike, so a null path also gets the
        // default typeface.
        if (TextUtils.isEmpty(fontPath)) {
            view.setTypeface(Typeface.DEFAULT);
        } else {
            File fontFile = new File(fontPath);
            if (!fontFile.exists()) {
                view.setTypeface(Typeface.DEFAULT);
            } else {
                Typeface typeface = Typeface.createFromFile(fontPath);
                view.setTypeface(typeface);
                isAppliedUserFont = true;
            }
        }
        return isAppliedUserFont;
    }

    /**
     * 给输入框设置自定义字体。
     * @param editText 输入框。
     * @param fontPath 字体路径。
     * @return 返回true/false。
     */
    public static boolean applyFontToEditText(EditText editText, String fontPath) {
        // EditText extends TextView, so this follows the same steps as applyFontToView.
        boolean isAppliedUserFont = false;
        if (TextUtils.isEmpty(fontPath)) {
            editText.setTypeface(Typeface.DEFAULT);
        } else {
            File fontFile = new File(fontPath);
            if (!fontFile.exists()) {
                editText.setTypeface(Typeface.DEFAULT);
            } else {
                Typeface typeface = Typeface.createFromFile(fontPath);
                editText.setTypeface(typeface);
                isAppliedUserFont = true;
            }
        }
        return isAppliedUserFont;
    }
}
