/*
 * Converts an int to a string by replacing each character of its decimal form with a fixed
 * character from a ten-entry table, so the output has one char per input char.
 */
package com.ralledex.myapplication.utils;

public class ChineseDigitConverter {

    public static String convert(int digit) {
        // A negative value keeps its leading '-', which mapDigit sends to the default branch.
        String digitString = Integer.toString(digit);

        StringBuilder builder = new StringBuilder(digitString.length());

        // 数字转型
        for (int i = 0; i < digitString.length(); i++) {
            builder.append(mapDigit(digitString.charAt(i)));
        }

        return builder.toString();
    }

    public static char mapDigit(char digit) {
        int unicodeInt;
        switch (digit) {
            case '0':
                unicodeInt = 38646;
                break;
            case '1':
                unicodeInt = 19968;
                break;
            case '2':
                unicodeInt = 20108;
                break;
            case '3':
                unicodeInt = 19977;
                break;
            case '4':
                unicodeInt = 22235;
                break;
            case '5':
                unicodeInt = 20116;
                break;
            case '6':
                unicodeInt = 20845;
                break;
            case '7':
                unicodeInt = 19971;
                break;
            case '8':
                unicodeInt = 20843;
                break;
            case '9':
                unicodeInt = 20061;
                break;
            // Any non-digit, such as '-', reaches this branch. With assertions disabled it maps to
            // char 0, so convert(-7) yields two chars, the first being char 0.
            default:
                assert false;
                unicodeInt = 0;
                break;
        }

        return (char) unicodeInt;
    }

}
