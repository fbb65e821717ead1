/*
 * Gives the library password view a class in the app's package and passes through the constructor
 * that layout inflation calls.
 */
package com.ralledex.myapplication.utils;

import android.content.Context;
import android.util.AttributeSet;

/**
 * com.common.customs.PasswordInputView under the app's name.
 */
public class PasswordInputView extends com.common.customs.PasswordInputView {

    public PasswordInputView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
