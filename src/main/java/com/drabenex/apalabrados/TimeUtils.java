/*
 * Formats durations and dates for display. Two helpers reduce a count of seconds to the largest
 * non-zero whole unit: one returns the unit's localized name, the other its number, so they pair
 * up for one label. toElapsedTime gives a plural-aware phrase for the gap between two millisecond
 * timestamps. parseDate reads one fixed pattern and falls back to the current time.
 */
package com.drabenex.apalabrados;

import android.content.res.Resources;

import com.drabenex.apalabrados.pro.R;

import java.util.Date;

import org.apache.http.impl.cookie.DateUtils;

public class TimeUtils {

    /**
     * Returns the name of the largest whole time unit (day, hour, minute or second)
     * contained in the given time, in singular or plural form.
     * @param time the time (in seconds) to describe
     * @return a String naming the time unit
     */
    public static String getLargestTimeUnit(long time, Resources resources) {
        final long seconds = time;
        final long minutes = seconds / 60;
        final long hours = minutes / 60;
        final long days = hours / 24;

        // Example: 90000 s gives 1500 minutes, 25 hours and 1 day, so the singular day name. Zero
        // or one second also returns the singular second name.
        if (days > 0)
            return days > 1 ? resources.getString(R.string.time_unit_day_plural) : resources.getString(R.string.time_unit_day);


        if (hours > 0)
            return hours > 1 ? resources.getString(R.string.time_unit_hour_plural) : resources.getString(R.string.time_unit_hour);

        if (minutes > 0)
            return minutes > 1 ? resources.getString(R.string.time_unit_minute_plural) : resources.getString(R.string.time_unit_minute);

        return seconds > 1 ? resources.getString(R.string.time_unit_second_plural) : resources.getString(R.string.time_unit_second);
    }

    /**
     * Uses the same unit steps as getLargestTimeUnit: 90000 s returns "1" and 45 s returns "45".
     * The value is cast to int before it becomes text.
     */
    public static String getLargestTimeValue(long time) {
        final long seconds = time;
        final long minutes = seconds / 60;
        final long hours = minutes / 60;
        final long days = hours / 24;

        if (days > 0)
            return String.valueOf((int) days);
        if (hours > 0)
            return String.valueOf((int) hours);
        if (minutes > 0)
            return String.valueOf((int) minutes);
        return String.valueOf((int) seconds);
    }

    public static Date parseDate(String dateString) {
        Date date;

        try {
            // The pattern is month/day/year with 24-hour time and a time zone.
            date = DateUtils.parseDate(dateString,
                    new String[]{"MM/dd/yyyy HH:mm:ss z"});
        } catch (Exception e) {
            // Any failure, including text that does not match, returns the current time instead of
            // null.
            date = new Date();
        }

        return date;
    }

    public static String toElapsedTime(final Resources resources, final long startTime, final long currentTime) {
        // Converts the millisecond difference to whole seconds. minutes is the remainder within
        // the hour (0 to 59), while hours and days are full totals.
        final int seconds = (int) ((currentTime - startTime) / 1000);
        final int minutes = (seconds / 60) % 60;
        final int hours = seconds / (60*60);
        final int days = seconds / (24*60*60);

        // Example: 9000 s gives minutes 30, hours 2 and days 0, so the hours phrase for 2. Under a
        // minute, or a negative gap, gives the "moment" string.
        String text = resources.getQuantityString(R.plurals.minutes, minutes, minutes);
        if (days > 0)
            text = resources.getQuantityString(R.plurals.days, days, days);
        else if (hours > 0)
            text = resources.getQuantityString(R.plurals.hours, hours, hours);
        else if (minutes <= 0)
            text = resources.getString(R.string.moment);

        return text;
    }

}
