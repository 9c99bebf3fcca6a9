/*
 * Compares a time's calendar year and day of year with the current ones in the default time zone.
 */
package com.obraren.callshow.util;

import java.util.Calendar;

/**
 * Dates.
 */
public class DateTimeUtils {

    /**
     * Whether the time falls on today's date (0 never does).
     */
    public static boolean isToday(long timeMillis) {
        Calendar then = Calendar.getInstance();
        then.setTimeInMillis(timeMillis);
        Calendar now = Calendar.getInstance();
        // 23:59 yesterday and 00:01 today differ in DAY_OF_YEAR, so the calendar date decides, not
        // the time elapsed.
        return timeMillis > 0 && then.get(Calendar.YEAR) == now.get(Calendar.YEAR)
                && then.get(Calendar.DAY_OF_YEAR) == now.get(Calendar.DAY_OF_YEAR);
    }
}
