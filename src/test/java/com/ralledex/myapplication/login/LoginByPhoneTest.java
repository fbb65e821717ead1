/*
 * Robolectric tests walk LoginByPhoneActivity through its three smsflag modes against the stub
 * server, which logs each SMS code so lastSmsCode can hand it back. requestCode types a number,
 * taps the code button and waits for the 60-second countdown to start before reading the code.
 * Each test first tries a wrong code, chosen so it cannot equal the real one, then the right one.
 * Results are checked on the server's user records through user(), in User's stored session, and,
 * for binding, by feeding the screen's result back into SettingActivity. Destroying each
 * controller at the end stops its countdown.
 */
package com.ralledex.myapplication.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.ralledex.myapplication.R;
import com.ralledex.myapplication.TestBackend;
import com.ralledex.myapplication.entity.User;
import com.ralledex.myapplication.main.MainActivity;
import com.ralledex.myapplication.setting.SettingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

/** The phone code screen, smsflag 1 (log in), 2 (bind or change the phone) and 3 (verify before a new pay password). */
@RunWith(RobolectricTestRunner.class)
public class LoginByPhoneTest {

    @Test
    public void phoneLoginRefusesBadInputAndWrongCodeThenLogsIn() {
        TestBackend.server();
        // Starting from the login chooser means the phone screen gets the intent, and so the login
        // smsflag, that the chooser itself builds.
        LoginByWeChatActivity chooser = Robolectric.buildActivity(LoginByWeChatActivity.class).setup().get();
        chooser.findViewById(R.id.loginbyphone_Btn).performClick();
        ActivityController<LoginByPhoneActivity> c = Robolectric.buildActivity(LoginByPhoneActivity.class,
                shadowOf(chooser).getNextStartedActivity()).setup();
        LoginByPhoneActivity phone = c.get();
        assertEquals("手机号登录", ((TextView) phone.findViewById(R.id.txt_title)).getText().toString());

        // Five digits fail the local phone-number check, so no code is requested.
        type(phone, R.id.et_phone, "12345");
        phone.findViewById(R.id.tv_getCode).performClick();
        assertEquals("请输入合法的手机号", TestBackend.toast());
        type(phone, R.id.et_phone, "13800007701");
        phone.findViewById(R.id.setphone_Btn).performClick();
        assertEquals("请输入验证码", TestBackend.toast());
        // No code is logged for the number, which shows that the refused inputs never reached the
        // server.
        assertNull(TestBackend.server().lastSmsCode("13800007701"));

        String code = requestCode(phone, "13800007701");
        // A wrong code is picked so that it always differs from the real one: "111111" if the
        // server sent "000000", otherwise "000000".
        type(phone, R.id.et_code, code.equals("000000") ? "111111" : "000000");
        phone.findViewById(R.id.setphone_Btn).performClick();
        TestBackend.waitFor(() -> "验证码错误".equals(TestBackend.toast()));
        // A rejected code leaves the user logged out.
        assertFalse(User.getInstance().isLogin(phone));

        type(phone, R.id.et_code, code);
        phone.findViewById(R.id.setphone_Btn).performClick();
        TestBackend.waitFor(phone::isFinishing);
        assertEquals(MainActivity.class.getName(), shadowOf(phone).getNextStartedActivity().getComponent().getClassName());
        JsonObject user = user("mobile", "13800007701");
        assertTrue(User.getInstance().isLogin(phone));
        // The stored user id and token must match the server record that now carries this mobile
        // number.
        assertEquals(user.get("id").getAsString(), User.getInstance().getUserId(phone));
        assertEquals(user.get("token").getAsString(), User.getInstance().getToken(phone));
        // Neither the signed request (user id, token, phone, code) nor the session it answers is logged.
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            // String.valueOf turns a null log message into "null", so the check never throws on
            // entries without text.
            assertFalse(item.msg, String.valueOf(item.msg).contains("params=") || String.valueOf(item.msg).contains(user.get("token").getAsString()));
        }
        // Destroying the screen stops the countdown and resets the button label to the retry text.
        c.destroy();
        assertEquals("重新获取验证码", ((TextView) phone.findViewById(R.id.tv_getCode)).getText().toString());
    }

    @Test
    public void bindingAndChangingPhoneFromSettingsReturnsOkAndSettingsShowsIt() {
        // A WeChat sign-in gives a user without a phone, so the settings row reads as unbound.
        TestBackend.signIn("w7-bind-1", "Ann");
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
        TextView shown = setting.findViewById(R.id.changePhone).findViewById(R.id.myinfotext);
        assertEquals("未绑定", shown.getText().toString());
        setting.findViewById(R.id.changePhone).performClick();
        ShadowActivity.IntentForResult started = shadowOf(setting).getNextStartedActivityForResult();
        // Settings opens the phone screen for a result with request code 0, which receiveResult
        // later answers.
        assertEquals(0, started.requestCode);
        ActivityController<LoginByPhoneActivity> c = Robolectric.buildActivity(LoginByPhoneActivity.class, started.intent).setup();
        LoginByPhoneActivity phone = c.get();
        assertEquals("绑定手机号", ((TextView) phone.findViewById(R.id.txt_title)).getText().toString());

        String code = requestCode(phone, "13800007702");
        type(phone, R.id.et_code, code.equals("000000") ? "111111" : "000000");
        phone.findViewById(R.id.setphone_Btn).performClick();
        // The loading dialog is captured before waiting, because the wrong code closes it without
        // finishing the screen.
        Dialog loading = ShadowDialog.getLatestDialog();
        TestBackend.waitFor(() -> !loading.isShowing());
        assertFalse(phone.isFinishing());
        // After the wrong code no phone is stored, so getPhone still returns an empty string.
        assertEquals("", User.getInstance().getPhone(phone));

        type(phone, R.id.et_code, code);
        phone.findViewById(R.id.setphone_Btn).performClick();
        TestBackend.waitFor(phone::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(phone).getResultCode());
        // The server user now holding this number is the signed-in one, so binding attaches the
        // phone to the current account instead of making a new user.
        assertEquals(User.getInstance().getUserId(phone), user("mobile", "13800007702").get("id").getAsString());
        // The phone screen's result is handed back to settings, which then shows the bound number
        // in its row.
        shadowOf(setting).receiveResult(started.intent, shadowOf(phone).getResultCode(), shadowOf(phone).getResultIntent());
        assertEquals("13800007702", shown.getText().toString());
        c.destroy();

        // With a phone bound, the same row changes it.
        setting.findViewById(R.id.changePhone).performClick();
        started = shadowOf(setting).getNextStartedActivityForResult();
        c = Robolectric.buildActivity(LoginByPhoneActivity.class, started.intent).setup();
        phone = c.get();
        // With a phone already bound, the same row opens the screen under the title for changing
        // the phone.
        assertEquals("更改绑定手机号", ((TextView) phone.findViewById(R.id.txt_title)).getText().toString());
        type(phone, R.id.et_code, requestCode(phone, "13800007704"));
        phone.findViewById(R.id.setphone_Btn).performClick();
        TestBackend.waitFor(phone::isFinishing);
        shadowOf(setting).receiveResult(started.intent, shadowOf(phone).getResultCode(), shadowOf(phone).getResultIntent());
        assertEquals("13800007704", shown.getText().toString());
        assertEquals(User.getInstance().getUserId(phone), user("mobile", "13800007704").get("id").getAsString());
        c.destroy();
    }

    /** Changing the pay password: settings -> phone code (smsflag 3) -> new pay password (pwdflag 3) -> confirm. */
    @Test
    public void verifiedPhoneLeadsToChangingThePayPassword() {
        TestBackend.signIn("w7-repwd-1", "Bob");
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
        setting.findViewById(R.id.changePayPwd).performClick();
        ActivityController<LoginByPhoneActivity> c = Robolectric.buildActivity(LoginByPhoneActivity.class,
                shadowOf(setting).getNextStartedActivity()).setup();
        LoginByPhoneActivity phone = c.get();
        assertEquals("更改支付密码", ((TextView) phone.findViewById(R.id.txt_title)).getText().toString());
        type(phone, R.id.et_code, requestCode(phone, "13800007703"));
        phone.findViewById(R.id.setphone_Btn).performClick();
        // A correct code stores the phone locally and finishes the screen, having started the
        // pay-password screen.
        TestBackend.waitFor(phone::isFinishing);
        assertEquals("13800007703", User.getInstance().getPhone(phone));
        Intent next = shadowOf(phone).getNextStartedActivity();
        // pwdflag "3" tells SetPayPasswordActivity that this is a change of an existing pay
        // password.
        assertEquals("3", next.getStringExtra("pwdflag"));
        c.destroy();

        SetPayPasswordActivity set = Robolectric.buildActivity(SetPayPasswordActivity.class, next).setup().get();
        type(set, R.id.set_paypswd, "369258");
        // The first entry only starts the confirm screen; the server is updated after the second,
        // matching entry.
        set.findViewById(R.id.setpaypwd_Btn).performClick();
        ConfirmPaypwdActivity confirm = Robolectric.buildActivity(ConfirmPaypwdActivity.class,
                shadowOf(set).getNextStartedActivity()).setup().get();
        type(confirm, R.id.set_paypswd, "369258");
        confirm.findViewById(R.id.setpaypwd_Btn).performClick();
        TestBackend.waitFor(confirm::isFinishing);
        assertEquals("支付密码修改成功", TestBackend.toast());
        // Confirming also finishes the first password screen, so the whole flow closes.
        assertTrue(set.isFinishing());
        // The server keeps the password as its MD5 hex digest, computed here by PayPasswordTest's
        // helper.
        assertEquals(PayPasswordTest.md5("369258"), user("open_id", "w7-repwd-1").get("payment_pwd").getAsString());
    }

    /** Asks for a code for number; the countdown starts on the button. Returns the code the server logged. */
    static String requestCode(Activity screen, String number) {
        type(screen, R.id.et_phone, number);
        TextView button = screen.findViewById(R.id.tv_getCode);
        button.performClick();
        // Waiting for "60" and then "59" shows that the countdown started and ticked; the button
        // stays disabled while it runs.
        TestBackend.waitFor(() -> button.getText().toString().equals("请等待60秒"));
        assertFalse(button.isEnabled());
        TestBackend.waitFor(() -> button.getText().toString().equals("请等待59秒"));
        // By this point the request has been answered, so the server has logged the code sent to
        // this number.
        return TestBackend.server().lastSmsCode(number);
    }

    static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    /** The server's user whose field key holds value. */
    static JsonObject user(String key, String value) {
        // Returns the first user whose field equals value, or null when none matches.
        for (JsonObject u : TestBackend.server().backend().users) if (value.equals(u.get(key).getAsString())) return u;
        return null;
    }
}
