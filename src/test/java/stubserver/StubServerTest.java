package stubserver;

import static org.junit.Assert.assertEquals;

import android.util.Base64;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ralledex.myapplication.pay.Md5Util;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.xutils.http.RequestParams;
import org.xutils.x;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class StubServerTest {
    private StubServer server;

    @Before
    public void setUp() {
        x.Ext.init(RuntimeEnvironment.getApplication());
        server = StubServer.start(0);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void wechatSignInMakesAUserWhoseTokenJoinsAClass() throws Throwable {
        JsonObject login = post("Api/sub_login", body("name", "Lin", "wechatId", "wx-1", "iconUrl", "", "deviceId", "android"), false);
        assertEquals(1, login.get("result").getAsInt());
        JsonObject user = login.getAsJsonObject("data").getAsJsonObject("userInfo");
        String id = user.get("id").getAsString(), token = user.get("token").getAsString();

        assertEquals("请先登录", post("Data/action_class", body("userId", id, "token", "stale", "classinfoId", "2", "isJoin", "1"), false).get("msg").getAsString());
        assertEquals("1", post("Data/action_class", body("userId", id, "token", token, "classinfoId", "2", "isJoin", "1"), false).get("result").getAsString());

        JsonObject home = post("Data/class_hp", body("userId", id, "token", token, "classinfoId", "2"), false).getAsJsonObject("data");
        assertEquals("1", home.get("is_join").getAsString());
        assertEquals("1", home.get("brand_num").getAsString());
    }

    @Test
    public void aBadSignIsRefused() throws Throwable {
        JsonObject answer = post("Api/sub_login", body("name", "Lin", "wechatId", "wx-1"), true);
        assertEquals("0", answer.get("result").getAsString());
        assertEquals("签名错误", answer.get("msg").getAsString());
        assertEquals(0, server.backend().users.size());
    }

    private static Map<String, Object> body(String... kv) {
        Map<String, Object> body = new LinkedHashMap<>();
        body.put("appid", "YOUR_APP_ID");
        body.put("sv", "1.0");
        body.put("timestamp", String.valueOf(System.currentTimeMillis()));
        for (int i = 0; i < kv.length; i += 2) body.put(kv[i], kv[i + 1]);
        return body;
    }

    /** Signs and encodes the body as SignUtils and the *Request classes do, and posts it with xUtils as the app does. */
    private JsonObject post(String endpoint, Map<String, Object> body, boolean tamper) throws Throwable {
        List<String> keys = new ArrayList<>(body.keySet());
        Collections.sort(keys);
        StringBuilder values = new StringBuilder();
        for (String k : keys) values.append(body.get(k));
        String sign = Md5Util.md5Hex((Md5Util.md5Hex(values.toString().getBytes()) + "YOUR_SIGN_SALT").getBytes());
        body.put("sign", sign);
        if (tamper) body.put("name", "Mallory");
        String params = URLEncoder.encode(Base64.encodeToString(new Gson().toJson(body).getBytes(), Base64.DEFAULT), "utf-8");
        RequestParams request = new RequestParams("http://127.0.0.1:" + server.port() + "/api/" + endpoint);
        request.setMultipart(true);
        request.addBodyParameter("params", params);
        return new JsonParser().parse(x.http().postSync(request, String.class)).getAsJsonObject();
    }
}
