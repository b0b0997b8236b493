/*
 * Formats a date with a pattern under Locale.US, so digits and month names stay ASCII whatever the
 * device locale.
 */
package com.ixraro.mgp.sdk.cmbi.utils.date;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class MbiDateUtils {

    public static String formatDate(Date date, String pattern) {
        return new SimpleDateFormat(pattern, Locale.US).format(date);
    }
}
