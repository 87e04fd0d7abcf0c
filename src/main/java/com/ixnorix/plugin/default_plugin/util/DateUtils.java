/*
 * Formats a millisecond timestamp with a SimpleDateFormat pattern in the default locale, building
 * a new formatter on each call.
 */
package com.ixnorix.plugin.default_plugin.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public final class DateUtils {
    public static String format(String pattern, long timeMillis) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(timeMillis));
    }
}
