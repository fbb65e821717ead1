/*
 * Tests top-up by WeChat and the transactions screen. It also provides helpers that other tests
 * use: a simulated WeChat pay answer, the latest toast text, and lookups of a user and of that
 * user's newest order in the stub backend. A top-up creates a signed order and credits the balance
 * only after a success code. Transactions come from the server four at a time, newest first, with
 * a sign taken from the payment code. A last test checks that Base64 decoding refuses a non-ASCII
 * character.
 */
package com.ralledex.myapplication.pay;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.JsonObject;
import com.ralledex.myapplication.R;
import com.ralledex.myapplication.TestBackend;
import com.ralledex.myapplication.my.MyAccountPayInfoActivity;
import com.ralledex.myapplication.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import stubserver.Backend;

/** Top-up by WeChat pay (unpaid unless WeChat reports paid) and the transactions screen with paging. */
@RunWith(RobolectricTestRunner.class)
public class MyAccountPayActivityTest {

    /** What WeChat would hand to the app after its pay screen; test code only (the billing service answers unpaid). */
    static void weChatAnswers(int errCode) {
        // onResp is called directly on a freshly built entry activity with the given code; 0 is
        // the success case the tests use.
        PayResp resp = new PayResp();
        resp.errCode = errCode;
        Robolectric.buildActivity(WXPayEntryActivity.class).setup().get().onResp(resp);
    }

    /** The text of the app's latest toast (ToastUtils shows its own layout). */
    public static String toast() {
        // Returns null when no toast has been shown yet.
        Toast toast = ShadowToast.getLatestToast();
        return toast == null ? null : ((TextView) toast.getView().findViewById(R.id.uu_toast_tv_title)).getText().toString();
    }

    public static JsonObject user(String name) {
        // Returns the first user whose name matches, so names must be unique across tests. Throws
        // an AssertionError carrying the name if there is none.
        for (JsonObject u : TestBackend.server().backend().users) if (u.get("name").getAsString().equals(name)) return u;
        throw new AssertionError(name);
    }

    static JsonObject lastOrder(JsonObject user) {
        // Scans from the end under the backend lock, so it finds the newest order whose userId
        // equals the user's id as a JsonElement. Returns null if the user has no order.
        List<JsonObject> orders = TestBackend.server().backend().orders;
        synchronized (TestBackend.server().backend()) {
            for (int i = orders.size() - 1; i >= 0; i--) if (orders.get(i).get("userId").equals(user.get("id"))) return orders.get(i);
        }
        return null;
    }

    @Test
    public void topUpIsCreditedOnlyWhenWeChatReportsPaid() {
        TestBackend.signIn("w10-topup-1", "w10 Topup");
        JsonObject user = user("w10 Topup");
        MyAccountPayActivity screen = Robolectric.buildActivity(MyAccountPayActivity.class).setup().get();
        TextView sum = screen.findViewById(R.id.myaccountSum);
        // A newly signed-in user starts with a balance of 0.
        assertEquals("0", sum.getText().toString());

        // This amount option produces an order of 100.
        screen.findViewById(R.id.rearge4).performClick();
        screen.findViewById(R.id.myaccountpay_Btn).performClick();
        // The log tagged with the signature marks that the order has been created and signed, so
        // lastOrder can find it after this wait.
        TestBackend.waitFor(() -> !ShadowLog.getLogsForTag("签名==").isEmpty());
        JsonObject order = lastOrder(user);
        // Type 2 marks a top-up; the course purchase in the WeChat pay test is type 1.
        assertEquals("2", order.get("type").getAsString());
        assertEquals("100", order.get("amount").getAsString());
        // The signature must be 32 uppercase hex characters.
        assertTrue(ShadowLog.getLogsForTag("签名==").get(0).msg.matches("[0-9A-F]{32}"));

        weChatAnswers(-2); // the user cancelled in WeChat
        // The looper is idled so any handling of the cancel has run before the balance is shown to
        // be unchanged.
        shadowOf(screen.getMainLooper()).idle();
        assertEquals("0", order.get("status").getAsString());
        assertEquals("0", user.get("money").getAsString());
        assertEquals("0", sum.getText().toString());

        weChatAnswers(0);
        // Crediting goes through the server, so the test waits for the shown balance to become
        // 100.
        TestBackend.waitFor(() -> "100".equals(sum.getText().toString()));
        assertEquals("100", user.get("money").getAsString());
        assertEquals("1", order.get("status").getAsString());
    }

    @Test
    public void transactionsArePagedFromTheServer() {
        TestBackend.signIn("w10-records-1", "w10 Records");
        JsonObject user = user("w10 Records");
        Backend backend = TestBackend.server().backend();
        synchronized (backend) {
            // Rows 1 to 3 get payment code 2, row 4 gets 4 and row 5 gets 1. The money is i times
            // 10, and create_time grows with i, so row 5 is the newest.
            for (int i = 1; i <= 5; i++) {
                JsonObject r = new JsonObject();
                r.add("userId", user.get("id"));
                r.addProperty("payment", i == 5 ? "1" : i == 4 ? "4" : "2");
                r.addProperty("money", String.valueOf(i * 10));
                r.addProperty("create_time", String.valueOf(1700000000 + i));
                backend.transactions.add(r);
            }
        }
        MyAccountPayActivity pay = Robolectric.buildActivity(MyAccountPayActivity.class).setup().get();
        pay.findViewById(R.id.title_right).performClick();
        Intent next = shadowOf(pay).getNextStartedActivity();
        MyAccountPayInfoActivity info = Robolectric.buildActivity(MyAccountPayInfoActivity.class, next).setup().get();
        ListView list = info.findViewById(R.id.rechargeList);
        // The first page holds four rows, rows 5 down to 2.
        TestBackend.waitFor(() -> list.getAdapter().getCount() == 4);
        View row = list.getAdapter().getView(0, null, list);
        TextView money = row.findViewById(R.id.recharge_money);
        // The newest row, 5, has payment code 1 and money 50, which shows as -50元.
        assertEquals("-50元", money.getText().toString());
        // Reusing the row for code 4 must clear the earlier -50元 text instead of keeping it.
        list.getAdapter().getView(1, row, list); // an unlisted code in the recycled row
        assertEquals("", money.getText().toString());
        assertEquals("", ((TextView) row.findViewById(R.id.recharge_name)).getText().toString());

        // Loading more is called directly with no view, without a drag gesture.
        info.onLoadMore(null);
        TestBackend.waitFor(() -> list.getAdapter().getCount() == 5);
        money = list.getAdapter().getView(4, null, list).findViewById(R.id.recharge_money);
        // The fifth item is row 1: payment code 2 and money 10, which shows as +10元.
        assertEquals("+10元", money.getText().toString());

        // A refresh reloads only the first page, so the count drops back to four.
        info.onRefresh(null);
        TestBackend.waitFor(() -> list.getAdapter().getCount() == 4);
    }

    @Test
    public void base64DecodeRefusesANonAsciiCharacterBeforeThePad() {
        // A non-ASCII character ahead of the pad makes decode return null, while the valid input
        // decodes to the bytes of AB.
        assertNull(Base64Codec.decode("QU\u00e9="));
        assertArrayEquals("AB".getBytes(), Base64Codec.decode("QUI="));
    }
}
