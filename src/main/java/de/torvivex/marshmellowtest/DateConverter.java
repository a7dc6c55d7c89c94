/*
 * Formats today's date with a two-digit day and month and a four-digit year, separated by dots.
 */
package de.torvivex.marshmellowtest;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;

public class DateConverter {
    private DateFormat df = new SimpleDateFormat("dd.MM.yyyy");

    public String getDateString() {
        return df.format(Calendar.getInstance().getTime());
    }
}
