/*
 * Drives the sign-in screen under Robolectric against TestBackend. A profile set as a system
 * property is sent when the button is clicked, and the tests check what the server's answer leaves
 * in User and which screen starts next. The signIn helper builds a fresh activity, clicks the
 * button and polls until a start is recorded, so each call sees only its own start. The first test
 * signs the same user in twice and edits the server's record in between, so the order of its steps
 * matters.
 */
package com.ralledex.myapplication.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;

import com.google.gson.JsonObject;
import com.ralledex.myapplication.R;
import com.ralledex.myapplication.TestBackend;
import com.ralledex.myapplication.entity.User;
import com.ralledex.myapplication.grade.GradeInfoActivity;
import com.ralledex.myapplication.main.MainActivity;
import com.ralledex.myapplication.setting.UserRuleActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/** The sign-in stand-in's WeChat profile goes to LOGIN_URL; the user is stored and led on by their pay password. */
@RunWith(RobolectricTestRunner.class)
public class LoginByWeChatTest {

    @Test
    public void signInStoresUserAndLeadsToPayPasswordOrMain() {
        // The backend must be running before the click sends the profile.
        TestBackend.server();
        Context app = RuntimeEnvironment.getApplication();
        // The profile is a semicolon-separated key=value string. Its unionid becomes the user's
        // open_id on the server, as the lookup by open_id below shows.
        System.setProperty("umeng.wechat.profile", "unionid=w7-wx-1;name=Tom;iconurl=http://127.0.0.1/tom.png");
        Intent next = signIn();
        // A user without a pay password is sent to set one, with pwdflag 4 marking a first-time
        // setup.
        assertEquals(SetPayPasswordActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("4", next.getStringExtra("pwdflag"));
        // This is the server's record for the open_id. The second sign-in relies on the edit made
        // to it below reaching the server.
        JsonObject user = LoginByPhoneTest.user("open_id", "w7-wx-1");
        assertEquals(user.get("id").getAsString(), User.getInstance().getUserId(app));
        assertEquals(user.get("token").getAsString(), User.getInstance().getToken(app));
        assertEquals("Tom", User.getInstance().getUserName(app));
        assertEquals("http://127.0.0.1/tom.png", User.getInstance().getUserImg(app));

        // With a pay password it leads to MainActivity, though no class homepage was opened.
        user.addProperty("payment_pwd", "e10adc3949ba59abbe56e057f20f883e");
        // A null instance means no class screen is open, so the sign-in alone must choose
        // MainActivity.
        GradeInfoActivity.instance = null;
        next = signIn();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("登录成功", TestBackend.toast());
        // xUtils hands a throw in onSuccess to onError, which logs "------true<exception>"; the signed request is not logged.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("####json")) assertFalse(item.msg, item.msg.startsWith("------") || item.msg.contains("params="));
    }

    @Test
    public void serverRefusalIsShownAndNothingStoredAndAgreementOpens() {
        TestBackend.server();
        System.setProperty("umeng.wechat.profile", "name=NoUnionId");
        LoginByWeChatActivity login = Robolectric.buildActivity(LoginByWeChatActivity.class).setup().get();
        login.findViewById(R.id.loginbywechat_Btn).performClick();
        // The server refuses a profile with no unionid, and polling waits for the toast from that
        // asynchronous reply.
        TestBackend.waitFor(() -> "缺少微信标识".equals(TestBackend.toast()));
        assertFalse(User.getInstance().isLogin(login));
        // A refusal starts no screen at all.
        assertTrue(shadowOf(login).getNextStartedActivity() == null);
        // The agreement link still works after a refusal.
        login.findViewById(R.id.user_rule).performClick();
        assertEquals(UserRuleActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
    }

    private static Intent signIn() {
        LoginByWeChatActivity login = Robolectric.buildActivity(LoginByWeChatActivity.class).setup().get();
        login.findViewById(R.id.loginbywechat_Btn).performClick();
        Intent[] next = new Intent[1];
        // The one-element array lets the lambda keep the Intent. getNextStartedActivity removes it
        // from the queue, so it must be stored on the same poll that sees it.
        TestBackend.waitFor(() -> (next[0] = shadowOf(login).getNextStartedActivity()) != null);
        // The login flag is already set by the time the next screen is started.
        assertTrue(User.getInstance().isLogin(login));
        return next[0];
    }
}
