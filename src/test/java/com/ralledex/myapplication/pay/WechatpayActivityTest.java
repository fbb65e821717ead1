/*
 * Tests buying a course from the join button on the course detail, with the stub server holding
 * the buyer's balance and pay password. A balance payment asks for the password, charges the
 * server and the local User, finishes the pay screen and makes the detail hide its join button.
 * Too little balance offers a top-up instead, and a wrong password leaves the balance unchanged. A
 * WeChat payment creates an order that stays unpaid until a success answer arrives.
 */
package com.ralledex.myapplication.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.common.customs.PasswordDialog;
import com.google.gson.JsonObject;
import com.ralledex.myapplication.R;
import com.ralledex.myapplication.TestBackend;
import com.ralledex.myapplication.course.CourseInfoActivity;
import com.ralledex.myapplication.entity.CourseIndexData;
import com.ralledex.myapplication.entity.User;
import com.ralledex.myapplication.utils.PasswordEncryptor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

/** Paying for a course from the balance (pay password) or by WeChat, from the course detail's join button. */
@RunWith(RobolectricTestRunner.class)
public class WechatpayActivityTest {
    /**
     * Set by each openPay call, so after payment a test can check whether the latest detail screen
     * hid its join button.
     */
    private CourseInfoActivity detail;

    /** Signs in a user whose server account holds money and the pay password 123456. */
    private static JsonObject buyer(String wechatId, String money) {
        // The WeChat id also serves as the display name, so the user lookup by name finds this
        // account. Money and the encrypted password are written under the backend lock, because
        // server threads read the same object.
        TestBackend.signIn(wechatId, wechatId);
        JsonObject user = MyAccountPayActivityTest.user(wechatId);
        synchronized (TestBackend.server().backend()) {
            user.addProperty("money", money);
            user.addProperty("payment_pwd", PasswordEncryptor.encrypt("123456"));
        }
        User.getInstance().setMyAccountNum(RuntimeEnvironment.getApplication(), money); // as a sign-in now would store it
        return user;
    }

    /** Opens the course detail and taps its join button, as a user does. */
    private WechatpayActivity openPay(String courseId) {
        // The course data carries only the id; the detail loads the rest from the server and is
        // ready once the join button shows its label.
        CourseIndexData course = new CourseIndexData();
        course.setId(courseId);
        detail = Robolectric.buildActivity(CourseInfoActivity.class, new Intent().putExtra("coursedata", course)).setup().get();
        TextView join = detail.findViewById(R.id.joinCourse_Btn);
        TestBackend.waitFor(() -> join.getText().toString().contains("报名"));
        join.performClick();
        Intent next = shadowOf(detail).getNextStartedActivity();
        // The pay screen is built from the intent the join tap recorded, because Robolectric
        // doesn't start it.
        return Robolectric.buildActivity(WechatpayActivity.class, next).setup().get();
    }

    private static void payWithPassword(String password) {
        // The password dialog appears asynchronously, so the test waits for it. The password goes
        // into the first EditText, and the TextView with the confirm label is tapped.
        TestBackend.waitFor(() -> ShadowDialog.getLatestDialog() instanceof PasswordDialog);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) find(dialog.getWindow().getDecorView(), EditText.class, null)).setText(password);
        find(dialog.getWindow().getDecorView(), TextView.class, "确认").performClick();
    }

    private static View find(View v, Class<?> type, String text) {
        // When text is given, the view is cast to TextView, so type must then be TextView or a
        // subclass. The search is depth-first and returns the first match or null.
        if (type.isInstance(v) && (text == null || text.equals(((TextView) v).getText().toString()))) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = find(((ViewGroup) v).getChildAt(i), type, text);
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void balancePayBuysTheCourseAndTheDetailReloads() {
        JsonObject user = buyer("w10-buyer-1", "100");
        WechatpayActivity pay = openPay("1");
        assertEquals("购买后可反复观看。\n课件可下载。", ((TextView) pay.findViewById(R.id.pay_know)).getText().toString());
        // The balance of 100 that buyer set is shown on the pay screen.
        assertEquals("100元", ((TextView) pay.findViewById(R.id.myaccount_price)).getText().toString());

        pay.findViewById(R.id.myaccount_Btn).performClick();
        payWithPassword("123456");
        TestBackend.waitFor(pay::isFinishing);
        assertEquals("支付成功", MyAccountPayActivityTest.toast());
        // Course 1 costs 30, so 100 - 30 leaves 70, both on the server and in User.
        assertEquals("70", user.get("money").getAsString());
        assertEquals("70", User.getInstance().getMyAccountNum(pay));
        // After payment the detail reloads and hides its join button.
        TestBackend.waitFor(() -> detail.findViewById(R.id.joinCourse_Btn).getVisibility() == View.GONE);
    }

    @Test
    public void tooLittleBalanceOffersTopUpAndAWrongPasswordIsRefused() {
        JsonObject user = buyer("w10-buyer-2", "20");
        WechatpayActivity pay = openPay("1"); // 30
        // A balance of 20 is less than the price of 30, so a dialog offering a top-up opens
        // instead of the password prompt.
        pay.findViewById(R.id.myaccount_Btn).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(find(dialog.getWindow().getDecorView(), TextView.class, "您的余额不足") != null);
        find(dialog.getWindow().getDecorView(), TextView.class, "充值").performClick();
        assertEquals(MyAccountPayActivity.class.getName(), shadowOf(pay).getNextStartedActivity().getComponent().getClassName());

        pay = openPay("4"); // 12
        // A balance of 20 covers the price of 12, so the password prompt opens, and the wrong
        // password is refused.
        pay.findViewById(R.id.myaccount_Btn).performClick();
        payWithPassword("654321");
        TestBackend.waitFor(() -> "支付失败".equals(MyAccountPayActivityTest.toast()));
        assertEquals("20", user.get("money").getAsString());
        assertEquals("20", User.getInstance().getMyAccountNum(pay));
    }

    @Test
    public void weChatPayBuysTheCourseOnlyWhenWeChatReportsPaid() {
        JsonObject user = buyer("w10-buyer-3", "0");
        WechatpayActivity pay = openPay("2");
        pay.findViewById(R.id.wechatpay_Btn).performClick();
        TestBackend.waitFor(() -> !ShadowLog.getLogsForTag("签名==").isEmpty());
        JsonObject order = MyAccountPayActivityTest.lastOrder(user);
        // Type 1 marks a course purchase.
        assertEquals("1", order.get("type").getAsString());
        // The order must still be unpaid after the looper runs, because WeChat has not answered
        // yet.
        shadowOf(pay.getMainLooper()).idle();
        assertEquals("0", order.get("status").getAsString());

        // The success answer marks the order paid, finishes the pay screen and makes the detail
        // hide its join button.
        MyAccountPayActivityTest.weChatAnswers(0);
        TestBackend.waitFor(pay::isFinishing);
        assertEquals("1", order.get("status").getAsString());
        TestBackend.waitFor(() -> detail.findViewById(R.id.joinCourse_Btn).getVisibility() == View.GONE);
    }
}
