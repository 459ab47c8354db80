/*
 * Computes shared layout constants once, at class load: the schedule crosshair image, system font
 * heights, row sizes, single-entry color tables and the schedule start date. Row height depends on
 * isLargeScreen, which reads smallFontHeight, so the static block must set font heights before row
 * sizes. The color lookups map 1-based indexes onto fixed name and hex tables.
 */
package unnamed;

import java.io.IOException;
import java.util.Date;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Image;

public final class Theme {
    public static final String[] colorNames = {
        "Green", "Orange", "Yellow", "Red", "Blue", "White"
    };
    private static String[] colorHexes = {
        "7cb207", "fd4f08", "fbc10a", "da0015", "1992db", "ffffff"
    };
    public static final Date scheduleStart;
    public static final Image crosshairImage;
    public static final int smallFontHeight;
    private static int defaultFontHeight;
    public static final int rowHeight;
    public static final int[] highlightColors;
    public static final int[] darkColors;
    public static final int subtitleOffset;
    public static final int labelHeight;
    public static final int rowStride;
    
    static {
        try {
            Image.createImage("/img/crosshair.png");
        }
        catch (IOException e1) {
            e1.printStackTrace();
        }
        
        Image img = null;
        try {
            img = Image.createImage("/img/schedule_crosshair.png");
        }
        catch (IOException e) {
            e.printStackTrace();
        }
        // Null if the schedule crosshair could not be loaded, because the catch only prints the
        // trace.
        crosshairImage = img;
        
        final Font smallSysFont =
            Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
        smallFontHeight = smallSysFont.getHeight();
        
        final Font defaultSysFont =
            Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_MEDIUM);
        defaultFontHeight = defaultSysFont.getHeight();
        
        final Font largeSysFont =
            Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_LARGE);
        largeSysFont.getHeight();
        
        // isLargeScreen reads smallFontHeight, so this line must stay after it is assigned; a
        // small font taller than 20 px gives 63, otherwise 42.
        rowHeight = isLargeScreen() ? 63 : 42;
        scheduleStart = DateHelper.parseDate("2010-11-13 08:00:00");
        highlightColors = new int[] { 0xFFFFFF };
        darkColors = new int[] { 0x181818 };
        subtitleOffset = defaultFontHeight;
        labelHeight = smallFontHeight;
        // Each row takes its height plus a 5 px gap, giving 47 px normally and 68 px on large
        // screens.
        rowStride = rowHeight + 5;
    }
    
    
    // Given a 1-based color index, return the corresponding lowercase color
    // name.
    public static String colorName(int colorIndex) {
        // Index 7 wraps to "green", but index 0 gives -1 % 6 = -1 and throws
        // ArrayIndexOutOfBoundsException.
        return colorNames[((colorIndex - 1) % colorNames.length)].toLowerCase();
    }
    public static String colorHex(int colorIndex) {
        // Uses the same 1-based wrap as colorName; for example, index 4 gives "#da0015".
        return "#" + colorHexes[(colorIndex - 1) % colorHexes.length].toLowerCase();
    }
    
    // A tall system font indicates a high-resolution screen.
    public static boolean isLargeScreen() {
        // Compares against 40 after doubling, so the threshold is a small font over 20 px tall.
        if (smallFontHeight * 2 > 40) {
            return true;
        }
        return false;
    }
    public static String scaleSuffix() {
        // Added to image base names so that large screens load the double-size assets.
        return isLargeScreen() ? "_double" : "";
    }
}
