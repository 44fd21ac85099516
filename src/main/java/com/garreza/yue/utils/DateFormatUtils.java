/*
 * Formats epoch milliseconds with the caller's SimpleDateFormat pattern, using a fresh formatter
 * per call with the default locale and time zone.
 */
package com.garreza.yue.utils;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DateFormatUtils {
    public DateFormatUtils() {
    }

    public static String formatDate(long time, String format) {
        Date date = new Date(time);
        SimpleDateFormat formatter = new SimpleDateFormat(format);
        return formatter.format(date);
    }
}
