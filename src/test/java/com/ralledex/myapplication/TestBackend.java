package com.ralledex.myapplication;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.JsonObject;

import com.ralledex.myapplication.entity.User;
import com.ralledex.myapplication.login.LoginByWeChatActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;

import stubserver.Backend;
import stubserver.StubServer;

/**
 * The app's tests run against one stub server per test JVM: server() starts it and points the app's
 * settings at it before ApiUrls is first read.
 */
public final class TestBackend {
    private static StubServer server;

    private TestBackend() {
    }

    public static synchronized StubServer server() {
        if (server == null) {
            server = StubServer.start(0);
            String site = "http://127.0.0.1:" + server.port() + "/";
            System.setProperty("api.base.url", site + "api/");
            System.setProperty("site.url", site);
            System.setProperty("uploader.url", site + "upload");
        }
        return server;
    }

    /** Runs the main looper until done holds (the server answers on other threads), for 10 s at most. */
    public static void waitFor(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Signs in as the app does: the WeChat sign-in stand-in hands over this profile, LoginByWeChatActivity sends it. */
    public static void signIn(String wechatId, String name) {
        server();
        System.setProperty("umeng.wechat.profile", "unionid=" + wechatId + ";name=" + name);
        LoginByWeChatActivity login = Robolectric.buildActivity(LoginByWeChatActivity.class).setup().get();
        login.findViewById(R.id.loginbywechat_Btn).performClick();
        waitFor(() -> User.getInstance().isLogin(RuntimeEnvironment.getApplication()));
    }

    /** The server's record of the signed-in user; a caller changing it holds the backend's lock. */
    public static JsonObject me() {
        Backend b = server().backend();
        String userId = User.getInstance().getUserId(RuntimeEnvironment.getApplication());
        synchronized (b) {
            for (JsonObject u : b.users) if (u.get("id").getAsString().equals(userId)) return u;
        }
        return null;
    }

    /** The signed-in user has bought the course: the purchase the server records for a balance payment. */
    public static void buy(String courseId) {
        Backend b = server().backend();
        JsonObject u = me();
        synchronized (b) {
            for (JsonObject c : b.courses) {
                if (!c.get("Id").getAsString().equals(courseId)) continue;
                JsonObject p = new JsonObject();
                p.add("userId", u.get("id"));
                p.addProperty("course_id", courseId);
                p.add("price", c.get("price"));
                p.addProperty("payment", "0");
                p.addProperty("create_time", String.valueOf(System.currentTimeMillis() / 1000));
                b.purchases.add(p);
            }
        }
    }

    /** The text of the latest toast, the app's own toasts (layout uu_custom_toast_view) included; null if none. */
    public static String toast() {
        Toast toast = ShadowToast.getLatestToast();
        if (toast == null || toast.getView() == null) {
            return ShadowToast.getTextOfLatestToast();
        }
        return ((TextView) toast.getView().findViewById(R.id.uu_toast_tv_title)).getText().toString();
    }
}
