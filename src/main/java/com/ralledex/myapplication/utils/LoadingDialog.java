package com.ralledex.myapplication.utils;

import android.content.Context;

import com.common.customs.ProgressDialog2;

/**
 * The app's loading dialog: the library's ProgressDialog2 under the name the app uses.
 */
public class LoadingDialog extends ProgressDialog2 {
    public LoadingDialog(Context context, int theme) {
        super(context, theme);
    }
}
