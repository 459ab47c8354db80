package unnamed;

import java.util.Calendar;
import java.util.Date;
import java.util.Vector;

public class DateHelper {
    public PageIndex index;
    public Vector items;
    int depth;

    public DateHelper(PageIndex index, Vector items, int depth) {
    this.index = index;
    this.items = items;
    this.depth = depth;
    }

    public DateHelper(){}

    /**
     * Expects "year-month-day hour:minute:second" with one space between the parts. The month is
     * 1-based in the text and shifted for Calendar. Milliseconds are not set, so they keep the
     * current time's value. Non-numeric fields throw NumberFormatException.
     */
    public static Date parseDate(String date) {
        final Calendar c;
        final Tokenizer tok;
        String t1;
        String t2;
        Tokenizer tok2;

        c = Calendar.getInstance();
        tok = new Tokenizer(date, " ");
        t1 = tok.nextToken();
        t2 = tok.nextToken();

        tok2 = new Tokenizer(t1, "-");

        c.set(Calendar.YEAR, Integer.parseInt(tok2.nextToken()));
        c.set(Calendar.MONTH, Integer.parseInt(tok2.nextToken()) - 1);
        c.set(Calendar.DATE, Integer.parseInt(tok2.nextToken()));

        tok2 = new Tokenizer(t2, ":");

        c.set(Calendar.HOUR_OF_DAY, Integer.parseInt(tok2.nextToken()));
        c.set(Calendar.MINUTE, Integer.parseInt(tok2.nextToken()));
        c.set(Calendar.SECOND, Integer.parseInt(tok2.nextToken()));

        return c.getTime();
    }

    /**
     * Same field order as parseDate reads, but joined by "%20", an encoded space, and without zero
     * padding. The output has no plain space, so it only goes back through parseDate once decoded.
     */
    public static String formatDate(long time) {
        final Calendar cal;

        cal = Calendar.getInstance();
        cal.setTime(new Date(time));

        return new StringBuffer(String.valueOf(cal.get(Calendar.YEAR))).append('-').append(cal.get(Calendar.MONTH) + 1).append('-').append(cal.get(Calendar.DATE)).append("%20").append(cal.get(Calendar.HOUR_OF_DAY)).append(':').append(cal.get(Calendar.MINUTE)).append(':').append(cal.get(Calendar.SECOND)).toString();
    }

    /**
     * 24-hour "H:MM"; minutes are padded to two digits, hours are not.
     */
    public static String formatTime(long time) {
        Date date;
        final Calendar cal;

        date = new Date(time);
        cal = Calendar.getInstance();
        cal.setTime(date);

        return new StringBuffer(String.valueOf(cal.get(Calendar.HOUR_OF_DAY))).append(':').append(cal.get(Calendar.MINUTE) < 10 ? "0" : "").append(cal.get(Calendar.MINUTE)).toString();
    }
}
