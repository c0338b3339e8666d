/*
 * Tests a clock time against a range given as HH:mm:ss strings.
 */
package com.garreria.tinyclass.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class TimeRangeUtil {

    /**
     * Compares HH:mm:ss times: 1 when time lies within start to end, both included, else 0.
     */
    public static int compareTime(String time, String start, String end) throws ParseException {
        SimpleDateFormat format = new SimpleDateFormat("HH:mm:ss", Locale.US);
        Date t = format.parse(time);
        // All three times parse onto the same day, so a range crossing midnight, e.g. 22:00:00 to
        // 06:00:00, matches no time. Any unparsable string throws ParseException.
        return !t.before(format.parse(start)) && !t.after(format.parse(end)) ? 1 : 0;
    }
}
