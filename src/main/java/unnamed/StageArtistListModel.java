/*
 * Supplies image names and style text for one stage's artist-list rows, each looked up by key and
 * derived from the stage's priority. getProperty builds a fresh String on every call, so a change
 * to stage.priority shows on the next lookup. The stage image indexes Theme.colorNames directly
 * and lower-cases the name, while the other keys pass the priority to Theme.colorName.
 */
package unnamed;

public final class StageArtistListModel extends DataProvider {
    /**
     * Keys are compared with equals, so any String with the same text matches these constants.
     */
    private static final Object stageImageKey = "stageImage";
    private static final Object leftArrowImageKey = "leftArrowImage";
    public final Stage stage;
    private static final Object centerClassKey = "centerClass";
    private static final Object rightArrowImageKey = "rightArrowImage";
    private static final Object buttonLeftStyleKey = "buttonLeftStyle";
    private static final Object buttonRightStyleKey = "buttonRightStyle";

    public StageArtistListModel(Stage stage) {
        this.stage = stage;
    }

    /**
     * Unknown keys resolve to null.
     */
    protected final Object getProperty(String key) {
        if (stageImageKey.equals(key)) {
            StringBuffer sb;
            (sb = new StringBuffer()).append("rooms_");
            // Expects a priority of 1 or more; Java's % keeps the sign, so 0 would give index -1.
            sb.append(Theme.colorNames[(this.stage.priority - 1) % Theme.colorNames.length].toLowerCase());
            // Priority 1 gives "rooms_" plus the first colour name in lower case, then ".png".
            sb.append(".png");
            return sb.toString();
        } else if (leftArrowImageKey.equals(key)) {
            return new StringBuffer(String.valueOf(Theme.colorName(this.stage.priority))).append("_li_left_arrow.png").toString();
        } else if (centerClassKey.equals(key)) {
            return new StringBuffer("ilt").append(Theme.colorName(this.stage.priority)).append("Center").toString();
        } else if (rightArrowImageKey.equals(key)) {
            return new StringBuffer(String.valueOf(Theme.colorName(this.stage.priority))).append("_li_right_arrow.png").toString();
        } else if (buttonLeftStyleKey.equals(key)) {
            // Builds style text naming the same arrow image as the left arrow image key.
            return new StringBuffer("bg-image: url(").append(Theme.colorName(this.stage.priority)).append("_li_left_arrow.png)").toString();
        } else if (buttonRightStyleKey.equals(key)) {
            // Mirrors the right arrow image key inside a bg-image url(...) value.
            return new StringBuffer("bg-image: url(").append(Theme.colorName(this.stage.priority)).append("_li_right_arrow.png)").toString();
        } else {
            return null;
        }
    }
}
