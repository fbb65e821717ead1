/*
 * Builds and immediately shows progress and alert dialogs, and returns each shown dialog so the
 * caller can dismiss it. The alert shortcuts all go through buildDialog with fixed button texts,
 * and the system ProgressDialog ones go through createProgressDialog. showLoadingDialog instead
 * builds the custom ProgressDialog2 with the Dialog style.
 */
package com.common.utils.helpers;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;

import com.common.R;
import com.common.customs.ProgressDialog2;

/**
 * <p/>
 * 弹出框统一入口
 */
public class DialogHelper {

  public static ProgressDialog showProgressDialog(Context context, String msg) {
    // Passing -1 for the icon and null for the title leaves both off, because createProgressDialog
    // only sets an icon above 0 and a non-empty title.
    return createProgressDialog(context, ProgressDialog.STYLE_SPINNER, msg, null, -1, true, null);
  }

  public static ProgressDialog showCancelableProgressDialog(Context context, String msg,
      DialogInterface.OnCancelListener onCancelListener) {
    return createProgressDialog(context, ProgressDialog.STYLE_SPINNER, msg, null, -1, true,
        onCancelListener);
  }

  /**
   * Always cancelable with Back; isOutSideCancelable only controls whether a touch outside the
   * window also cancels it.
   */
  public static ProgressDialog2 showLoadingDialog(Context context, boolean isOutSideCancelable,
      String msg) {
    ProgressDialog2 progressDialog = new ProgressDialog2(context, R.style.Dialog);
    progressDialog.setMessage(msg);
    progressDialog.setCancelable(true);
    progressDialog.setCanceledOnTouchOutside(isOutSideCancelable);
    progressDialog.show();
    return progressDialog;
  }

  public static ProgressDialog createProgressDialog(Context context, int style, String msg,
      String title, int icon, boolean isCancel, DialogInterface.OnCancelListener listener) {
    ProgressDialog progressDialog = new ProgressDialog(context);
    progressDialog.setProgressStyle(style);
    progressDialog.setMessage(msg);
    progressDialog.setIndeterminate(false);
    progressDialog.setCancelable(isCancel);
    if (!TextUtils.isEmpty(title)) {
      progressDialog.setTitle(title);
    }
    // Non-positive ids such as -1 mean no icon.
    if (icon > 0) {
      progressDialog.setIcon(icon);
    }
    if (listener != null) {
      progressDialog.setOnCancelListener(listener);
    }
    progressDialog.show();
    return progressDialog;
  }

  /** 确认 对话框 */
  public static AlertDialog showConfirmDialog(Context context, String title, String message,
      String positiveButtonText, DialogInterface.OnClickListener onClick) {
    // The negative button gets the fixed text 取消 and no listener, so tapping it only closes the
    // dialog.
    return buildDialog(context, title, message, positiveButtonText, "取消", onClick, null);
  }

  /** 消息 对话框 */
  public static AlertDialog showMessageDialog(Context context, String msg) {
    // Single 确定 button with no listener, which just closes the dialog; the null title means no
    // title row.
    return buildDialog(context, null, msg, "确定", null, null, null);
  }

  /** 按钮 对话框 */
  public static AlertDialog showSingleButtonDialog(Context context, String msg,
      DialogInterface.OnClickListener positiveButtonClickListener) {
    return buildDialog(context, null, msg, "确定", null, positiveButtonClickListener, null);
  }

  /** 带标题 对话框 */
  public static AlertDialog showTitledDialog(Context context, String title, String msg) {
    return buildDialog(context, title, msg, "确定", null, null, null);
  }

  /** 带取消 对话框 */
  public static AlertDialog showCancelDialog(Context context, String title, String positiveText,
      DialogInterface.OnClickListener onClick) {
    // No message, only a title and the two buttons; onClick fires for the positive button only.
    return buildDialog(context, title, null, positiveText, "取消", onClick, null);
  }

  /**
   * Each text part is added only when non-empty, so a null negativeText leaves a single button.
   * onClick belongs to the positive button and onNegativeClick to the negative one. The dialog is shown
   * before it is returned.
   */
  public static AlertDialog buildDialog(Context context, String title, String message,
      String positiveText, String negativeText, DialogInterface.OnClickListener onClick,
      DialogInterface.OnClickListener onNegativeClick) {
    AlertDialog.Builder builder = new AlertDialog.Builder(context);
    if (!TextUtils.isEmpty(title)) builder.setTitle(title);
    if (!TextUtils.isEmpty(message)) builder.setMessage(message);
    if (!TextUtils.isEmpty(positiveText)) builder.setPositiveButton(positiveText, onClick);
    if (!TextUtils.isEmpty(negativeText)) builder.setNegativeButton(negativeText, onNegativeClick);
    // Builder.show() creates the dialog and shows it in one step.
    return builder.show();
  }

  //列表式 对话框
  public static AlertDialog showListDialog(Context context, String title, String[] values,
      DialogInterface.OnClickListener listener) {
    AlertDialog.Builder builder = new AlertDialog.Builder(context);
    if (!TextUtils.isEmpty(title)) builder.setTitle(title);
    // values must not be null, because its length is read. An empty array shows a dialog with no
    // items, and listener receives the index of the tapped entry.
    if (values.length > 0) builder.setItems(values, listener);
    return builder.show();
  }
}
