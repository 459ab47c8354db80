/*
 * Answers named display properties for one artist in the full list: upper-cased title and stage,
 * day and time texts, favourite icons, a bundled picture scaled to the screen width, and style
 * classes and a colour style taken from the stage's priority. The stage is looked up once in the
 * constructor; names it does not know give null.
 */
package unnamed;

import java.io.IOException;

import javax.microedition.lcdui.Image;

public final class ArtistListPropertySource extends DataProvider {

    /**
     * Kept as Object constants and compared with equals on the constant, so a null name never
     * matches.
     */
    private static final Object TEXT_CLASS_KEY = "artistTextClass";
    private static final Object STYLE_KEY = "stageStyle";
    private Artist artist;
    private Stage stage;

    public ArtistListPropertySource(Artist artist) {
        this.artist = artist;
        // The stage is read once; a stage that cannot be read shows as an unnamed stage in the
        // first colour.
        try {
            this.stage = GlobalState.database.readStage(artist.stageRecordId);
        } catch (DataException exc) {
            exc.printStackTrace();
            this.stage = new Stage();
            this.stage.title = "";
            this.stage.priority = 1;
        }
    }

    protected final Object getProperty(String name) {
        if ("artistName".equals(name)) {
            // Titles and stage names are upper-cased on every call.
            return artist.title.toUpperCase();
        } else if ("artistId".equals(name)) {
            return String.valueOf(artist.recordId);
        } else if ("artistDateTime".equals(name)) {
            // Joins dayName, a space and timeRange; a null dayName prints as "null".
            return new StringBuffer(String.valueOf(artist.dayName)).append(" ").append(artist.timeRange).toString();
        } else if ("artistDay".equals(name)) {
            return artist.dayName;
        } else if ("artistTime".equals(name)) {
            // artistTime and artistStageTime return the same value.
            return artist.timeRange;
        } else if ("artistStageTime".equals(name)) {
            return artist.timeRange;
        } else if ("artistStage".equals(name)) {
            return stage.title.toUpperCase();
        } else if ("artistBio".equals(name)) {
            return artist.bio;
        } else if ("artistFavorite".equals(name)) {
            // The favorite flag picks the on or off icon.
            return artist.favorite ? "favorite_on.png" : "favorite_off.png";
        } else if ("artistFavoriteTitle".equals(name)) {
            return artist.favorite ? "favorite_on_yellow_right.png" : "favorite_off_yellow_right.png";
        } else if ("artistImage".equals(name)) {
            try {
                String path;
                // An empty image path is used as it stands, giving the resource path "/img/".
                if (artist.image.equals("")) {
                    path = artist.image;
                } else {
                    // use the bundled "artists/<file>.jpg" copy of the image
                    path = new StringBuffer("artists").append(artist.image.substring(artist.image.lastIndexOf('/'))).toString();
                    // Swaps the extension for .jpg: an image "pics/band.png" becomes
                    // "artists/band.jpg" and then "/img/artists/band.jpg".
                    path = new StringBuffer(String.valueOf(path.substring(0, path.lastIndexOf('.')))).append(".jpg").toString();
                }

                Image source = Image.createImage(new StringBuffer("/img/").append(path).toString());
                // Scaled to the screen width; a missing or unreadable resource logs the error and
                // gives null.
                return PictureAnimationTask.scaleImageWidth(source, DisplayHolder.getEngine().getWidth());
            } catch (IOException exc) {
                exc.printStackTrace();
                return null;
            }
        } else if ("leftClass".equals(name)) {
            // Large screens insert "Double", so the class reads iltListDoubleLeft followed by the
            // colour name; center and right follow the same pattern.
            return "iltList" + (Theme.isLargeScreen() ? "Double" : "") + "Left" + Theme.colorName(stage.priority);
        } else if ("centerClass".equals(name)) {
            return "iltList" + (Theme.isLargeScreen() ? "Double" : "") + "Center" + Theme.colorName(stage.priority);
        } else if ("rightClass".equals(name)) {
            return "iltList" + (Theme.isLargeScreen() ? "Double" : "") + "Right" + Theme.colorName(stage.priority);
        } else if (TEXT_CLASS_KEY.equals(name)) {
            return Theme.colorName(stage.priority).equals("white") ? "artistListTextWhiteBg" : "artistListText";
        } else if (STYLE_KEY.equals(name)) {
            // An inline style whose colour is the hex form of the stage colour.
            return new StringBuffer("color: ").append(Theme.colorHex(stage.priority)).toString();
        } else {
            return null;
        }
    }
}
