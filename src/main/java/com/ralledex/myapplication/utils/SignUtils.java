/*
 * Encodes JSON as URL-encoded Base64. Also builds a request signature from parameter values taken
 * in sorted key order, hashed twice with PasswordEncryptor, the second time after SALT is
 * appended.
 */
package com.ralledex.myapplication.utils;

import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class SignUtils {
    private static final String SALT = "YOUR_SIGN_SALT";

    public static String urlEncodeBase64(String jsonString) {
        Log.d("-base64前的josn数据->", jsonString);
        // Base64.DEFAULT inserts line breaks, which URL encoding then turns into %0A. getBytes
        // uses the platform default charset.
        String encodeString = Base64.encodeToString(jsonString.getBytes(), Base64.DEFAULT);
        // 进行url编码
        Log.d("-base64后的数据->", encodeString);
        try {
            encodeString = URLEncoder.encode(encodeString, "utf-8");

        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return encodeString;
    }

    public static String generateSign(List<String> list, Map<String, String> params) {
        Log.d("排序前的数据->", list.toString());
        // Sorts the caller's list in place.
        Collections.sort(list);
        Log.d("排序后的数据->", list.toString());
        StringBuilder md5Param = new StringBuilder();
        for (int i = 0; i < list.size(); i++) {
            String key = list.get(i);
            // The sign key is skipped, and null or empty values are dropped. Keys themselves are
            // not written, so keys b and a with values 2 and 1 give the input 12.
            if (!TextUtils.equals(key, "sign")) {
                String v = params.get(key);

                if (!TextUtils.isEmpty(v)) {
                    md5Param.append(v);
                }
            }
        }
        Log.d("-MD5第1次加密前的参数->", md5Param.toString());
        String sign = PasswordEncryptor.encrypt(md5Param.toString());
        Log.d("-MD5第1次加密后的数据->", sign);
        sign += SALT;
        sign = PasswordEncryptor.encrypt(sign);
        Log.d("-MD5第2次加密后的数据->", sign);
        return sign;

    }
}
