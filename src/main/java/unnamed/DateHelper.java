/*
 * Converts between millisecond timestamps and text through Calendar in the default time zone.
 * parseDate reads year-month-day and hour:minute:second fields separated by a space, formatDate
 * writes the same fields joined by "%20", and formatTime writes the hour and minute only.
 */
package unnamed;

import java.util.Calendar;
import java.util.Date;
import java.util.Vector;

public class DateHelper {
    public Stage stage;
    public Vector items;
    int width;

    public DateHelper(Stage stage, Vector items, int width) {
    this.stage = stage;
    this.items = items;
    this.width = width;
    }

    public DateHelper(){}

    public static Date parseDate(String date) {
        final Calendar c;
        final Tokenizer tok;
        String datePart;
        String timePart;
        Tokenizer partTokenizer;

        c = Calendar.getInstance();
        tok = new Tokenizer(date, " ");
        datePart = tok.nextToken();
        timePart = tok.nextToken();

        partTokenizer = new Tokenizer(datePart, "-");

        c.set(Calendar.YEAR, Integer.parseInt(partTokenizer.nextToken()));
        // Calendar months are zero-based, so a month field of 3 is set as 2; formatDate adds the 1
        // back.
        c.set(Calendar.MONTH, Integer.parseInt(partTokenizer.nextToken()) - 1);
        c.set(Calendar.DATE, Integer.parseInt(partTokenizer.nextToken()));

        partTokenizer = new Tokenizer(timePart, ":");

        c.set(Calendar.HOUR_OF_DAY, Integer.parseInt(partTokenizer.nextToken()));
        c.set(Calendar.MINUTE, Integer.parseInt(partTokenizer.nextToken()));
        c.set(Calendar.SECOND, Integer.parseInt(partTokenizer.nextToken()));

        return c.getTime();
    }

    public static String formatDate(long time) {
        final Calendar cal;

        cal = Calendar.getInstance();
        cal.setTime(new Date(time));

        // No field is zero-padded, so hour 9, minute 5 and second 7 give "9:5:7". The separator is
        // the URL-encoded space, not the plain space that parseDate splits on.
        return new StringBuffer(String.valueOf(cal.get(Calendar.YEAR))).append('-').append(cal.get(Calendar.MONTH) + 1).append('-').append(cal.get(Calendar.DATE)).append("%20").append(cal.get(Calendar.HOUR_OF_DAY)).append(':').append(cal.get(Calendar.MINUTE)).append(':').append(cal.get(Calendar.SECOND)).toString();
    }

    public static String formatTime(long time) {
        final Calendar cal;

        cal = Calendar.getInstance();
        cal.setTime(new Date(time));

        // Only the minutes get a leading zero: hour 9 and minute 5 give "9:05".
        return new StringBuffer(String.valueOf(cal.get(Calendar.HOUR_OF_DAY))).append(':').append(cal.get(Calendar.MINUTE) < 10 ? "0" : "").append(cal.get(Calendar.MINUTE)).toString();
    }
}
