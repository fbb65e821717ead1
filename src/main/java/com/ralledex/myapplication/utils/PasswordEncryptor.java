package com.ralledex.myapplication.utils;

import com.ralledex.myapplication.pay.Md5Util;

import java.nio.charset.StandardCharsets;

/**
 * MD5 of the UTF-8 bytes as 32 lowercase hex characters (pay passwords and request signs).
 */
public class PasswordEncryptor {
    public static String encrypt(String text) {
        return Md5Util.md5Hex(text.getBytes(StandardCharsets.UTF_8));
    }
}
