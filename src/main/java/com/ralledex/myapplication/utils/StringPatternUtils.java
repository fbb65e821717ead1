/*
 * Checks whether a string is one repeated character, or a run of digits that rise or fall by
 * exactly one at each step, such as 123456 or 654321.
 */
package com.ralledex.myapplication.utils;

/**
 *字符串模式检查
 */
public class StringPatternUtils {
    /**
     * 是否全部/全都是同一个字符
     */
    public static boolean isAllSameChar(String input) {
        // An empty string throws StringIndexOutOfBoundsException here.
        char keyChar = input.charAt(0);
        for (int i = 0; i < input.length(); i++) {
            if (keyChar != input.charAt(i)) {
                return false;
            }
        }
        return true;
    }

    public static boolean  isAscendingDigits(String input) {
        boolean result = true;
        // Rejects any non-digit before comparing neighbours. An empty string passes both loops and
        // returns true.
        for (int i = 0; i < input.length(); i++) {
            if (!Character.isDigit(input.charAt(i))) {
                return false;
            }
        }
        if (result) {
            for (int i = 0; i < input.length(); i++) {
                // Each digit must be its predecessor plus one, so 1235 fails at 5, and 890 fails
                // at 0 because there is no wrap from 9.
                if (i > 0 && Integer.parseInt(input.charAt(i) + "") !=  Integer.parseInt(input.charAt(i-1) + "")+1) {
                    return false;
                }
            }
        }
        return result;
    }

    public static boolean  isDescendingDigits(String input) {
        boolean result = true;
        for (int i = 0; i < input.length(); i++) {
            if (!Character.isDigit(input.charAt(i))) {
                return false;
            }
        }
        if (result) {
            for (int i = 0; i < input.length(); i++) {
                // Mirrors the ascending check: each digit must be one less than the previous, so
                // 210 passes.
                if (i > 0 && Integer.parseInt(input.charAt(i) + "") !=  Integer.parseInt(input.charAt(i-1) + "")-1) {
                    return false;
                }
            }
        }
        return result;
    }

    public static void main(String[] args) {
        boolean ascendingDigits = isAscendingDigits("123456");
        System.out.println(ascendingDigits);
        boolean descendingDigits = isDescendingDigits("654321");
        System.out.println(descendingDigits);
    }
}
