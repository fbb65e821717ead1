/*
 * Tests of the mine tab, opened by openMineTab after the home feed's first page is in. Logged in,
 * the header shows the user's name, balance and joined class count, and each entry of ROWS opens
 * the screen at the same index of a parallel array; the phone row starts a dial intent instead.
 * Logged out, the header shows the login prompt and every row leads to the WeChat login screen.
 */
package com.ralledex.myapplication.main;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.ralledex.myapplication.R;
import com.ralledex.myapplication.TestBackend;
import com.ralledex.myapplication.entity.User;
import com.ralledex.myapplication.login.LoginByWeChatActivity;
import com.ralledex.myapplication.my.FeedBackActivity;
import com.ralledex.myapplication.my.MyDownLoadActivity;
import com.ralledex.myapplication.my.MyJoinedActivity;
import com.ralledex.myapplication.my.MyPayHisActivity;
import com.ralledex.myapplication.my.SetMyInfoActivity;
import com.ralledex.myapplication.pay.MyAccountPayActivity;
import com.ralledex.myapplication.setting.SettingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.Backend;

/** The mine tab; logged out every row leads to login, logged in each row opens its screen under the user's header. */
@RunWith(RobolectricTestRunner.class)
public class MineTabTest {
    /**
     * The order here must match the screens array in loggedInHeaderAndRows index for index; index
     * 7 is the phone row.
     */
    private static final int[] ROWS = {R.id.setting_Btn, R.id.mineImage, R.id.myinfo, R.id.myaccount, R.id.mydownload,
            R.id.myclass, R.id.mypay, R.id.callphone, R.id.myopinion};

    @Test
    public void loggedInHeaderAndRows() {
        TestBackend.signIn("w6-mine-1", "小林");
        Backend backend = TestBackend.server().backend();
        JsonObject me = TestBackend.me();
        // The balance, the pay password and a membership in the third backend class are put on the
        // user's record under the backend's lock.
        synchronized (backend) {
            me.addProperty("money", "30");
            me.addProperty("payment_pwd", "123456");
            backend.classes.get(2).getAsJsonArray("members").add(me.get("id"));
        }
        Application app = RuntimeEnvironment.getApplication();
        // Logging out locally and signing in again makes the login read the record as just edited,
        // so the stored balance and pay password come from it.
        User.getInstance().setIsLogin(app, false);
        TestBackend.signIn("w6-mine-1", "小林");

        MainActivity main = openMineTab();
        assertEquals("小林", text(main, R.id.mineName));
        assertEquals("30元", ((TextView) main.findViewById(R.id.myaccount).findViewById(R.id.mytxtValue)).getText().toString());
        TextView classCount = main.findViewById(R.id.myclass).findViewById(R.id.mytxtValue);
        // The class count arrives from a later load, so the test polls for it; one class matches
        // the single membership added above.
        TestBackend.waitFor(() -> "1个".equals(classCount.getText().toString()));
        // the pay password the login stored stays beside the balance
        assertEquals("123456", User.getInstance().getPayPwd(app));

        Class<?>[] screens = {SettingActivity.class, SetMyInfoActivity.class, SetMyInfoActivity.class, MyAccountPayActivity.class,
                MyDownLoadActivity.class, MyJoinedActivity.class, MyPayHisActivity.class, null, FeedBackActivity.class};
        for (int i = 0; i < ROWS.length; i++) {
            Intent next = click(main, ROWS[i]);
            // A null entry marks the phone row, whose intent has an action and a tel: URI rather
            // than a target class.
            if (screens[i] == null) {
                assertEquals(Intent.ACTION_DIAL, next.getAction());
                assertEquals("tel:4000000000", next.getDataString());
            } else {
                assertEquals(screens[i].getName(), next.getComponent().getClassName());
            }
        }
    }

    @Test
    public void loggedOutEveryRowLeadsToLogin() {
        // The server runs but nobody signs in, so the tab starts logged out.
        TestBackend.server();
        MainActivity main = openMineTab();
        assertEquals("未登录，点此登录", text(main, R.id.mineName));
        for (int row : ROWS) {
            assertEquals(LoginByWeChatActivity.class.getName(), click(main, row).getComponent().getClassName());
        }
    }

    private static MainActivity openMineTab() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ListView feed = main.findViewById(R.id.classList);
        TestBackend.waitFor(() -> feed.getAdapter().getCount() == 8);
        // The check button switches to the mine tab; idling the main looper runs the switch before
        // any view is read.
        main.findViewById(R.id.check).performClick();
        shadowOf(main.getMainLooper()).idle();
        return main;
    }

    private static Intent click(MainActivity main, int id) {
        main.findViewById(id).performClick();
        return shadowOf(main).getNextStartedActivity();
    }

    private static String text(MainActivity main, int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }
}
