/*
 * Shortens a server timestamp for display by dropping the year and seconds.
 */
package com.garreria.tinyclass.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

public class DateFormatUtil {

    /**
     * "2018-05-01 08:30:00" becomes "05-01 08:30".
     */
    public static String formatDate(String time) throws ParseException {
        // A string that doesn't match the long pattern throws ParseException to the caller.
        return new SimpleDateFormat("MM-dd HH:mm", Locale.US)
                .format(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).parse(time));
    }
}
