/*
 * EditText that undoes any insertion containing a character outside an allowed set.
 * beforeTextChanged saves the text before each edit; onTextChanged checks inserts of two or more
 * chars and, on a hit, shows a toast, puts the saved text back with setText and moves the cursor
 * to the end. The restoring flag makes the nested callbacks from that setText skip both the
 * snapshot and the check, and onTextChanged clears it. containsEmoji is also usable on its own as
 * a static check.
 */
package com.common.customs;

import android.content.Context;
import android.support.v7.widget.AppCompatEditText;
import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.Toast;

/**
 * 通过 TextWatcher 撤销包含 Emoji 的输入。
 */
public class UnEmojiEditText extends AppCompatEditText {

    /**
     * True only between the restoring setText and the onTextChanged it triggers.
     */
    private boolean restoring;
    private String lastText;
    private int lastSelectionEnd;
    private Context context;

    public UnEmojiEditText(Context context) {
        super(context);
        this.context = context;
        initTextWatcher();
    }

    public UnEmojiEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initTextWatcher();
    }

    public UnEmojiEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        initTextWatcher();
    }

    private void initTextWatcher() {
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
                if (!restoring) {
                    // Saved only outside a restore, so the snapshot is always the text from before
                    // the rejected edit.
                    lastSelectionEnd = getSelectionEnd();
                    lastText = s.toString();
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                if (!restoring) {
                    try {
                        // Single-char inserts are not checked; a character above U+FFFF is stored
                        // as two chars, so it always reaches this check.
                        if (count >= 2) {
                            // The inserted text is the count chars from start, wherever the
                            // cursor was, e.g. a paste over a selection.
                            CharSequence input = s.subSequence(
                                    start, start + count);
                            if (containsEmoji(input.toString())) {
                                // Set before setText so the change that setText causes is not
                                // checked again.
                                restoring = true;
                                Toast.makeText(context,
                                        "不支持输入Emoji表情符号",
                                        Toast.LENGTH_SHORT).show();
                                setText(lastText);
                                CharSequence text = getText();
                                // The cursor goes to the end of the restored text, not back to
                                // lastSelectionEnd.
                                if (text != null) {
                                    Selection.setSelection((Spannable) text,
                                            text.length());
                                }
                            }
                        }
                    } catch (IndexOutOfBoundsException e) {
                        e.printStackTrace();
                    }
                } else {
                    // The nested change from setText lands here and ends the restore.
                    restoring = false;
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }
    /**
     * Stops at the first char that fails isValidChar; an empty string returns false.
     */
    public static boolean containsEmoji(String source) {
        int len = source.length();
        boolean isEmoji = false;
        for (int i = 0; i < len; i++) {
            char hs = source.charAt(i);
            if (!isValidChar(hs)) {
                isEmoji = true;
                break;
            }
        }
        return isEmoji;
    }

    /**
     * Allowed chars are NUL, tab, LF, CR, 0x20 to 0xD7FF and 0xE000 to 0xFFFD, so surrogate halves
     * (0xD800 to 0xDFFF) fail, as do other control chars and 0xFFFE and 0xFFFF.
     */
    private static boolean isValidChar(char c) {
        // 过滤emoji表情
        return (c == 0x0) ||
                (c == 0x9) ||
                (c == 0xA) ||
                (c == 0xD) ||
                ((c >= 0x20) && (c <= 0xD7FF)) ||
                ((c >= 0xE000) && (c <= 0xFFFD)) ||
                ((c >= 0x10000) && (c <= 0x10FFFF));

    }
}
