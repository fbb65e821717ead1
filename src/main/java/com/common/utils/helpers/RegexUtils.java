/*
 * Both checks trim the text first and return false for null.
 */
package com.common.utils.helpers;

import java.util.regex.Pattern;

/**
 * Checks of user input: mainland mobile numbers and e-mail addresses.
 */
public class RegexUtils {

    /**
     * Eleven digits in total: a 1, then a digit from 3 to 9, then nine more.
     */
    private static final Pattern PHONE = Pattern.compile("^1[3-9]\\d{9}$");
    private static final Pattern EMAIL = Pattern.compile("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$");

    public static boolean isPhone(String text) {
        return text != null && PHONE.matcher(text.trim()).matches();
    }

    /**
     * The domain needs at least one dot-separated part after the first label.
     */
    public static boolean isEmail(String text) {
        return text != null && EMAIL.matcher(text.trim()).matches();
    }
}
