/*
 * Robolectric tests drive the settings screen through its own views and dialogs, with the shared
 * TestBackend behind it, and use ShadowDialog and shadowOf to catch the dialogs and the activities
 * it opens. One test fills two cache folders, checks the size the clear-cache dialog reports and
 * that confirming empties them, then follows the about button to the agreement page. The other
 * signs in, confirms logout, and checks both the app session and the server's stored token.
 */
package com.ralledex.myapplication.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.text.format.Formatter;
import android.view.View;
import android.widget.TextView;

import com.ralledex.myapplication.R;
import com.ralledex.myapplication.TestBackend;
import com.ralledex.myapplication.entity.User;
import com.ralledex.myapplication.main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

/** Settings: clear cache, about and the user agreement, log out (change phone and pay password: LoginByPhoneTest). */
@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

    @Test
    public void clearCacheShowsSizeAndEmptiesFoldersAndAboutShowsAgreement() throws Exception {
        // Only the call's effect on the shared backend is wanted; the activity is built after it,
        // so setup() runs with the backend in place.
        TestBackend.server();
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
        // No one is signed in in this test, so the logout button must be hidden.
        assertEquals(View.GONE, setting.findViewById(R.id.exitLogin_Btn).getVisibility());
        // The image cache sits under the files folder in a subfolder named after the package.
        File img = write(new File(setting.getFilesDir(), setting.getPackageName() + "/ImgCache/a.jpg"), 1000);
        // 1000 bytes here plus 2000 there gives the 3000 bytes the dialog is expected to report.
        File http = write(new File(setting.getCacheDir(), "w7/page.html"), 2000);

        setting.findViewById(R.id.clearCache).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The expected text formats 3000 with the same Formatter and context, so it does not
        // depend on how the size is rounded or which unit is shown.
        assertEquals("当前缓存" + Formatter.formatFileSize(setting, 3000) + "\n是否清除缓存",
                ((TextView) dialog.findViewById(R.id.common_dialog_tv_message)).getText().toString());
        dialog.findViewById(R.id.common_dialog_bt_Confirm).performClick();
        // The image file goes, but the whole w7 folder under the cache folder is removed.
        assertFalse(img.exists() || http.getParentFile().exists());
        // The cache folder itself and the ImgCache folder must survive the clearing.
        assertTrue(setting.getCacheDir().isDirectory() && img.getParentFile().isDirectory());

        setting.findViewById(R.id.appAbount).performClick();
        // getNextStartedActivity takes the intent that settings tried to start, and the about
        // screen is built from exactly that intent; the user-agreement screen is opened the same
        // way.
        AboutAPPActivity about = Robolectric.buildActivity(AboutAPPActivity.class,
                shadowOf(setting).getNextStartedActivity()).setup().get();
        about.findViewById(R.id.user_ruleBtn).performClick();
        UserRuleActivity rule = Robolectric.buildActivity(UserRuleActivity.class,
                shadowOf(about).getNextStartedActivity()).setup().get();
        String url = shadowOf(rule.ruleWebView).getLastLoadedUrl();
        assertTrue(url, url.startsWith("file:///android_asset/"));
        // Stripping the prefix leaves the asset path, so the page must really exist in the app's
        // assets.
        try (InputStream in = rule.getAssets().open(url.substring("file:///android_asset/".length()))) {
            // read() returns -1 at the end of a stream, so a value of 0 or more proves the page is
            // not empty.
            assertTrue(in.read() >= 0);
        }
    }

    @Test
    public void logoutEndsTheSessionOnServerAndInApp() {
        TestBackend.signIn("w7-out-1", "Lee");
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
        // The id is read before logout, while the user is still signed in; it is used to find the
        // server record afterwards.
        String id = User.getInstance().getUserId(setting);
        setting.findViewById(R.id.exitLogin_Btn).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("确定退出当前登录账号？", ((TextView) dialog.findViewById(R.id.common_dialog_tv_message)).getText().toString());
        dialog.findViewById(R.id.common_dialog_bt_Confirm).performClick();
        // Finishing marks the end of the logout, so every check below waits for it.
        TestBackend.waitFor(setting::isFinishing);
        assertFalse(User.getInstance().isLogin(setting));
        Intent main = shadowOf(setting).getNextStartedActivity();
        // After logout the screen hands over to the main screen.
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        // The server must have cleared the token for this user. If no user matches the id, the
        // loop asserts nothing.
        for (com.google.gson.JsonObject u : TestBackend.server().backend().users)
            if (id.equals(u.get("id").getAsString())) assertEquals("", u.get("token").getAsString());
    }

    private static File write(File file, int bytes) throws Exception {
        // Parent folders are created first, so deep cache paths can be written; folders that
        // already exist are left as they are.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // The file holds the given number of zero bytes, so its size is known exactly.
            out.write(new byte[bytes]);
        }
        return file;
    }
}
