/*
 * Answers named display properties for one point of interest: upper-cased name, id, description,
 * URL and whether one exists, an image scaled to the screen width, and an icon that depends on the
 * type. Unknown names give null.
 */
package unnamed;

import java.io.IOException;

import javax.microedition.lcdui.Image;

public final class PoiPropertySource extends DataProvider {

    public final Poi poi;

    public PoiPropertySource(Poi poi) {
        this.poi = poi;
    }

    protected final Object getProperty(String name) {
        if ("poiName".equals(name)) {
            return poi.name.toUpperCase();
        } else if ("poiId".equals(name)) {
            return String.valueOf(poi.recordId);
        } else if ("partnerImage".equals(name)) {
            try {
                // The image comes from the item's own path under /img/; failing to read it logs
                // the error and gives null.
                Image source = Image.createImage(new StringBuffer("/img/").append(poi.getImagePath()).toString());
                return PictureAnimationTask.scaleImageWidth(source, DisplayHolder.getEngine().getWidth());
            } catch (IOException exc) {
                exc.printStackTrace();
                return null;
            }
        } else if ("poiDescription".equals(name)) {
            return poi.description;
        } else if ("hasUrl".equals(name)) {
            // Null and empty URLs both count as absent.
            return poi.url != null && !poi.url.equals("") ? "true" : "false";
        } else if ("poiIcon".equals(name)) {
            // Partners (type 0) use the generic arrow; any other type uses the item's own image, as
            // poiIconVisible always answers "true".
            if (poi.type == 0) {
                return "list_arrow_oncolors.png";
            } else {
                return getProperty("poiIconVisible").equals("false") ? null : poi.getImagePath();
            }
        } else if ("poiIconVisible".equals(name)) {
            return "true";
        } else {
            // poiUrl returns the URL as stored, even when null.
            return "poiUrl".equals(name) ? poi.url : null;
        }
    }
}
