/*
 * Converts a Unix timestamp in seconds, given as decimal text, to a yyyy-MM-dd date in the
 * device's time zone.
 */
package com.ralvetix.education.util;

import java.text.SimpleDateFormat;
import java.util.Date;

public class TimestampFormatter {
    public static String formatTimestamp(String timestamp) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // Non-numeric text throws NumberFormatException. Multiplying by 1000L widens to long
        // before converting seconds to milliseconds, which avoids int overflow.
        int st = Integer.parseInt(timestamp);
        String dateStr = format.format(new Date(st * 1000L));
        dateStr = dateStr.split(" ")[0];

        return dateStr;
    }
}
