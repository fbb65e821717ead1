package com.common.utils.helpers;

/**
 * Input checks under the name the phone login uses; the rules are RegexUtils'.
 */
public class ValidateUtils {

    public static boolean isMobile(String text) {
        return RegexUtils.isPhone(text);
    }
}
