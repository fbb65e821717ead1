/*
 * Robolectric tests that build the library's dialogs in a set-up Activity, show them, read their
 * views and click their buttons, checking texts, visibility and which callbacks fire. Each click
 * listener writes what it receives into a shared two-slot array, and the assertion after the click
 * reads that slot. Clicks go through click(), which drains the main looper so that posted
 * dismissals and callbacks have run before the test checks isShowing(). The crash test swaps the
 * process-wide default uncaught-exception handler and restores it afterwards.
 */
package com.common.customs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.text.SpannableString;
import android.view.View;
import android.widget.TextView;

import com.common.R;
import com.common.crash.CrashHandler;
import com.common.utils.helpers.DialogHelper;
import com.ralledex.myapplication.TestBackend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * L04: CommonDialog, CommonDialog2, PasswordDialog, ProgressDialog2, DialogHelper and CrashHandler, shown and clicked.
 */
@RunWith(RobolectricTestRunner.class)
public class DialogsTest {
    /**
     * JUnit 4 creates a new test instance for each test method, so every test gets its own fully
     * set-up Activity to host its dialogs.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    /**
     * Slots written by the listener lambdas: slot 0 holds confirm results and slot 1 the action
     * sheet's cancel result. The Object type lets a slot hold a dialog, a view, a string, a
     * Boolean or an int.
     */
    private final Object[] clicked = new Object[2];

    /**
     * Returns the view's text only when it is VISIBLE, and null when it is GONE or INVISIBLE, so a
     * hidden title or button reads as null. The cast requires the id to name a TextView (a Button
     * qualifies), and an id missing from the layout throws NullPointerException.
     */
    private static String text(Dialog dialog, int id) {
        View view = dialog.findViewById(id);
        return view.getVisibility() == View.VISIBLE ? ((TextView) view).getText().toString() : null;
    }

    private static void click(Dialog dialog, int id) {
        dialog.findViewById(id).performClick();
        // Idling the main looper runs anything the click posted, so the dismissal and the
        // listener's effects are visible to the next assertion.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void confirmDialogShowsItsTextsAndHandsOnTheClick() {
        // The cancel text is never set here, so the check on the cancel button reads the builder's
        // default label.
        CommonDialog dialog = new CommonDialog.Builder(activity).setTitleText("删除课程").setMessageText("确定删除吗?")
                .setConfirmText("删除").setConfirmListener((d, v) -> clicked[0] = d).build();
        dialog.show();
        assertEquals("删除课程", text(dialog, R.id.common_dialog_tv_title));
        assertEquals("确定删除吗?", text(dialog, R.id.common_dialog_tv_message));
        assertEquals("取消", text(dialog, R.id.common_dialog_bt_Cancel));
        assertEquals("删除", text(dialog, R.id.common_dialog_bt_Confirm));
        click(dialog, R.id.common_dialog_bt_Confirm);
        // The confirm listener receives the dialog itself, and with the default options the same
        // click also dismisses it.
        assertSame(dialog, clicked[0]);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void optionsOfTheThreeBuilders() {
        // no title, hidden cancel, confirm that keeps the dialog open
        CommonDialog keep = new CommonDialog.Builder(activity).setHideCancel(true).setDismissOnConfirm(false)
                .setConfirmListener((d, v) -> clicked[0] = v).build();
        keep.show();
        // Neither a title nor a visible cancel button is present, so text() yields null for both.
        assertNull(text(keep, R.id.common_dialog_tv_title));
        assertNull(text(keep, R.id.common_dialog_bt_Cancel));
        click(keep, R.id.common_dialog_bt_Confirm);
        assertTrue(keep.isShowing());

        // the action sheet shows the builder's message; cancel dismisses, then calls back
        CommonDialog2 sheet = new CommonDialog2.ActionSheetBuilder(activity).setMessage(new SpannableString("复制链接"))
                .setCancelListener((d, v) -> clicked[1] = d.isShowing()).build();
        sheet.show();
        assertEquals("复制链接", text(sheet, R.id.common_dialog_tv_message));
        click(sheet, R.id.common_dialog_bt_Cancel);
        // The listener stores the boxed result of isShowing(). If the listener never ran, slot 1
        // stays null and the equals check still fails.
        assertEquals(false, clicked[1]);

        PasswordDialog pay = new PasswordDialog.PasswordBuilder(activity).setTitle("请输入支付密码")
                .setConfirmListener((d, v) -> clicked[0] = d.getPassword(activity)).build();
        pay.show();
        assertEquals("请输入支付密码", text(pay, R.id.common_dialog_tv_title));
        click(pay, R.id.common_dialog_bt_Confirm);
        // Confirming with an untouched field hands the listener an empty string, not null.
        assertEquals("", clicked[0]);
        // The dialog is shown again before typing; getPassword is expected to return whatever text
        // is in the getPayPwdWord view.
        pay.show();
        ((TextView) pay.findViewById(R.id.getPayPwdWord)).setText("135790");
        click(pay, R.id.common_dialog_bt_Confirm);
        assertEquals("135790", clicked[0]);
    }

    @Test
    public void helperDialogs() {
        ProgressDialog2 loading = DialogHelper.showLoadingDialog(activity, false, "正在下载中...");
        assertTrue(loading.isShowing());
        assertEquals("正在下载中...", text(loading, R.id.x_progress_tv_message));
        // The loading dialog must be cancelable by the back key but must not close on touches
        // outside it.
        assertTrue(shadowOf(loading).isCancelable());
        assertFalse(shadowOf(loading).isCancelableOnTouchOutside());

        // The listener stores the which argument, so a click on the positive button should record
        // BUTTON_POSITIVE.
        AlertDialog confirm = DialogHelper.showConfirmDialog(activity, "退出", "确定退出登录?", "退出", (d, which) -> clicked[0] = which);
        assertEquals("取消", confirm.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(DialogInterface.BUTTON_POSITIVE, clicked[0]);
        assertFalse(confirm.isShowing());
        AlertDialog message = DialogHelper.showMessageDialog(activity, "保存成功");
        // The message dialog keeps a negative button, but it is GONE.
        assertEquals(View.GONE, message.getButton(DialogInterface.BUTTON_NEGATIVE).getVisibility());
    }

    /** An uncaught exception leaves the process running and shows the crash dialog, which cannot be cancelled. */
    @Test
    public void crashHandlerShowsItsDialog() {
        // Saved so that the finally block can restore the JVM-wide handler, and later tests do not
        // run with the crash handler still installed.
        Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        CrashHandler.getInstance().init(activity);
        try {
            // Calls the installed handler directly on the test thread instead of throwing, so the
            // process and the test keep running.
            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), new IllegalStateException());
            // The dialog may appear after the handler returns, so the test waits until the latest
            // dialog is a showing AlertDialog.
            TestBackend.waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
            Dialog crash = ShadowDialog.getLatestDialog();
            assertFalse(shadowOf(crash).isCancelable());
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(previous);
        }
    }
}
