/*
 * Sorts small Vectors of records with SlideEffect.sortVector and each comparator, then checks the
 * resulting order. The boolean argument picks ascending (true) or descending (false). sortVector
 * sorts the Vector in place, since the stage, news and POI checks read the original vector
 * afterwards, and it also returns that vector.
 */
package unnamed;

import static org.junit.Assert.*;

import java.util.Vector;

import org.junit.Test;

public class ComparatorTest {

    @Test
    public void comparatorsOrderTheirRecords() {
        Vector v = new Vector();
        v.addElement(entry(2, 5, "b"));
        v.addElement(entry(1, 9, "z"));
        v.addElement(entry(2, 5, "a"));
        v.addElement(entry(2, 4, "c"));
        // The expected "zcab" means order by start, then end, then title. z starts at 1. Among the
        // starts of 2, c ends at 4 before a and b at 5, and a precedes b by title.
        assertEquals("zcab", titles(SlideEffect.sortVector(v, new ArtistScheduleComparator(), true)));
        // Z sorts before every lowercase title, so the title order is case-sensitive with capitals
        // first.
        assertEquals("Zabcz", titles(SlideEffect.sortVector(add(v, entry(0, 0, "Z")), new TitleComparator(), true)));

        Vector stages = new Vector();
        // The extreme values check that MIN_VALUE still sorts first and MAX_VALUE last, instead of
        // wrapping around as a difference of the two would.
        int[] flags = { 3, Integer.MIN_VALUE, Integer.MAX_VALUE, 1 };
        for (int i = 0; i < flags.length; i++) {
            Stage s = new Stage();
            s.priority = flags[i];
            stages.addElement(s);
        }
        SlideEffect.sortVector(stages, new StagePriorityComparator(), true);
        assertEquals(Integer.MIN_VALUE, ((Stage) stages.elementAt(0)).priority);
        assertEquals(Integer.MAX_VALUE, ((Stage) stages.elementAt(3)).priority);

        Vector news = new Vector();
        long[] pub = { 5L, Long.MAX_VALUE, Long.MIN_VALUE, 7L };
        for (int i = 0; i < pub.length; i++) {
            NewsItem n = new NewsItem();
            n.publishedTime = pub[i];
            news.addElement(n);
        }
        // Descending order puts the newest publish time first and Long.MIN_VALUE last.
        SlideEffect.sortVector(news, new NewsComparator(), false);
        assertEquals(Long.MAX_VALUE, ((NewsItem) news.elementAt(0)).publishedTime);
        assertEquals(7L, ((NewsItem) news.elementAt(1)).publishedTime);
        assertEquals(Long.MIN_VALUE, ((NewsItem) news.elementAt(3)).publishedTime);

        Vector pois = new Vector();
        int[] prio = { 3, 1, 2 };
        for (int i = 0; i < prio.length; i++) {
            Poi p = new Poi();
            p.priority = prio[i];
            pois.addElement(p);
        }
        SlideEffect.sortVector(pois, new PriorityComparator(), true);
        assertEquals(1, ((Poi) pois.elementAt(0)).priority);
        assertEquals(3, ((Poi) pois.elementAt(2)).priority);
    }

    private static Artist entry(long start, long end, String title) {
        Artist e = new Artist();
        e.startTime = start;
        e.endTime = end;
        e.title = title;
        return e;
    }

    private static Vector add(Vector v, Object o) {
        v.addElement(o);
        return v;
    }

    private static String titles(Vector v) {
        StringBuffer b = new StringBuffer();
        for (int i = 0; i < v.size(); i++) {
            b.append(((Artist) v.elementAt(i)).title);
        }
        return b.toString();
    }
}
