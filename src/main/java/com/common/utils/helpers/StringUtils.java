package com.common.utils.helpers;

import android.text.TextUtils;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 字符串工具类。
 * <p>
 * 提供常用的字符串操作方法。
 */
public class StringUtils {

    /**
     * 字符串列表转字符串。
     *
     * @param strs 字符串列表。
     * @return 返回字符串。
     */
    public static String join(List<String> strs) {
        return TextUtils.join(",", strs);
    }

    /**
     * 字符串拆分。
     *
     * @param text 字符串。
     * @return 返回拆分后的列表。
     */
    public static List<String> split(String text) {
        // Arrays.asList returns a fixed-size list, so add and remove on the result throw.
        return Arrays.asList(TextUtils.split(text, ","));
    }

    /**
     * 汉字转换成拼音。
     *
     * @param inputString 汉字。
     * @return 返回汉字拼音。
     */
    public static String toPinyin(String inputString) {
        // Characters above 128 are replaced by the converter's first reading, and all others
        // (including non-Han characters, which have no reading) are copied as they are. The whole result is upper-cased. If the converter throws for a
        // character, that character is dropped.
        int index = 0;
        StringBuffer output = new StringBuffer();
        char[] input = inputString.toCharArray();
        HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();
        format.setCaseType(HanyuPinyinCaseType.LOWERCASE);
        format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);

        while (index < input.length) {
            if (input[index] > 128) {
                try {
                    String[] readings = PinyinHelper.toHanyuPinyinStringArray(input[index], format);
                    output.append(readings != null && readings.length > 0 ? readings[0] : String.valueOf(input[index]));
                } catch (BadHanyuPinyinOutputFormatCombination e) {
                    e.printStackTrace();
                }
            } else {
                output.append(input[index]);
            }
            ++index;
        }
        return output.toString().toUpperCase();
    }

    /**
     * 判断是否包含汉字。
     *
     * @param str 字符串。
     * @return 返回true/false。
     */
    public static boolean containsChinese(String str) {
        // Only the range U+4E00 to U+9FA5 counts, and a single matching character is enough.
        Pattern pattern = Pattern.compile("[\\u4e00-\\u9fa5]");
        Matcher matcher = pattern.matcher(str);
        return matcher.find();
    }

    /**
     * 判断是否包含字母。
     *
     * @param str 字符串。
     * @return 返回true/false。
     */
    public static boolean containsLetter(String str) {
        // Only ASCII letters count. Accented and full-width letters do not match.
        Pattern pattern = Pattern.compile("[A-Za-z]");
        Matcher matcher = pattern.matcher(str);
        return matcher.find();
    }

    /**
     * Returns the upper-cased first letter after trimming, or "#" for null, blank or a non-letter
     * start. Examples: " apple" gives "A", and "1ab" gives "#".
     */
    public static String firstLetter(String text) {
        if (text == null) {
            return "#";
        }

        if (text.trim().length() == 0) {
            return "#";
        }
        char first = text.trim().substring(0, 1).charAt(0);
        return Pattern.compile("^[A-Za-z]{1}").matcher(first + "").matches() ? (first + "").toUpperCase() : "#";
    }
}
