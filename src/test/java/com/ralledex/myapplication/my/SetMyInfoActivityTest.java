/*
 * Tests editing the profile screen, with its results read back from the stub server's user record
 * and from User. The name is typed in, while sex, birthday and city are set through the dialogs
 * each row opens. A gallery picture goes through the pick and crop results that ShadowActivity
 * hands back. Saving must finish the screen, upload the picture to the stub server and store every
 * field. A second screen opened with no changes refuses to save.
 */
package com.ralledex.myapplication.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.ralledex.myapplication.R;
import com.ralledex.myapplication.TestBackend;
import com.ralledex.myapplication.entity.User;
import com.ralledex.myapplication.pay.MyAccountPayActivityTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

/** Editing the profile (name, sex, birthday, city, a gallery picture) saves it on the server and in User. */
@RunWith(RobolectricTestRunner.class)
public class SetMyInfoActivityTest {

    /**
     * Depth-first pre-order search that can return v itself. It returns the first view of the type
     * in child order, or null if there is none.
     */
    private static <T extends View> T find(View v, Class<T> type) {
        if (type.isInstance(v)) return type.cast(v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                T found = find(((ViewGroup) v).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Taps the row once, sets the picker that shows, and confirms it. */
    private static void pick(SetMyInfoActivity screen, int row, int province, int year) {
        // The dialog shown before the tap is kept so the assertion can prove that the tap opened a
        // new picker.
        Dialog before = ShadowDialog.getLatestDialog();
        screen.findViewById(row).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        assertTrue(picker != before && picker.isShowing());
        View root = picker.getWindow().getDecorView();
        // DatePicker months start at zero, so month 2 with day 5 yields March 5, which shows as
        // 1990-03-05 for 1990. Otherwise only the first NumberPicker found is set, and any later
        // picker keeps its value.
        if (year > 0) find(root, DatePicker.class).updateDate(year, 2, 5);
        else find(root, NumberPicker.class).setValue(province);
        // The looper is idled so picker change listeners run before the dialog is confirmed.
        shadowOf(screen.getMainLooper()).idle();
        // The confirm action is taken to be the first Button in the dialog's view tree.
        find(root, android.widget.Button.class).performClick();
    }

    private static String row(Activity screen, int row) {
        return ((TextView) screen.findViewById(row).findViewById(R.id.myinfoedit)).getText().toString();
    }

    @Test
    public void editedProfileAndGalleryPictureAreSaved() throws Exception {
        TestBackend.signIn("w10-profile-1", "w10 Profile");
        JsonObject user = MyAccountPayActivityTest.user("w10 Profile");
        SetMyInfoActivity screen = Robolectric.buildActivity(SetMyInfoActivity.class).setup().get();
        ((EditText) screen.findViewById(R.id.myName).findViewById(R.id.myinfoedit)).setText("w10 Renamed");
        pick(screen, R.id.mySex, 1, 0);
        pick(screen, R.id.myBirthday, 0, 1990);
        // Province index 4 is chosen, and the city picker keeps its first value, which gives the
        // expected city text.
        pick(screen, R.id.myCity, 4, 0);
        assertEquals("女", row(screen, R.id.mySex));
        assertEquals("1990-03-05", row(screen, R.id.myBirthday));
        assertEquals("河北省 石家庄市", row(screen, R.id.myCity));

        screen.findViewById(R.id.myInfoLayout).performClick();
        // The avatar row opens a popup whose choose item starts the gallery pick.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.layout_choose).performClick();
        // A real 300x300 PNG is written to the cache, so the picked URI points at a readable file.
        File picture = new File(screen.getCacheDir(), "gallery.png");
        Bitmap bitmap = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
        try (FileOutputStream out = new FileOutputStream(picture)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ShadowActivity shadow = shadowOf(screen);
        Intent gallery = shadow.getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, gallery.getAction());
        // Returning the file URI from the gallery must start a crop request for that same URI.
        shadow.receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        Intent crop = shadow.getNextStartedActivityForResult().intent;
        assertEquals(Uri.fromFile(picture), crop.getData());
        // The crop result hands the bitmap back in the data extra.
        shadow.receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("data", bitmap));

        screen.findViewById(R.id.title_right).performClick();
        // Saving uploads the picture and updates the profile through the server, and the screen
        // finishes only after that.
        TestBackend.waitFor(screen::isFinishing);
        assertEquals("修改成功", MyAccountPayActivityTest.toast());
        String url = user.get("head_url").getAsString();
        // The head URL must point at the stub server's files path on its port, which shows that
        // the picture was uploaded there.
        assertTrue(url, url.startsWith("http://127.0.0.1:" + TestBackend.server().port() + "/files/"));
        assertEquals(url, User.getInstance().getUserImg(screen));
        assertEquals("w10 Renamed", user.get("name").getAsString());
        // The server stores 2 for the sex chosen with picker value 1.
        assertEquals("2", user.get("sex").getAsString());
        assertEquals("1990-03-05", user.get("born").getAsString());
        assertEquals("河北省 石家庄市", user.get("city").getAsString());
        assertEquals("河北省 石家庄市", User.getInstance().getUserCity(screen));

        // A fresh screen loads the saved values, so saving with nothing changed is refused with a
        // toast and the screen stays open.
        SetMyInfoActivity again = Robolectric.buildActivity(SetMyInfoActivity.class).setup().get();
        again.findViewById(R.id.title_right).performClick();
        assertEquals("未修改任何信息", MyAccountPayActivityTest.toast());
        assertTrue(!again.isFinishing());
    }
}
