/*
 * Walks a new user from sign-in through SetPayPasswordActivity and ConfirmPaypwdActivity. It
 * checks the toast for each refused password, the mismatch check and, at the end, that the
 * server's record holds the MD5 of the chosen password. Each screen is built from the Intent the
 * previous one started, so the pwdflag extra travels along the chain. md5 produces the expected
 * value in the same lowercase 32-digit hex form.
 */
package com.ralledex.myapplication.login;

import static com.ralledex.myapplication.login.LoginByPhoneTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.google.gson.JsonObject;
import com.ralledex.myapplication.R;
import com.ralledex.myapplication.TestBackend;
import com.ralledex.myapplication.main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/** A new user's first pay password (pwdflag 4): its rules, the confirmation, the MD5 the server stores. */
@RunWith(RobolectricTestRunner.class)
public class PayPasswordTest {

    @Test
    public void newUserSetsPayPasswordAfterItsRulesAndConfirmation() {
        TestBackend.server();
        System.setProperty("umeng.wechat.profile", "unionid=w7-setpwd-1;name=Eve");
        LoginByWeChatActivity login = Robolectric.buildActivity(LoginByWeChatActivity.class).setup().get();
        login.findViewById(R.id.loginbywechat_Btn).performClick();
        Intent[] next = new Intent[1];
        TestBackend.waitFor(() -> (next[0] = shadowOf(login).getNextStartedActivity()) != null);
        // The set screen is built from the Intent the sign-in started, so it receives pwdflag 4.
        SetPayPasswordActivity set = Robolectric.buildActivity(SetPayPasswordActivity.class, next[0]).setup().get();

        // Each pair is an input and the toast it must produce: too short, all one digit, an
        // ascending run, or a descending run.
        String[][] refused = {{"12345", "请输入6位支付密码"}, {"888888", "支付密码不能是相同的数字"},
                {"123456", "支付密码不能是连续的数字"}, {"654321", "支付密码不能是连续的数字"}};
        for (String[] r : refused) {
            type(set, R.id.set_paypswd, r[0]);
            set.findViewById(R.id.setpaypwd_Btn).performClick();
            assertEquals(r[0], r[1], TestBackend.toast());
            // A refused password starts nothing, so the queue of started activities stays empty.
            assertNull(r[0], shadowOf(set).getNextStartedActivity());
        }
        // 258147 passes every rule: it has six digits, they are not all the same, and they form no
        // run.
        type(set, R.id.set_paypswd, "258147");
        set.findViewById(R.id.setpaypwd_Btn).performClick();
        Intent toConfirm = shadowOf(set).getNextStartedActivity();
        assertEquals("4", toConfirm.getStringExtra("pwdflag"));

        ConfirmPaypwdActivity confirm = Robolectric.buildActivity(ConfirmPaypwdActivity.class, toConfirm).setup().get();
        // A confirmation that differs by one digit is refused with a toast.
        type(confirm, R.id.set_paypswd, "258148");
        confirm.findViewById(R.id.setpaypwd_Btn).performClick();
        assertEquals("两次输入的密码不一致，请重新输入", TestBackend.toast());
        type(confirm, R.id.set_paypswd, "258147");
        confirm.findViewById(R.id.setpaypwd_Btn).performClick();
        // The screen finishes only once the asynchronous save completes, so the test polls instead
        // of idling once.
        TestBackend.waitFor(confirm::isFinishing);
        assertEquals(MainActivity.class.getName(), shadowOf(confirm).getNextStartedActivity().getComponent().getClassName());
        JsonObject user = LoginByPhoneTest.user("open_id", "w7-setpwd-1");
        // The server stores the hex MD5 of the password, not the digits.
        assertEquals(md5("258147"), user.get("payment_pwd").getAsString());
    }

    static String md5(String text) {
        try {
            // The digest is taken over the UTF-8 bytes of the text.
            byte[] d = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            // BigInteger with signum 1 reads the 16 bytes as unsigned, and %032x pads with leading
            // zeros. So a digest whose first byte is 0x0a still yields 32 characters beginning
            // with 0a.
            return String.format("%032x", new BigInteger(1, d));
        } catch (java.security.NoSuchAlgorithmException e) {
            // MD5 support is required on every Java platform. Wrapping the exception keeps the
            // method free of checked exceptions.
            throw new AssertionError(e);
        }
    }
}
