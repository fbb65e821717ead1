/*
 * Holds the currency sign string, shared as a constant across the code.
 */
package com.common.constants;

public interface CurrencyConstants {

    String YEN_SIGN = "\u00a5";      // 货币符号
}
