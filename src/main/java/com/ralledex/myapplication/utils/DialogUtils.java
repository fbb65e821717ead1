/*
 * Builds Android dialogs. Spinner progress dialogs and a custom loading dialog are shown
 * immediately, while alert, message and list dialogs are only created. The convenience overloads
 * fill in defaults and delegate to createProgressDialog or buildAlertDialog, which skip any empty
 * title, message or button text. Callers of the alert, message and list helpers receive an unshown
 * AlertDialog and must call show() themselves, despite the show prefix on some names.
 */
package com.ralledex.myapplication.utils;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;

import com.ralledex.myapplication.R;

public class DialogUtils {

    /**
     * 显示进度框
     */
    public static ProgressDialog showProgressDialog(Context ctx, String message) {
        // Passes a null title and icon -1 so createProgressDialog adds neither, and makes the
        // dialog cancelable with no cancel listener.
        return createProgressDialog(ctx, ProgressDialog.STYLE_SPINNER, message, null, -1,
                true, null);
    }

    /**
     * 显示进度框
     */
    public static ProgressDialog showProgressDialog(Context ctx, String message,
                                                    DialogInterface.OnCancelListener listener) {

        return createProgressDialog(ctx, ProgressDialog.STYLE_SPINNER, message, null, -1,
                true, listener);
    }
    //显示自定义加载中Dialog
    public static LoadingDialog showCustomDialog(Context context,boolean state,String message){
        // R.style.Dialog supplies the theme. Back-button cancel is always allowed, while
        // outside-touch cancel follows state.
        LoadingDialog loadingDialog = new LoadingDialog(context, R.style.Dialog);
        loadingDialog.setMessage(message);
        loadingDialog.setCancelable(true);
        loadingDialog.setCanceledOnTouchOutside(state);
        loadingDialog.show();
        return loadingDialog;
    }

    /**
     * 显示进度框
     *
     * @param style     ProgressDialog.STYLE_HORIZONTAL,ProgressDialog.STYLE_SPINNER
     * @param title     if title为空，没有标题
     * @param icon      if icon<=0,没有ICON
     */
    public static ProgressDialog createProgressDialog(Context ctx, int style, String message,
                                                      String title, int icon, boolean cancel, DialogInterface.OnCancelListener
                                                              listener) {
        ProgressDialog dialog = new ProgressDialog(ctx);
        dialog.setProgressStyle(style);
        dialog.setMessage(message);
        // The dialog is not indeterminate, so a horizontal-style dialog shows a determinate bar
        // that the caller advances.
        dialog.setIndeterminate(false);
        dialog.setCancelable(cancel);
        if (!TextUtils.isEmpty(title)) {
            dialog.setTitle(title);
        }
        if (icon > 0) {
            dialog.setIcon(icon);
        }
        if (listener != null) {
            dialog.setOnCancelListener(listener);
        }
        // The dialog is shown before returning, so callers get a visible dialog and are
        // responsible for dismissing it.
        dialog.show();
        return dialog;
    }

    /**
     * 弹出确认并取消按钮的对话框
     */
    public static AlertDialog showAlertDialog(Context ctx, String title, String message, String positive,
                                              DialogInterface.OnClickListener positiveListener) {
        // The negative button text is fixed to 取消 with a null listener; on Android that button
        // still dismisses the dialog when tapped.
        return buildAlertDialog(ctx, title, message, positive, "取消", positiveListener, null);
    }

    /**
     * 只显示消息
     */
    public static AlertDialog showMessageDialog(Context ctx, String message) {
        // Adds a single confirm button 确定. The null negative text means no negative button is
        // added.
        return buildAlertDialog(ctx, null, message, "确定", null, null, null);
    }

    /**
     * 只显示消息
     */
    public static AlertDialog showMessageDialog(Context ctx, String message,
                                                DialogInterface.OnClickListener positiveListener) {
        return buildAlertDialog(ctx, null, message, "确定", null, positiveListener, null);
    }

    /**
     * 只显示消息
     */
    public static AlertDialog showMessageDialog(Context ctx, String title, String message) {
        return buildAlertDialog(ctx, title, message, "确定", null, null, null);
    }

    /**
     * 只显示标题,带确认和取消按钮
     */
    public static AlertDialog showAlertDialog(Context ctx, String title, String positive,
                                              DialogInterface.OnClickListener positiveListener) {
        // Passing null as the message leaves the dialog with only a title and two buttons.
        return buildAlertDialog(ctx, title, null, positive, "取消", positiveListener, null);
    }

    /**
     * 创建对话框,空的标题、消息或按钮文字不设置
     */
    public static AlertDialog buildAlertDialog(Context ctx, String title, String message,
                                               String positiveText, String negativeText, DialogInterface.OnClickListener
                                                       positiveListener, DialogInterface.OnClickListener negativeListener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(ctx);
        if (!TextUtils.isEmpty(title)) {
            builder.setTitle(title);
        }
        if (!TextUtils.isEmpty(message)) {
            builder.setMessage(message);
        }
        if (!TextUtils.isEmpty(positiveText)) {
            builder.setPositiveButton(positiveText, positiveListener);
        }
        if (!TextUtils.isEmpty(negativeText)) {
            builder.setNegativeButton(negativeText, negativeListener);
        }
        // create() builds the dialog but does not show it.
        return builder.create();
    }

    /**
     * 显示列表对话框
     */
    public static AlertDialog showListDialog(Context ctx, String title, String[] items,
                                             DialogInterface.OnClickListener listener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(ctx);
        if (!TextUtils.isEmpty(title)) {
            builder.setTitle(title);
        }
        // items must be non-null. An empty array leaves the dialog without a list, and the
        // listener receives the index of the tapped item.
        if (items.length > 0) {
            builder.setItems(items, listener);
        }
        return builder.create();
    }

}
