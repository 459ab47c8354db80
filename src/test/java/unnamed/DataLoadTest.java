/*
 * Loads the bundled data files into a fresh record-store database and checks counts, priorities,
 * day assignment and the links between artists and stages. Loading a second time must update
 * records in place, keeping their record ids and favourite flags. A last test covers
 * XmlReader.getText on a text-only element and on an element with children.
 */
package unnamed;

import static org.junit.Assert.*;

import java.io.StringReader;
import java.util.Vector;

import org.junit.Before;
import org.junit.Test;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class DataLoadTest {

    private StorageManager db;

    @Before
    public void setUp() {
        db = RmsFixture.freshDatabase();
    }

    @Test
    public void bundledFilesFillTheirStores() throws Exception {
        RmsFixture.loadBundled();

        Vector stages = SlideEffect.sortVector(db.listStages(), new StagePriorityComparator(), true);
        assertEquals(5, stages.size());
        for (int i = 0; i < stages.size(); i++) {
            Stage s = (Stage) stages.elementAt(i);
            // Sorted by priority ascending, index i must hold priority i + 1, so the five
            // priorities run 1 to 5 with no gap or duplicate.
            assertEquals("priorities 1..N without gaps", i + 1, s.priority);
            assertTrue(s.id >= 0 && s.xCoordinates.length >= 3);
        }

        Vector artists = db.listArtists();
        assertEquals(14, artists.size());
        int saturday = 0;
        for (int i = 0; i < artists.size(); i++) {
            Artist a = (Artist) artists.elementAt(i);
            // An artist's stageId must match the id of the stage record that its stageRecordId
            // points to.
            assertEquals(a.title, a.stageId, db.readStage(a.stageRecordId).id);
            assertEquals(a.title, a.dayIndex == 1 ? "SAT" : "FRI", a.dayName);
            // dayIndex is 0 for Friday and 1 for Saturday, so this sum counts the Saturday
            // artists: 7 of the 14.
            saturday += a.dayIndex;
        }
        assertEquals(7, saturday);
        // a set after midnight before Theme.scheduleStart still belongs to Friday
        assertEquals("2:00-5:00", findArtist(artists, 107).timeRange);
        assertEquals(0, findArtist(artists, 107).dayIndex);

        assertEquals(6, db.listPois().size());
        assertEquals("140,600;200,600;200,660", db.findPoi(5).coordinates);

        Vector pages = db.listPages();
        assertEquals(4, pages.size());
        for (int i = 0; i < pages.size(); i++) {
            assertTrue(((Page) pages.elementAt(i)).description.indexOf("<br/>") >= 0);
        }
    }

    @Test
    public void reloadUpdatesInPlaceAndKeepsFavourites() throws Exception {
        RmsFixture.loadBundled();
        Artist fav = findArtist(db.listArtists(), 104);
        fav.setFavorite(true);
        db.updateArtist(fav);
        int stageRecord = db.findStage(4).recordId;
        int poiRecord = db.findPoi(3).recordId;

        // Loading again must neither duplicate records nor drop the favourite set above.
        RmsFixture.loadBundled();

        assertEquals(14, db.listArtists().size());
        assertEquals(5, db.countStages());
        assertEquals(6, db.listPois().size());
        assertEquals(4, db.listPages().size());
        assertTrue(db.readArtist(fav.recordId).isFavorite());
        assertEquals(1, db.listFavoriteArtists().size());
        // Equal record ids show that the stage and POI were overwritten, not deleted and added
        // again.
        assertEquals(stageRecord, db.findStage(4).recordId);
        assertEquals(poiRecord, db.findPoi(3).recordId);
    }

    @Test
    public void getTextReadsTheElementOrFailsOnChildren() throws Exception {
        XmlReader r = new XmlReader();
        r.setInput(new StringReader("<a><b>x &amp; y</b><c><d/></c></a>"));
        r.next();
        r.next();
        // After two next() calls the parser sits on <b>. getText returns the entity-decoded text
        // and leaves the parser on </b>.
        assertEquals("x & y", r.getText());
        assertEquals(XmlPullParser.END_TAG, r.getEventType());
        r.next();
        try {
            // The next event is <c>, which holds the element <d/>, so getText throws a
            // DataException that wraps the parser's exception and carries its message.
            r.getText();
            fail();
        } catch (DataException e) {
            assertTrue(e.cause instanceof XmlPullParserException);
            assertEquals(e.cause.getMessage(), e.getMessage());
        }
    }

    private static Artist findArtist(Vector artists, int id) {
        for (int i = 0; i < artists.size(); i++) {
            if (((Artist) artists.elementAt(i)).id == id) return (Artist) artists.elementAt(i);
        }
        return null;
    }
}
