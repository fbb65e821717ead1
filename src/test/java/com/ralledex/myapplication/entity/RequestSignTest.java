package com.ralledex.myapplication.entity;

import static org.junit.Assert.assertEquals;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.math.BigInteger;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.Map;
import java.util.TreeMap;

/**
 * The "params" a request class builds carry a sign that the backend can recompute from the JSON
 * alone: md5(md5(the non-empty values of all keys but sign, in sorted key order) + salt).
 */
@RunWith(RobolectricTestRunner.class)
public class RequestSignTest {

    @Test
    public void signCoversEveryNonEmptyFieldInSortedKeyOrder() throws Exception {
        ClassListRequest.ClassListBody body = new ClassListRequest.ClassListBody();
        body.setSv("1.0");
        body.setUserId("12");
        body.setPage(2);
        JsonObject json = decode(new ClassListRequest().getS(body));

        assertEquals(2, json.get("page").getAsInt());
        assertEquals("", json.get("token").getAsString());
        assertEquals(expectedSign(json), json.get("sign").getAsString());
    }

    private static JsonObject decode(String params) throws Exception {
        String base64 = URLDecoder.decode(params, "utf-8");
        return new JsonParser().parse(new String(Base64.getMimeDecoder().decode(base64), StandardCharsets.UTF_8))
                .getAsJsonObject();
    }

    private static String expectedSign(JsonObject json) throws Exception {
        StringBuilder values = new StringBuilder();
        for (Map.Entry<String, JsonElement> e : sorted(json)) {
            if (!e.getKey().equals("sign")) {
                values.append(e.getValue().getAsString());
            }
        }
        return md5(md5(values.toString()) + "YOUR_SIGN_SALT");
    }

    private static Iterable<Map.Entry<String, JsonElement>> sorted(JsonObject json) {
        TreeMap<String, JsonElement> map = new TreeMap<>();
        for (Map.Entry<String, JsonElement> e : json.entrySet()) {
            map.put(e.getKey(), e.getValue());
        }
        return map.entrySet();
    }

    private static String md5(String s) throws Exception {
        byte[] digest = MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
        return String.format("%032x", new BigInteger(1, digest));
    }
}
