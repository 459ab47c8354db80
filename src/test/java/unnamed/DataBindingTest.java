/*
 * Checks the strings that property sources return for binding names when given artists, stages,
 * POIs and help pages. It also checks how an ItemList bound to a DataProvider's "rows" collection
 * follows adds, removals and clears. Each test starts from a fresh database, because the artist
 * helper saves its stage there to get a record id.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayInputStream;

import org.junit.Before;
import org.junit.Test;

/** Binding rules: provider properties and list notifications from a DataProvider to an ItemList. */
public class DataBindingTest {

    @Before
    public void setUp() {
        RmsFixture.freshDatabase();
        DisplayHolder.factory = new ItemFactory(null);
    }

    /**
     * Builds an artist one hour long, starting startsInMs from now, on a saved stage whose id and
     * priority both equal stagePriority.
     */
    private static Artist artist(int stagePriority, long startsInMs) {
        Stage stage = new Stage();
        stage.id = stagePriority;
        stage.title = stage.description = "Tent";
        stage.priority = stagePriority;
        stage.parseCoordinates("");
        Artist a = new Artist();
        a.title = a.bio = a.timeRange = "Act";
        GlobalState.database.saveStage(stage);
        a.stageRecordId = stage.recordId;
        a.startTime = System.currentTimeMillis() + startsInMs;
        a.endTime = a.startTime + 3600000L;
        return a;
    }

    private static Object fav(int stagePriority, long startsInMinutes, String name) {
        // The extra 30 seconds keep the remaining time inside the named minute while the test
        // runs; for example, 50 minutes becomes 50.5 and still reads as 50m.
        return new ArtistFavoriteProperties(artist(stagePriority, startsInMinutes * 60000L + 30000L)).getBoundValue(name);
    }

    @Test
    public void favouriteStateTextsAndStageClasses() {
        assertEquals("50m", fav(4, 50, "remainingText"));
        assertEquals("2.5h", fav(4, 150, "remainingText"));
        // 123.5 minutes is about 2.06 hours, shown as 2.0h, so the value is cut to one decimal
        // rather than rounded.
        assertEquals("2.0h", fav(4, 123, "remainingText"));
        assertEquals("1.0d", fav(4, 1440, "remainingText"));
        assertEquals("favoriteStagered", fav(4, 50, "stageClass"));
        assertEquals("favoriteFutureNameWhite", fav(6, 50, "nameClass"));
        // Starting about 9.5 minutes ago, the set is playing: the remaining text is hidden and the
        // playing icon is shown.
        assertEquals("false", fav(4, -10, "remainingTextVisible"));
        assertEquals("favorite_playing.png", fav(4, -10, "artistFavorite"));

        assertEquals("iltListLeftred", new ArtistListPropertySource(artist(4, 0)).getBoundValue("leftClass"));
        assertEquals("artistListTextWhiteBg", new ArtistListPropertySource(artist(6, 0)).getBoundValue("artistTextClass"));
        assertEquals("color: #fd4f08", new ArtistListPropertySource(artist(2, 0)).getBoundValue("stageStyle"));
        Stage stage = new Stage();
        stage.priority = 1;
        // StagePropertySource is given an unsaved stage with only its priority set.
        assertEquals("iltStageLeftgreen", new StagePropertySource(stage).getBoundValue("leftClass"));
    }

    @Test
    public void urlAndNextPageFlags() {
        Poi poi = new Poi();
        // An empty url counts as no url.
        poi.url = "";
        assertEquals("false", new PoiPropertySource(poi).getBoundValue("hasUrl"));
        poi.url = "http://example.org/";
        assertEquals("true", new PoiPropertySource(poi).getBoundValue("hasUrl"));
        assertEquals("true", new HelpPageContent(null, 5).getBoundValue("nextPageVisible"));
        assertEquals("false", new HelpPageContent(null, 6).getBoundValue("nextPageVisible"));
    }

    /**
     * Answers every key with the same name, which the renderer's @{name} shows.
     */
    private static DataProvider row(final String name) {
        return new DataProvider() {
            protected Object getProperty(String key) {
                return name;
            }
        };
    }

    private static String rows(ItemList list) {
        String s = "";
        for (Component r = list.getFirstChild(); r != null; r = r.nextSibling) {
            s += ((TextItem) r.getFirstChild()).getText();
        }
        return s;
    }

    @Test
    public void listFollowsAddRemoveAndClear() {
        DataProvider model = new DataProvider();
        DataProvider a = row("a"), b = row("b"), c = row("c");
        model.addItem("rows", a);
        ItemList list = (ItemList) DisplayHolder.loadComponent(new ByteArrayInputStream(
                "<list items='@{rows}'><renderer><menuitem><text>@{name}</text></menuitem></renderer></list>".getBytes()), model);
        list.bind(model);
        // Item a, added before loading, is rendered once the list is bound.
        assertEquals("a", rows(list));
        model.addItem("rows", b);
        model.addItem("rows", c);
        // Items added to another collection do not reach this list.
        model.addItem("other", row("x"));
        assertEquals("abc", rows(list));
        model.removeItem("rows", b);
        assertEquals("ac", rows(list));
        model.clearItems("rows");
        assertEquals("", rows(list));
        model.addItem("rows", c);
        model.addItem("rows", a);
        // After a clear, new items follow insertion order, c then a, with no sorting.
        assertEquals("ca", rows(list));
    }
}
