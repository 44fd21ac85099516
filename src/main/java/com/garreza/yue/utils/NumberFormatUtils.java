/*
 * Formats a double with at most two fraction digits and no trailing zeros, e.g. 3.14159 gives 3.14
 * and 2.0 gives 2.
 */
package com.garreza.yue.utils;

import java.text.DecimalFormat;

public class NumberFormatUtils {
    public NumberFormatUtils() {
    }

    public static String formatDecimal(double val) {
        return formatWithPattern(val, "#.##");
    }

    private static String formatWithPattern(double value, String pattern) {
        return new DecimalFormat(pattern).format(value);
    }
}
