/*
 * A 768-pixel-square map is shown as a 3x3 grid of cached tiles, with the scroll position always
 * clamped by scrollTo. The constructor pairs each stage and POI that has at least three points
 * with a Polygon in parallel vectors. Arrows and drags pan; fire or a tap picks the shape under
 * the point, testing POIs first. paintContent draws only the visible tiles and asks the cache once
 * for each missing one. pendingCall is held until the first layout with a non-zero width.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * The map widget (tag "map"): a 3x3 grid of 256 px tiles that pans with the arrows and pointer
 * drags; picking a POI polygon opens the POI, picking a stage polygon opens the stage popup.
 */
public final class MapView extends FocusableComponent implements TileListener {

    /**
     * TILE times GRID gives the 768-pixel square that scrolling is clamped to; STEP is the pan
     * distance per arrow press or repeat.
     */
    private static final int TILE = 256;
    private static final int GRID = 3;
    private static final int SIZE = TILE * GRID;
    private static final int STEP = 25;

    /** Stop flag of the map's animation and timer (goBack stops both). */
    static final class Motion {
        boolean stopped;

        void stop() {
            stopped = true;
        }
    }

    TileCache cache;
    Image frame;
    Image sourceImage;
    final Motion animation = new Motion();
    final Motion timer = new Motion();
    PendingCall pendingCall;

    int scrollX, scrollY;
    // Tiles asked from the cache; a failed load stays null there and is not asked again.
    final boolean[] requested = new boolean[GRID * GRID];
    private int lastX, lastY, pressX, pressY;
    private boolean dragged;

    // Polygons with their records (Stage stages, Poi POIs), same indices.
    private final Vector stageShapes = new Vector();
    private final Vector stages = new Vector();
    private final Vector poiShapes = new Vector();
    private final Vector pois = new Vector();

    public MapView() {
        super("map");
        cache = new TileCache(GRID * GRID, 1);
        // The view registers itself as the cache's listener, and tileAdded answers with a refresh.
        cache.listener = this;
        try {
            Vector list = GlobalState.database.listStages();
            for (int i = 0; i < list.size(); i++) {
                Stage stage = (Stage) list.elementAt(i);
                add(stageShapes, stages, stage, stage.xCoordinates, stage.yCoordinates);
            }
            list = GlobalState.database.listPois();
            // One Stage object is reused only to parse each POI's coordinate string into x and y
            // arrays, which add then hands to a new Polygon.
            Stage scratch = new Stage();
            for (int i = 0; i < list.size(); i++) {
                Poi poi = (Poi) list.elementAt(i);
                scratch.parseCoordinates(poi.coordinates);
                add(poiShapes, pois, poi, scratch.xCoordinates, scratch.yCoordinates);
            }
        } catch (DataException e) {
            e.printStackTrace();
            // After a failed read every vector is emptied, so shapes and records stay
            // index-aligned and the map has no hotspots rather than a partial set.
            stageShapes.removeAllElements();
            stages.removeAllElements();
            poiShapes.removeAllElements();
            pois.removeAllElements();
        }
    }

    private static void add(Vector shapes, Vector records, Object record, int[] x, int[] y) {
        // A null array or one with fewer than three points is skipped in both vectors together,
        // keeping the indices matched.
        if (x != null && x.length >= 3) {
            shapes.addElement(new Polygon(x, y));
            records.addElement(record);
        }
    }

    /** Centres the map on the POI with this record id; an unknown id changes nothing. */
    void centerOnPoi(int poiId) {
        for (int i = 0; i < pois.size(); i++) {
            if (((Poi) pois.elementAt(i)).recordId == poiId) {
                Polygon p = (Polygon) poiShapes.elementAt(i);
                // The POI's centroid is aimed at the view centre; scrollTo clamps, so a POI near a
                // map edge lands off centre.
                scrollTo(p.centroidX - getWidth() / 2, p.centroidY - getHeight() / 2);
                refresh();
                return;
            }
        }
    }

    /** A tile arrived. */
    public void tileAdded() {
        if (cache != null) {
            refresh();
        }
    }

    private void scrollTo(int x, int y) {
        // For example, a 240-wide view scrolls x from 0 to 768-240=528. A view wider than 768 gets
        // a negative upper bound, and max turns it into 0.
        scrollX = Math.max(0, Math.min(x, SIZE - getWidth()));
        scrollY = Math.max(0, Math.min(y, SIZE - getHeight()));
    }

    public boolean handleKey(byte type, int code) {
        // Press (10) and repeat (12) pan; release (11) and unmapped codes fall through to the
        // superclass.
        if (type == 10 || type == 12) {
            int dx = code == 4 ? -STEP : code == 8 ? STEP : 0;
            int dy = code == 1 ? -STEP : code == 2 ? STEP : 0;
            // A direction code is consumed even at the map edge, where scrollTo leaves the
            // position unchanged.
            if (dx != 0 || dy != 0) {
                scrollTo(scrollX + dx, scrollY + dy);
                refresh();
                return true;
            }
            if (type == 10 && code == 16) {
                // Fire picks under the view centre, the spot where paintContent draws the
                // crosshair on devices without pointer motion.
                pick(getWidth() / 2, getHeight() / 2);
                return true;
            }
        }
        return super.handleKey(type, code);
    }

    public boolean handlePointer(byte type, int x, int y) {
        // The point arrives relative to the navigator root.
        for (Component c = this; c != null; c = c.parent) {
            x -= c.getX();
            y -= c.getY();
        }
        switch (type) {
            case 20:
                pressX = lastX = x;
                pressY = lastY = y;
                dragged = false;
                return true;
            case 22:
                // The map follows the finger: moving the pointer 10 px right lowers scrollX by 10,
                // before clamping.
                scrollTo(scrollX + lastX - x, scrollY + lastY - y);
                lastX = x;
                lastY = y;
                // Moving more than 5 px from the press marks a drag, which suppresses any later
                // tap (21) from picking.
                if (Math.abs(x - pressX) > 5 || Math.abs(y - pressY) > 5) {
                    dragged = true;
                }
                refresh();
                return true;
            case 23:
                // A release is consumed without action; picking waits for the tap event.
                return true;
            case 21:
                if (!dragged) {
                    pick(x, y);
                }
                return true;
        }
        return super.handlePointer(type, x, y);
    }

    /** x, y in view coordinates. POIs are tested before stages. */
    private void pick(int x, int y) {
        // Shapes are in map coordinates, so the scroll offset is added to the view point.
        x += scrollX;
        y += scrollY;
        for (int i = 0; i < poiShapes.size(); i++) {
            if (((Polygon) poiShapes.elementAt(i)).contains(x, y)) {
                // The boxed record id and "map" are passed as the arguments of the controller's
                // "poi" action.
                AppController.instance.invoke("poi", new Object[] {
                        new Integer(((Poi) pois.elementAt(i)).recordId), "map" });
                return;
            }
        }
        for (int i = 0; i < stageShapes.size(); i++) {
            if (((Polygon) stageShapes.elementAt(i)).contains(x, y)) {
                openStage((Stage) stages.elementAt(i));
                return;
            }
        }
    }

    /** Shows stage_popup.xml with the stage's artist playing now, then the next one. */
    private void openStage(Stage stage) {
        ArtistListModel rows = new ArtistListModel();
        try {
            Vector artists = SlideEffect.sortVector(
                    GlobalState.database.listArtistsByStage(stage.recordId),
                    new ArtistScheduleComparator(), true);
            boolean now = false, next = false;
            for (int i = 0; i < artists.size(); i++) {
                Artist a = (Artist) artists.elementAt(i);
                int state = a.getTimeState();
                // Only the first artist in time state 0 and the first in state 1 become rows, so
                // there are at most two; any other artist is skipped.
                if (state == 0 && !now) {
                    now = true;
                } else if (state == 1 && !next) {
                    next = true;
                } else {
                    continue;
                }
                rows.addItem("artistList", new ArtistFavoriteProperties(a, true));
            }
        } catch (DataException e) {
            // A failed read still shows the popup, with whatever rows were added before the
            // exception.
            e.printStackTrace();
        }
        DisplayHolder.showPopup("stage_popup.xml", new StagePopupModel(stage.recordId, rows));
    }

    protected void layoutContent() {
        // Re-clamping after a resize keeps the scroll inside the map for the new size.
        scrollTo(scrollX, scrollY);
        // The deferred call waits for a layout with a real width so it sees the view's size; it
        // runs once and is then cleared.
        if (pendingCall != null && getWidth() > 0) {
            pendingCall.run();
            pendingCall = null;
        }
    }

    public void paintContent(Graphics g) {
        // cache is read into a local once; a null cache paints nothing.
        TileCache c = cache;
        if (c == null) {
            return;
        }
        int w = getWidth();
        int h = getHeight();
        g.setColor(0);
        g.fillRect(0, 0, w, h);
        // For the visible tile range, scrollX 300 with width 240 gives columns 300/256=1 to
        // 539/256=2, capped at GRID-1.
        int lastCol = Math.min(GRID - 1, (scrollX + w - 1) / TILE);
        int lastRow = Math.min(GRID - 1, (scrollY + h - 1) / TILE);
        for (int ty = scrollY / TILE; ty <= lastRow; ty++) {
            for (int tx = scrollX / TILE; tx <= lastCol; tx++) {
                Image tile = c.getImage(tx, ty);
                if (tile != null) {
                    g.drawImage(tile, tx * TILE - scrollX, ty * TILE - scrollY,
                            Graphics.LEFT | Graphics.TOP);
                } else if (!requested[ty * GRID + tx]) {
                    requested[ty * GRID + tx] = true;
                    c.loadImageAsync(tx, ty);
                }
            }
        }
        GameEngine engine = DisplayHolder.getEngine();
        // The crosshair marks the point fire picks; it is drawn unless the device reports both
        // pointer and pointer-motion events.
        if (!(engine.hasPointerEvents() && engine.hasPointerMotionEvents())) {
            g.drawImage(ImageCache.instance.loadImage("/img/crosshair.png"), w / 2, h / 2,
                    Graphics.HCENTER | Graphics.VCENTER);
        }
    }
}
