/*
 * Holds one artist's block on a timeline: its x range, name and time texts cut to fit the block
 * width in a small bold system font, and the name of a colour image. A static helper creates a
 * Loadable from a class name.
 */
package unnamed;

import javax.microedition.lcdui.Font;

public class TimelineItem {

    // data
    public Artist entry;

    // layout vars
    public int x;
    public int width;
    public int y;
    int padding = 5;
    String nameText;
    String detailText;
    private int margin = 5;
    
    String imageName;

    public TimelineItem(Artist entry, int x, int endX, int colorNr) {
        this.entry = entry;
        this.x = x;
        this.width = endX - x;

        // The text width is the block width minus padding and margin. For example, a block from 10
        // to 110 leaves 100 - 5 - 5 = 90 pixels.
        int numPixWidth = this.width - padding - margin;
        nameText = TimelineItem.truncate(entry.title, numPixWidth, Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL));
        detailText = TimelineItem.truncate("" + DateHelper.formatTime(entry.startTime) + "-" + DateHelper.formatTime(entry.endTime), numPixWidth, Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL));
        this.imageName = Theme.colorName(colorNr);
    }

    private static String truncate(String s, int pixWidth, Font font) {
        String truncated = "";
        int len = s.length();
        // Keeps the longest prefix that fits. Every prefix is measured, so the cost grows with the
        // text length, and if not even one character fits, the result is an empty string.
        for (int i = 1; i <= len; i++) {
            String prefix = s.substring(0, i);
            if (font.stringWidth(prefix) <= pixWidth) {
                truncated = s.substring(0, i);
            }
        }
        return truncated;
    }

    public static Loadable instantiate(String className) {
        // Failure to find, create or access the class yields null, but a class that is not a
        // Loadable still throws ClassCastException.
        try {
            return (Loadable) Class.forName(className).newInstance();
        } catch (InstantiationException ex) {
            return null;
        } catch (IllegalAccessException ex) {
            return null;
        } catch (ClassNotFoundException ex) {
            return null;
        }
    }

    private TimelineItem() {}

}
