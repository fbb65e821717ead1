/*
 * Shows short toasts with a custom layout, and short snackbars. Both showToast overloads delegate
 * to showCustomToast, which inflates the layout, sets its text and replaces the shared static
 * toast.
 */
package com.ralledex.myapplication.utils;

import android.content.Context;
import android.support.design.widget.Snackbar;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.ralledex.myapplication.R;

public class ToastUtils {
    /**
     * Holds the most recently shown toast so the next call can cancel it. It keeps a reference to
     * the context it was built with.
     */
    private static Toast toast;

    /**
     *  Toast
     */
    public static void showToast(Context mContext, String msg) {
        showCustomToast(mContext, msg);
    }

    public static void showToast(Context mContext, int msg) {
        showCustomToast(mContext, msg);
    }

    /**
     * SnackBar
     */
    public static void showSnackbar(View view, int message) {
        Snackbar.make(view, message, Snackbar.LENGTH_SHORT).show();
    }

    public static void showSnackbar(View view, String message) {
        Snackbar.make(view, message, Snackbar.LENGTH_SHORT).show();
    }

    /**
     * 自定义Toast
     */
    public static void showCustomToast(Context context, String msg) {
        View view = LayoutInflater.from(context).inflate(R.layout.uu_custom_toast_view, null);
        TextView mTvTitle = (TextView) view.findViewById(R.id.uu_toast_tv_title);
        mTvTitle.setText(msg);

        // Cancelling the previous toast first makes rapid calls replace one another instead of
        // queueing.
        if (toast != null) {
            toast.cancel();
        }
        toast = new Toast(context);
        toast.setView(view);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.show();
    }

    public static void showCustomToast(Context context, int msg) {
        View view = LayoutInflater.from(context).inflate(R.layout.uu_custom_toast_view, null);
        TextView mTvTitle = (TextView) view.findViewById(R.id.uu_toast_tv_title);
        // msg is a string resource id, and an unknown id throws Resources.NotFoundException.
        mTvTitle.setText(context.getResources().getString(msg));

        if (toast != null) {
            toast.cancel();
        }
        toast = new Toast(context);
        toast.setView(view);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.show();
    }

}
