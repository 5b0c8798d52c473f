/*
 * Shortens a multi-word surname to its first word followed by the capitalised initials of the
 * remaining words.
 */
package com.drabenex.apalabrados;

import java.util.Locale;

public final class User {

    /**
     * Example: " garcia  lopez" is trimmed and split into "garcia", "" and "lopez"; the empty part
     * is skipped, giving "garcia L.". With fewer than two parts, the input is returned untrimmed.
     */
    public static String shortenSurname(String surName) {
        final String[] splitSurnames = surName.trim().split(" ");
        if (splitSurnames.length >= 2) {
            String result = "";
            boolean isFirst = true;
            for (final String surname : splitSurnames) {
                if (isFirst) {
                    isFirst = false;
                    result = surname;
                } else if (surname != null) {
                    if (!surname.equals(""))
                        result = result + " " + surname.substring(0, 1).toUpperCase(Locale.US) + ".";
                }
            }
            surName = result;
        }

        return surName;
    }
}
