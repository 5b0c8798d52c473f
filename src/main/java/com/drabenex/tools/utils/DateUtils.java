/*
 * Works out an age in whole years from a birth date and parses dates in the API's text format,
 * answering 0 or null instead of throwing when input is missing or cannot be read.
 */
package com.drabenex.tools.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DateUtils {

    private static final String API_DATE_FORMAT = "MM/dd/yyyy HH:mm:ss zzz";

    /**
     * @return the years from the date to today, or 0 without a date
     */
    public static int getAge(Date birthDate) {
        if (birthDate == null) {
            return 0;
        }
        Calendar birth = Calendar.getInstance();
        birth.setTime(birthDate);
        Calendar today = Calendar.getInstance();
        int age = today.get(Calendar.YEAR) - birth.get(Calendar.YEAR);
        // Takes a year off while this year's birthday is still ahead: born 15 March 2000, on 10
        // March 2024 the years differ by 24, but day 10 comes before 15, so the age is 23.
        if (today.get(Calendar.MONTH) < birth.get(Calendar.MONTH)
                || (today.get(Calendar.MONTH) == birth.get(Calendar.MONTH)
                && today.get(Calendar.DAY_OF_MONTH) < birth.get(Calendar.DAY_OF_MONTH))) {
            age--;
        }
        // A birth date in the future would give a negative count, so it is raised to 0.
        return Math.max(age, 0);
    }

    /**
     * Parses a date as the API writes it; null when it can't.
     */
    public static Date toDate(String date, Locale locale) {
        if (date == null) {
            return null;
        }
        try {
            return new SimpleDateFormat(API_DATE_FORMAT, locale).parse(date);
        } catch (ParseException e) {
            return null;
        }
    }
}
