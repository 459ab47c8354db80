/*
 * Tests StorageManager on a fresh in-memory database each time, several of them with the bundled
 * data loaded. Saving again with an existing feed id overwrites the record and returns -1. Deletes
 * take feed ids. The lookups and filters, such as favourites, per-stage artists, priorities with
 * wrap-around and POI types, must agree with the bundled counts. Tweets are trimmed to the newest
 * 25.
 */
package unnamed;

import static org.junit.Assert.*;

import java.util.Vector;

import org.junit.Before;
import org.junit.Test;

public class StorageManagerTest {

    private StorageManager db;

    @Before
    public void setUp() {
        // Each test starts from empty record stores.
        db = RmsFixture.freshDatabase();
    }

    @Test
    public void insertGivesRecordIdAndResaveOverwritesIt() {
        NewsItem news = news(7, "old");
        int newsRec = db.saveNews(news);
        assertEquals(newsRec, db.readNews(newsRec).recordId);
        // A second save with feed id 7 returns -1 and overwrites the first record, so the count
        // stays 1 and the title reads "new".
        assertEquals(-1, db.saveNews(news(7, "new")));
        assertEquals(1, db.listNews().size());
        assertEquals("new", db.readNews(newsRec).title);

        Page page = new Page();
        page.id = 3;
        page.title = "T";
        page.description = "<b>x</b>";
        int pageRec = db.savePage(page);
        // Saving the same page object again after a change also overwrites it instead of
        // inserting.
        page.title = "T2";
        assertEquals(-1, db.savePage(page));
        assertEquals("T2", db.readPage(pageRec).title);
        assertEquals(pageRec, db.readPage(pageRec).recordId);

        Poi poi = new Poi();
        poi.id = 9;
        poi.name = "Bar";
        int poiRec = db.savePoi(poi);
        assertEquals(-1, db.savePoi(poi));
        assertEquals(1, db.listPois().size());
        assertEquals(poiRec, db.getPoi(poiRec).getRecordId());
        // The url was never set, yet it reads back as "".
        assertEquals("", db.getPoi(poiRec).url);

        // An unknown key gives -1; a second save for key 4 replaces the first value, and key 2 is
        // stored separately.
        assertEquals(-1, db.getTimeByKey(4));
        db.saveTime(100L, 4);
        db.saveTime(200L, 4);
        db.saveTime(300L, 2);
        assertEquals(200L, db.getTimeByKey(4));
        assertEquals(300L, db.getTimeByKey(2));
    }

    @Test
    public void removeEntriesDeleteByFeedId() throws Exception {
        RmsFixture.loadBundled();
        // Taken from stage 2 before the deletions, to show that records not deleted survive them.
        Artist kept = (Artist) db.listArtistsByStage(db.findStage(2).recordId).elementAt(0);
        // The delete calls take feed ids; news 99 does not exist, since loadBundled loads no news.
        db.deleteArtist(101);
        db.deleteStage(3);
        db.deletePoi(2);
        db.deletePage(6);
        db.deleteNews(99);
        assertEquals(13, db.listArtists().size());
        assertEquals(4, db.countStages());
        assertNull(db.findStage(3));
        assertEquals(5, db.listPois().size());
        assertNull(db.findPoi(2));
        assertEquals(3, db.listPages().size());
        assertEquals(kept.title, db.readArtist(kept.recordId).title);
    }

    @Test
    public void listsAndLookups() throws Exception {
        RmsFixture.loadBundled();
        Vector all = db.listArtists();
        for (int i = 0; i < all.size(); i++) {
            Artist a = (Artist) all.elementAt(i);
            // Marks three artists as favourites and writes each one back, so the favourites list
            // must return exactly these three.
            if (a.id == 101 || a.id == 107 || a.id == 110) {
                a.setFavorite(true);
                db.updateArtist(a);
            }
        }
        Vector favs = db.listFavoriteArtists();
        assertEquals(3, favs.size());
        int saturday = 0;
        for (int i = 0; i < favs.size(); i++) {
            saturday += ((Artist) favs.elementAt(i)).getDayIndex();
        }
        // The day indices of the three favourites must sum to 1.
        assertEquals(1, saturday);

        Vector stages = db.listStages();
        int total = 0;
        for (int i = 0; i < stages.size(); i++) {
            Stage s = (Stage) stages.elementAt(i);
            Vector onStage = db.listArtistsByStage(s.recordId);
            for (int j = 0; j < onStage.size(); j++) {
                assertEquals(s.id, ((Artist) onStage.elementAt(j)).stageId);
            }
            total += onStage.size();
        }
        // Every artist listed under a stage carries that stage's feed id, and the per-stage totals
        // add up to all artists, so none is missing.
        assertEquals(all.size(), total);

        // next and previous stage as AppController steps them, wrapping at both ends
        int count = db.countStages();
        Stage s = db.findStageByPriority(1);
        for (int i = 0; i < count; i++) {
            // Steps forward count times from priority 1, wrapping past count back to 1, so it must
            // end at priority 1 again.
            s = db.findStageByPriority(s.priority + 1 > count ? 1 : s.priority + 1);
        }
        assertEquals(1, s.priority);
        // Stepping back from priority 1 wraps to count, the last stage.
        assertEquals("Club Dome", db.findStageByPriority(s.priority - 1 <= 0 ? count : s.priority - 1).title);

        assertEquals(5, db.listUniquePois().size());
        for (int type = 0; type <= 1; type++) {
            Vector partners = db.listPoisByType(type);
            // Each of types 0 and 1 has two POIs, and every POI returned has the requested type.
            assertEquals(2, partners.size());
            for (int i = 0; i < partners.size(); i++) {
                assertEquals(type, ((Poi) partners.elementAt(i)).getType());
            }
        }
    }

    @Test
    public void tweetsAreTrimmedToTheNewest25() {
        // Thirty tweets with ids 16000000001 to 16000000030; trimming keeps the 25 newest, so the
        // smallest id left is 16000000006, which the sort puts first.
        for (int i = 1; i <= 30; i++) {
            Tweet t = new Tweet();
            t.id = 16000000000L + i;
            t.author = "";
            t.text = "tweet " + i;
            t.authorImageUrl = "";
            db.saveTweet(t);
        }
        db.trimTweets();
        Vector tweets = SlideEffect.sortVector(db.listTweets(), new TweetIdComparator(), true);
        assertEquals(25, tweets.size());
        assertEquals(16000000006L, ((Tweet) tweets.elementAt(0)).id);
    }

    /**
     * Builds a news item with empty url and description for the save tests.
     */
    private static NewsItem news(int id, String title) {
        NewsItem r = new NewsItem();
        r.id = id;
        r.title = title;
        r.url = "";
        r.description = "";
        return r;
    }
}
