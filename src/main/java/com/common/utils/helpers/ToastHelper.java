package com.common.utils.helpers;

import android.content.Context;

/**
 * ToastUtils under the name the login and feedback screens use; show is its showToast.
 */
public class ToastHelper extends ToastUtils {

    public static void show(Context ctx, String text) {
        showToast(ctx, text);
    }
}
