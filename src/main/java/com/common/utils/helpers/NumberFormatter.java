/*
 * Rounds numbers to a fixed count of decimals and formats them with trailing zeros kept, so scale
 * 2 turns 5 into 5.00.
 */
package com.common.utils.helpers;

import android.text.TextUtils;

import java.math.BigDecimal;
import java.text.DecimalFormat;

/**
 * <p>
 * 数字格式化
 */
public class NumberFormatter {

  /** 将数字四舍五入，保留指定位数的小数 */
  public static BigDecimal toScaledDecimal(String number, int scale) {
    return new BigDecimal(number).setScale(scale, BigDecimal.ROUND_HALF_UP);
  }

  public static String formatMoney(String str) {
    return formatWithScale(str, 2);
  }

  public static String formatWithScale(String str, int scale) {
    if (!TextUtils.isEmpty(str)) {
      try {
        // The string is rounded HALF_UP first, so 2.345 at scale 2 becomes 2.35 and prints 2.35,
        // rather than relying on DecimalFormat's HALF_EVEN on a double.
        BigDecimal bigDecimal = new BigDecimal(str).setScale(scale, BigDecimal.ROUND_HALF_UP);
        return formatDecimal(bigDecimal.doubleValue(), scale);
      } catch (NumberFormatException e) {
        e.printStackTrace();
        // Non-numeric input comes back unchanged except that line breaks are removed.
        return str.replace("\n", "");
      }
    }
    return str;
  }

  public static String formatDefault(double d) {
    return formatDecimal(d, 2);
  }

  public static String formatDecimal(double d, int scale) {
    StringBuilder sbPattern = new StringBuilder();
    // Scale 3 builds the pattern 0.000.
    sbPattern.append(0).append(".");
    for (int i = 1; i <= scale; i++) {
      sbPattern.append("0");
    }
    DecimalFormat decimalFormat = new DecimalFormat(sbPattern.toString());
    return decimalFormat.format(d);
  }
}
