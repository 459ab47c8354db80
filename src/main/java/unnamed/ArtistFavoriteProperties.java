/*
 * Answers named display properties for one favourite artist entry: upper-cased texts, optionally
 * cut to the screen width, icon file names, style class names and a live countdown to the set's
 * start. The constructor fixes the time state and looks up the stage once, so everything except
 * the countdown reflects the moment the object was built. Class names depend on that state and on
 * whether the stage colour is white; unknown names give null.
 */
package unnamed;

import javax.microedition.lcdui.Font;

public final class ArtistFavoriteProperties extends DataProvider {

    public Artist artist;
    private Stage stage;
    // -1: already played, 0: playing now, 1: still to come
    private int timeState;
    /**
     * When set, the artist name, time and stage texts pass through truncateToWidth.
     */
    private final boolean truncateText;

    public ArtistFavoriteProperties(Artist artist) {
        this(artist, false);
    }

    public ArtistFavoriteProperties(Artist artist, boolean truncate) {
        this.artist = artist;
        truncateText = truncate;
        // Read only here; later calls never refresh it, unlike remainingText, which reads the
        // clock on every call.
        timeState = artist.getTimeState();
        try {
            stage = GlobalState.database.readStage(artist.stageRecordId);
        } catch (DataException exc) {
            exc.printStackTrace();
            // A stage that cannot be read shows as an unnamed stage in the first colour.
            stage = new Stage();
            stage.title = "";
            stage.priority = 1;
        }
    }

    protected final Object getProperty(String name) {
        if ("artistName".equals(name)) {
            return this.truncateText ? truncateToWidth(artist.title.toUpperCase()) : artist.title.toUpperCase();
        } else if ("artistId".equals(name)) {
            return String.valueOf(artist.recordId);
        } else if ("artistTime".equals(name)) {
            return this.truncateText ? truncateToWidth(artist.timeRange) : artist.timeRange;
        } else if ("artistStage".equals(name)) {
            return this.truncateText ? truncateToWidth(stage.title) : stage.title;
        } else if ("artistBio".equals(name)) {
            return artist.bio;
        } else if ("artistFavorite".equals(name)) {
            // An upcoming set (state 1) gets no icon here and falls through to the final null.
            if (timeState == 0) {
                return "favorite_playing.png";
            } else if (timeState == -1) {
                return "favorite_passed.png";
            }
        } else {
            // The countdown text and the state image are shown alternately, the text only for
            // upcoming sets.
            if ("remainingTextVisible".equals(name)) {
                return timeState == 1 ? "true" : "false";
            } else if ("remainingImageVisible".equals(name)) {
                return timeState == 1 ? "false" : "true";
            } else if ("remainingText".equals(name)) {
                long time = System.currentTimeMillis();
                // Milliseconds until the set starts, cut to whole minutes; a start already passed
                // gives a negative value, which takes the minutes branch.
                long range = artist.startTime - time;
                long minutes = range / 60000L;
                int fixedMinutes = FixedPointMath.toFixed((int) minutes);
                // Under an hour prints whole minutes, so 45 gives "45m"; under a day prints hours
                // with one decimal, so 150 minutes, which is 2.5 hours, takes the form 2.5h;
                // otherwise days the same way.
                if (minutes < 60L) {
                    return new StringBuffer(String.valueOf(FixedPointMath.fixedToInt(FixedPointMath.truncateFixed(fixedMinutes)))).append("m").toString();
                } else if (minutes < 1440L) {
                    return new StringBuffer(String.valueOf(formatDuration(FixedPointMath.divideFixed(fixedMinutes, FixedPointMath.toFixed(60))))).append("h").toString();
                } else {
                    return new StringBuffer(String.valueOf(formatDuration(FixedPointMath.divideFixed(fixedMinutes, FixedPointMath.toFixed(1440))))).append("d").toString();
                }
            } else if ("favoriteTimeRemaining".equals(name)) {
                // A white stage colour selects a separate class name, here and in the class
                // lookups below.
                return Theme.colorName(stage.priority).equals("white") ? "favoriteTimeRemainingWhite" : "favoriteTimeRemaining";
            } else if ("nameClass".equals(name)) {
                if (timeState == -1) {
                    return "favoritePastName";
                } else if (timeState == 0) {
                    return (Theme.colorName(stage.priority).equals("white")) ? "favoriteStageWhiteCurrent" : "favoriteNowName";
                } else if (timeState == 1) {
                    return Theme.colorName(stage.priority).equals("white") ? "favoriteFutureNameWhite" : "favoriteFutureName";
                }
            } else if ("stageClass".equals(name)) {
                if (timeState == -1) {
                    return "favoriteStagePast";
                } else if (timeState == 0) {
                    // Non-white stages get a class built from the colour name, the same for
                    // current and upcoming sets.
                    return (Theme.colorName(stage.priority).equals("white")) ?
                            "favoriteStageWhiteCurrent" : "favoriteStage" + Theme.colorName(stage.priority);
                } else if (timeState == 1) {
                    return (Theme.colorName(stage.priority).equals("white")) ?
                            "favoriteStageWhiteCurrent" : "favoriteStage" + Theme.colorName(stage.priority);
                }
            } else if ("timeClass".equals(name)) {
                if (timeState == -1) {
                    return "favoritePastTime";
                } else if (timeState == 0) {
                    return Theme.colorName(stage.priority).equals("white") ? "favoriteStageWhiteCurrent" : "favoriteNowTime";
                } else if (timeState == 1) {
                    return Theme.colorName(stage.priority).equals("white") ? "favoriteFutureTimeWhite" : "favoriteFutureTime";
                }
            } else if ("favlistStyle".equals(name)) {
                // The minimum size is 65 on large screens and 44 otherwise, with 10 of horizontal
                // padding on each side.
                return new StringBuffer("min-size:0 ").append(Theme.isLargeScreen() ? 65 : 44).append(";").append("padding:0 10 0 10").toString();
            }
        }
        return null;
    }

    /**
     * Builds the integer part, a dot, then the tenths digit (fracPart gives ten-thousandths, so
     * 2.05 gives 500 and the digit 0).
     */
    private static String formatDuration(int value) {
        return new StringBuffer(String.valueOf(
                FixedPointMath.fixedToInt(FixedPointMath.truncateFixed(value))))
                .append(".")
                .append(FixedPointMath.fracPart(value) / 1000)
                .toString();
    }

    // Cuts the text to the longest prefix that fits the screen width minus a margin
    private static String truncateToWidth(String text) {
        // Stays empty when not even the first character fits.
        String result = "";
        int length = text.length();
        Font font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);

        // Every prefix is measured and the last one that fits wins, so the cost grows with the
        // square of the text length; the limit is the engine width less 50.
        for(int end = 1; end <= length; ++end) {
            if (font.stringWidth(text.substring(0, end)) <= DisplayHolder.getEngine().getWidth() - 50) {
                result = text.substring(0, end);
            }
        }

        return result;
    }
}
