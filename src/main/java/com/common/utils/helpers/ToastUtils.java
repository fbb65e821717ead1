/*
 * Shows short messages either as a Snackbar attached to a view or as a Toast built from a custom
 * layout; showToast and showToastRes both route to the custom Toast. The single static Toast field
 * keeps the last one shown, and each new custom Toast cancels it first, so rapid calls replace the
 * message instead of queueing.
 */
package com.common.utils.helpers;

import android.content.Context;
import android.support.design.widget.Snackbar;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.common.R;

/**
 * 提示类封装，如Toast,Snackbar等
 */
public class ToastUtils {

    private static Toast toast;

    public static void showToast(Context ctx, String text) {
        showCustomToast(ctx, text);
    }

    public static void showToastRes(Context ctx, int resource) {
        showCustomToastRes(ctx, resource);
    }

    /**
     * 显示Snackbar
     */
    public static void showSnackbarRes(View view, int resource) {
        // Snackbar.make searches upward from this view for a parent to attach to.
        Snackbar.make(view, resource, Snackbar.LENGTH_SHORT).show();
    }

    public static void showSnackbar(View view, String message) {
        Snackbar.make(view, message, Snackbar.LENGTH_SHORT).show();
    }

    /**
     * 自定义Toast
     *
     * @param ctx 上下文
     */
    public static void showCustomToast(Context ctx, String title) {
        // Inflated without a parent because the view becomes the Toast's own view.
        View v = LayoutInflater.from(ctx).inflate(R.layout.uu_custom_toast_view, null);//自定义的toast的布局
        TextView tv = v.findViewById(R.id.uu_toast_tv_title);
        tv.setText(title);

        if (toast != null) {
            toast.cancel();
        }

        toast = new Toast(ctx);
        toast.setView(v);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.show();
    }

    /**
     * 自定义Toast
     *
     * @param ctx      上下文
     * @param resource 字符串资源
     */
    public static void showCustomToastRes(Context ctx, int resource) {

        View v = LayoutInflater.from(ctx).inflate(R.layout.uu_custom_toast_view, null);//自定义的toast的布局
        TextView tv = v.findViewById(R.id.uu_toast_tv_title);
        // resource must be a string resource id; Resources.getString throws NotFoundException
        // otherwise.
        tv.setText(ctx.getResources().getString(resource));

        if (toast != null) {
            toast.cancel();
        }

        toast = new Toast(ctx);
        toast.setView(v);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.show();
    }
}
