/*
 * Unit tests that build a MapView or a TimelineScreen directly instead of through the running
 * MIDlet. setUp gives each test an empty in-memory database and creates the GameEngine and
 * ItemFactory in DisplayHolder only once per JVM. Each test sets bounds, lays out and paints into
 * an offscreen Image. It then feeds key or pointer events and checks the scroll position, which
 * tiles were requested, and which detail or artist the event opens.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import javax.microedition.lcdui.Image;

import org.junit.Before;
import org.junit.Test;

public class MapScheduleTest {

    @Before
    public void setUp() {
        RmsFixture.freshDatabase();
        // The engine lives in static fields, so later tests in the same JVM reuse the first one.
        if (DisplayHolder.engine == null) {
            DisplayHolder.engine = new GameEngine();
            DisplayHolder.factory = new ItemFactory(null);
        }
    }

    /**
     * Renders the first nine tile-request flags as digits; for example "110000000" means only
     * tiles 0 and 1 have been requested.
     */
    private static String requested(MapView map) {
        String s = "";
        for (int i = 0; i < 9; i++) {
            s += map.requested[i] ? "1" : "0";
        }
        return s;
    }

    /**
     * Sends the same key code the given number of times, always with event type byte 10.
     */
    private static void keys(MapView map, int code, int times) {
        for (int i = 0; i < times; i++) {
            map.handleKey((byte) 10, code);
        }
    }

    @Test
    public void mapLoadsVisibleTilesAndClampsPanning() {
        MapView map = new MapView();
        map.setBounds(0, 0, 176, 200);
        map.layoutContent();
        map.paintContent(Image.createImage(176, 200).getGraphics());
        // The first paint at scroll 0,0 requests only tile 0.
        assertEquals("100000000", requested(map));
        // Three presses of code 4 followed by eight of code 8 must leave scrollX at 200, and the
        // next paint then also requests tile 1.
        keys(map, 4, 3);
        keys(map, 8, 8);
        assertEquals(200, map.scrollX);
        map.paintContent(Image.createImage(176, 200).getGraphics());
        assertEquals("110000000", requested(map));
        // Forty presses each overshoot the map, so scrolling clamps at the map size minus the
        // view: 768-176 = 592 across and 768-200 = 568 down.
        keys(map, 8, 40);
        keys(map, 2, 40);
        assertEquals(768 - 176, map.scrollX);
        assertEquals(768 - 200, map.scrollY);
        map.paintContent(Image.createImage(176, 200).getGraphics());
        // At the far corner, the last of the nine flags is set as well.
        assertEquals("110000001", requested(map));
    }

    @Test
    public void pickOnPartnerOpensItsDetail() {
        Stage stage = new Stage();
        stage.id = 1;
        stage.title = stage.description = "Tent";
        stage.priority = 1;
        // The stage covers the whole 768 by 768 map, so a pick anywhere lands in it unless a POI
        // is hit first.
        stage.parseCoordinates("0,0;768,0;768,768;0,768");
        GlobalState.database.saveStage(stage);
        Poi poi = new Poi();
        poi.id = 5;
        poi.name = "Bar";
        // The POI rectangle spans x 320..400 and y 260..320, so its centre is 360,290; centerOnPoi
        // puts that point in the middle of the view.
        poi.coordinates = "320,260;400,260;400,320;320,320";
        int recordId = GlobalState.database.savePoi(poi);

        AppController.instance.invoke("map", null);
        MapView map = (MapView) DisplayHolder.engine.board.currentScreen.getChild("map");
        // Gives the map its real size, which the centring arithmetic below depends on.
        GameEngine.updateLayout(DisplayHolder.engine, 176, 220);
        map.centerOnPoi(recordId);
        assertEquals(360 - map.getWidth() / 2, map.scrollX);
        assertEquals(290 - map.getHeight() / 2, map.scrollY);
        // Code 16 on the centred map picks the point under the centre, which lies inside the POI,
        // so the partner detail opens with the name upper-cased to "BAR".
        map.handleKey((byte) 10, 16);
        ScreenView shown = DisplayHolder.engine.board.currentScreen;
        assertEquals("BAR", ((TextItem) shown.getChild("partnerName")).getText());
    }

    /**
     * Stores an artist with its times given in hours (multiplied by 3600000 to get milliseconds)
     * and returns the record id.
     */
    private static int artist(int id, int stage, int fromHour, int toHour) {
        Artist a = new Artist();
        a.id = id;
        a.title = a.bio = a.dayName = a.timeRange = a.image = "A" + id;
        a.stageId = stage;
        a.startTime = fromHour * 3600000L;
        a.endTime = toHour * 3600000L;
        return GlobalState.database.saveArtist(a);
    }

    @Test
    public void timelineTapOpensTheArtistUnderThePoint() {
        for (int i = 0; i < 2; i++) {
            Stage stage = new Stage();
            stage.id = 3 - i;
            stage.title = stage.description = "S" + i;
            stage.priority = i + 1; // row order: id 3, then id 2
            stage.parseCoordinates("");
            GlobalState.database.saveStage(stage);
        }
        int first = artist(1, 3, 100, 101);
        int second = artist(2, 3, 101, 103);
        int lower = artist(3, 2, 100, 102);
        TimelineScreen timeline = new TimelineScreen();
        final int[] opened = new int[1];
        timeline.setListener(new EventSink() {
            public void openArtist(int artistId) {
                opened[0] = artistId;
            }
        });
        timeline.setBounds(0, 0, 176, 220);
        timeline.layoutContent();
        timeline.paintContent(Image.createImage(176, 220).getGraphics());
        // The y values fall inside the first and second rows, the second one Theme.rowStride
        // lower. The test requires x 170 to fall in hour 100 and x 190 in hour 101 of the first
        // row.
        int row1 = 24 + 5;
        int row2 = row1 + Theme.rowStride;
        int[][] taps = { { 170, row1, first }, { 190, row1, second }, { 300, row2, lower } };
        for (int i = 0; i < taps.length; i++) {
            // Reset before each tap, so that a tap that opens nothing fails instead of keeping the
            // previous id.
            opened[0] = -1;
            timeline.handlePointer((byte) 21, taps[i][0], taps[i][1]);
            assertEquals(taps[i][2], opened[0]);
        }
    }
}
