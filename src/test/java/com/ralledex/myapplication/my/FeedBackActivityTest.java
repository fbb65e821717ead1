/*
 * Robolectric tests drive the feedback screen against the stub backend. The submit helper builds a
 * fresh screen, fills the text and contact fields and taps the title button. One test waits for
 * the saved dialog, reads the newest server record and confirms the dialog to finish the screen.
 * The other checks that refused input shows a toast and adds no record.
 */
package com.ralledex.myapplication.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.EditText;
import android.widget.TextView;

import com.common.customs.CommonDialog;
import com.google.gson.JsonObject;
import com.ralledex.myapplication.R;
import com.ralledex.myapplication.TestBackend;
import com.ralledex.myapplication.pay.MyAccountPayActivityTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

/** Feedback is checked, stored on the server, and the saved dialog closes the screen. */
@RunWith(RobolectricTestRunner.class)
public class FeedBackActivityTest {

    /**
     * Each call builds a new activity through setup, so its views exist before they are filled.
     * The screen is returned so the caller can check isFinishing afterwards.
     */
    private static FeedBackActivity submit(String text, String contact) {
        FeedBackActivity screen = Robolectric.buildActivity(FeedBackActivity.class).setup().get();
        ((EditText) screen.findViewById(R.id.suggestInfo)).setText(text);
        ((EditText) screen.findViewById(R.id.suggestContact)).setText(contact);
        // Valid input is saved asynchronously, so callers must wait for the result rather than
        // assert straight away.
        screen.findViewById(R.id.title_right).performClick();
        return screen;
    }

    @Test
    public void feedbackIsStoredAndTheSavedDialogCloses() {
        TestBackend.signIn("w10-feedback-1", "w10 Feedback");
        JsonObject user = MyAccountPayActivityTest.user("w10 Feedback");
        FeedBackActivity screen = submit("视频能倍速播放就好了", "w10@example.com");
        // The server reply arrives later, so the test waits until the latest dialog is a
        // CommonDialog before reading it.
        TestBackend.waitFor(() -> ShadowDialog.getLatestDialog() instanceof CommonDialog);
        Dialog saved = ShadowDialog.getLatestDialog();
        List<JsonObject> feedback = TestBackend.server().backend().feedback;
        // The newest record is read from the end of the list, so records stored by earlier
        // submissions don't affect the checks.
        JsonObject stored = feedback.get(feedback.size() - 1);
        // JsonElement equality is used here, so the stored id must match in type as well as value.
        assertEquals(user.get("id"), stored.get("userId"));
        assertEquals("视频能倍速播放就好了", stored.get("content").getAsString());
        assertEquals("w10@example.com", stored.get("phone_email").getAsString());
        assertEquals("保存成功", ((TextView) saved.findViewById(R.id.common_dialog_tv_message)).getText().toString());
        saved.findViewById(R.id.common_dialog_bt_Confirm).performClick();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void emptyTextAndBadContactAreRefused() {
        TestBackend.signIn("w10-feedback-2", "w10 Feedback2");
        // The count is taken first so the last assertion can show that neither refused submission
        // reached the server.
        int stored = TestBackend.server().backend().feedback.size();
        // The contact is a valid number, so only the empty text can cause the refusal. The toast
        // is checked right after the click, with no wait.
        submit("", "13800138000");
        assertEquals("请输入您的反馈", MyAccountPayActivityTest.toast());
        // The text is no longer empty, so this refusal comes from the six-digit contact alone.
        submit("很好", "138001");
        assertEquals("请输入正确的邮箱或手机号", MyAccountPayActivityTest.toast());
        assertEquals(stored, TestBackend.server().backend().feedback.size());
    }
}
