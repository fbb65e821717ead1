/*
 * Tests of the title-bar menu shared by the home and course tabs. pick opens the shown tab's popup
 * and clicks an item: item 0 opens search, item 1 opens the scanner, and item 2 starts nothing but
 * shows a create-class dialog. copyLink checks that dialog's highlighted address, confirms it and
 * compares the result with the clipboard. The course tab's dialog gives a different address from
 * the home tab's. The second test checks that ActionSheetBuilder's message is shown. shown is
 * package-visible because NetworkStripTest uses it too.
 */
package com.ralledex.myapplication.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Intent;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.common.customs.CommonDialog2;
import com.ralledex.myapplication.R;
import com.ralledex.myapplication.TestBackend;
import com.ralledex.myapplication.course.SearchCourseActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The title-bar menu of the home and course tabs: find class, scan, and create class (copies the link). */
@RunWith(RobolectricTestRunner.class)
public class TitleMenuTest {

    @Test
    public void itemsOpenTheirScreensAndCreateClassCopiesTheLink() {
        TestBackend.server();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ListView feed = main.findViewById(R.id.classList);
        TestBackend.waitFor(() -> feed.getAdapter().getCount() == 8);
        assertEquals(SearchCourseActivity.class.getName(), pick(main, 0).getComponent().getClassName());
        assertEquals(ScanQRCodeActivity.class.getName(), pick(main, 1).getComponent().getClassName());
        // Item 2 starts no activity; it leaves the dialog that copyLink reads next.
        assertNull(pick(main, 2));
        assertEquals("http://www.classes.example", copyLink(main));

        main.findViewById(R.id.goout).performClick();
        // The logged-out course tab has loaded once its toast is up and its empty layout shows;
        // only then is its menu used.
        TestBackend.waitFor(() -> "请先登录".equals(TestBackend.toast())
                && shown(main).findViewById(R.id.empty_Layout).getVisibility() == View.VISIBLE);
        assertNull(pick(main, 2));
        assertEquals("http://www.classroom.example", copyLink(main));
    }

    @Test
    public void builtSheetShowsTheBuildersMessage() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The builder's message must end up in the dialog's message view, visible and with the
        // same text.
        CommonDialog2 sheet = new CommonDialog2.ActionSheetBuilder(activity).setMessage(new SpannableString("确定退出?")).build();
        sheet.show();
        TextView message = sheet.findViewById(R.id.common_dialog_tv_message);
        assertEquals(View.VISIBLE, message.getVisibility());
        assertEquals("确定退出?", message.getText().toString());
    }

    /** Opens the shown tab's menu, clicks the item at position; returns the screen it started, if any. */
    private static Intent pick(MainActivity main, int position) {
        // Clicking img_backLayout opens the popup; the application shadow's latest popup window is
        // the one just opened.
        shown(main).findViewById(R.id.img_backLayout).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView items = popup.getContentView().findViewById(R.id.windowList);
        // The row view and its position are passed, with the position also used as the id.
        items.performItemClick(items.getAdapter().getView(position, null, items), position, position);
        // Choosing an item must close the menu.
        assertFalse(popup.isShowing());
        return shadowOf(main).getNextStartedActivity();
    }

    /** The shown tab's view (a hidden tab has views of the same ids). */
    static View shown(MainActivity main) {
        return main.getSupportFragmentManager().findFragmentById(R.id.fragment_container).getView();
    }

    /** In the create-class dialog: checks the highlight is the whole address, copies; returns the clipboard text. */
    private static String copyLink(MainActivity main) {
        CommonDialog2 dialog = (CommonDialog2) ShadowDialog.getLatestDialog();
        Spanned text = (Spanned) ((TextView) dialog.findViewById(R.id.common_dialog_tv_message)).getText();
        // The first foreground color span is taken as the highlight. The text it covers must equal
        // the clipboard text, so the highlight has to span the whole address.
        ForegroundColorSpan blue = text.getSpans(0, text.length(), ForegroundColorSpan.class)[0];
        String link = text.subSequence(text.getSpanStart(blue), text.getSpanEnd(blue)).toString();
        dialog.findViewById(R.id.common_dialog_bt_Confirm).performClick();
        // Idling runs the work posted by the confirm click, so the dismissal, the toast and the
        // clipboard are all done before the checks.
        shadowOf(main.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertEquals("复制成功", TestBackend.toast());
        String copied = main.getSystemService(ClipboardManager.class).getText().toString();
        assertEquals(link, copied);
        return copied;
    }
}
