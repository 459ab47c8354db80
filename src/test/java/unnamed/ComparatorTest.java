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
        assertEquals("zcab", titles(SlideEffect.sortVector(v, new DbEntryComparator(), true)));
        assertEquals("Zabcz", titles(SlideEffect.sortVector(add(v, entry(0, 0, "Z")), new TitleComparator(), true)));

        Vector stages = new Vector();
        int[] flags = { 3, Integer.MIN_VALUE, Integer.MAX_VALUE, 1 };
        for (int i = 0; i < flags.length; i++) {
            PageIndex s = new PageIndex();
            s.flags = flags[i];
            stages.addElement(s);
        }
        SlideEffect.sortVector(stages, new ChannelComparator(), true);
        assertEquals(Integer.MIN_VALUE, ((PageIndex) stages.elementAt(0)).flags);
        assertEquals(Integer.MAX_VALUE, ((PageIndex) stages.elementAt(3)).flags);

        Vector news = new Vector();
        long[] pub = { 5L, Long.MAX_VALUE, Long.MIN_VALUE, 7L };
        for (int i = 0; i < pub.length; i++) {
            ProgramRecord n = new ProgramRecord();
            n.endTime = pub[i];
            news.addElement(n);
        }
        SlideEffect.sortVector(news, new NewsComparator(), false);
        assertEquals(Long.MAX_VALUE, ((ProgramRecord) news.elementAt(0)).endTime);
        assertEquals(7L, ((ProgramRecord) news.elementAt(1)).endTime);
        assertEquals(Long.MIN_VALUE, ((ProgramRecord) news.elementAt(3)).endTime);

        Vector pois = new Vector();
        int[] prio = { 3, 1, 2 };
        for (int i = 0; i < prio.length; i++) {
            SortableItem p = new SortableItem();
            p.priority = prio[i];
            pois.addElement(p);
        }
        SlideEffect.sortVector(pois, new PriorityComparator(), true);
        assertEquals(1, ((SortableItem) pois.elementAt(0)).priority);
        assertEquals(3, ((SortableItem) pois.elementAt(2)).priority);
    }

    private static SearchEntry entry(long start, long end, String title) {
        SearchEntry e = new SearchEntry();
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
            b.append(((SearchEntry) v.elementAt(i)).title);
        }
        return b.toString();
    }
}
