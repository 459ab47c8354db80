/*
 * Paints the background of a list row for an artist favorite and chooses its images by the
 * artist's time state. State 0 draws a background and, over it, a progress bar whose length is the
 * elapsed share of the artist's start-to-end time. State 1 draws the background alone, and state
 * -1 draws dim images, over a colored background when the row is hovered. Any other state draws
 * nothing. Hovering swaps the color-prefixed images, chosen by the stage priority, with the plain
 * btn images.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Represents a favorite item in a list container.
 */
public final class FavoriteListItem extends Item {

    /**
     * Stays false through the whole first paint and is set at its end, so each block below that
     * tests it computes its values exactly once. timeState and barEnd are never refreshed
     * afterwards, so the bar keeps the length it had on the first paint.
     */
    private boolean initialized = false;
    private int contentWidth;
    private int contentHeight;

    private Artist artist;

    private int timeState;
    private int barEnd;
    private String iconPrefix;

    public FavoriteListItem() {
        super("favlistitem");
    }

    /**
     * Content size, entry, time state, color prefix and progress width are computed on the first paint
     * only and reused on every later paint.
     */
    public final void paintBackground(final Graphics g) {
        if (!this.initialized) {
            final Insets outerSpacing;
            final Insets innerSpacing;

            outerSpacing = getMargin();
            innerSpacing = getPadding();

            // Subtracts the margin and padding on both sides: a width of 240 with margins of 4 and
            // paddings of 6 gives 240 - 4 - 6 - 6 - 4 = 220.
            this.contentWidth = getWidth() - outerSpacing.left - innerSpacing.left - innerSpacing.right - outerSpacing.right;
            this.contentHeight = getHeight() - outerSpacing.top - innerSpacing.top - innerSpacing.bottom - outerSpacing.bottom;

            // The data provider must be an ArtistFavoriteProperties, or the cast throws
            // ClassCastException.
            this.artist = ((ArtistFavoriteProperties)getDataProvider()).artist;
            this.timeState = this.artist.getTimeState();

            try {
                // priority - 1 picks a color name, wrapping by modulo; a priority of 0 gives index -1 and
                // throws ArrayIndexOutOfBoundsException. If the read fails, the first colour is used.
                this.iconPrefix = Theme.colorNames[(GlobalState.database.readStage(this.artist.stageRecordId).priority - 1) % Theme.colorNames.length].toLowerCase();
            } catch (DataException e) {
                e.printStackTrace();
                this.iconPrefix = Theme.colorName(1);
            }
        }

        if (this.timeState == 0) {
            if (!this.initialized) {
                final long start = this.artist.startTime;
                final long end = this.artist.endTime;
                // The cast applies to the millisecond difference before the division by 100, so
                // that difference must fit in an int; 25 seconds after the start gives 25000 ms
                // and 250 tenths. A paint before startTime gives a negative elapsed value and so a
                // negative barEnd.
                final int elapsed = (int)(System.currentTimeMillis() - start) / 100;
                final int range;

                // Example: width 200, range 1000 and elapsed 250 give 1000 / 250 = 4.0 and 200 / 4.0 =
                // 50 for barEnd. range and elapsed must stay below 524288 tenths, about 14.5 hours, or
                // toFixed overflows. With a nonzero range, elapsed of 0 saturates the inner division
                // and barEnd comes out 0.
                range = (int)(end - start) / 100;

                // width scaled by the elapsed share of the time range: w / (range / elapsed)
                this.barEnd = FixedPointMath.fixedToInt(
                        FixedPointMath.divideFixed(
                                FixedPointMath.toFixed(this.contentWidth),
                                FixedPointMath.divideFixed(
                                        FixedPointMath.toFixed(range),
                                        FixedPointMath.toFixed(elapsed)
                                )
                        )
                );
            }

            final Image left;
            final Image right;
            final Image center;

            final Image leftBar;
            final Image rightBar;
            final Image centerBar;

            // Hovered rows use the color-prefixed images for the background and the plain btn
            // images for the bar. Unhovered rows swap the two sets, so the bar is always drawn
            // with the set the background does not use.
            if (isHovered()) {
                left = ImageCache.instance.loadImage("/img/" + this.iconPrefix + "_li_left" + Theme.scaleSuffix() + ".png");
                right = ImageCache.instance.loadImage("/img/" + this.iconPrefix + "_li_right" + Theme.scaleSuffix() + ".png");
                center = ImageCache.instance.loadImage("/img/" + this.iconPrefix + "_li_center" + Theme.scaleSuffix() + ".png");

                leftBar = ImageCache.instance.loadImage("/img/btn_li_left" + Theme.scaleSuffix() + ".png");
                rightBar = ImageCache.instance.loadImage("/img/btn_li_right" + Theme.scaleSuffix() + ".png");
                centerBar = ImageCache.instance.loadImage("/img/btn_li_center" + Theme.scaleSuffix() + ".png");
            } else {
                left = ImageCache.instance.loadImage("/img/btn_li_left" + Theme.scaleSuffix()  + ".png");
                right = ImageCache.instance.loadImage("/img/btn_li_right" + Theme.scaleSuffix()  + ".png");
                center = ImageCache.instance.loadImage("/img/btn_li_center" + Theme.scaleSuffix()  + ".png");

                leftBar = ImageCache.instance.loadImage("/img/" + this.iconPrefix + "_li_left" + Theme.scaleSuffix() + ".png");
                rightBar = ImageCache.instance.loadImage("/img/" + this.iconPrefix + "_li_right" + Theme.scaleSuffix() + ".png");
                centerBar = ImageCache.instance.loadImage("/img/" + this.iconPrefix + "_li_center" + Theme.scaleSuffix() + ".png");
            }

            // background
            g.drawImage(left, 2, 1, Graphics.TOP | Graphics.LEFT);
            // The center tile fills the gap between the caps. It starts at 2 plus the left cap
            // width, 1 pixel down, and is two pixels shorter than the content. With a content
            // width of 220 and caps 8 wide, it starts at 10 and is 202 wide, ending at 212, where
            // the right cap begins because that cap's right edge is anchored at 220.
            ImageCache.tileImage(g, center, 2 + left.getWidth(), 1, this.contentWidth - 2 - left.getWidth() - right.getWidth(), this.contentHeight - 1 - 1);
            g.drawImage(right, this.contentWidth, 1, Graphics.TOP | Graphics.RIGHT);

            // progress bar
            g.drawImage(leftBar, 2, 1, Graphics.TOP | Graphics.LEFT);
            // The bar ends at barEnd. Math.max below keeps the right cap from being drawn left of
            // the end of the left cap when barEnd is small.
            ImageCache.tileImage(g, centerBar, 2 + leftBar.getWidth(), 1, this.barEnd - 2 - leftBar.getWidth() - rightBar.getWidth(), this.contentHeight - 1 - 1);
            // The right cap is anchored by its left edge at barEnd minus its width, so its right
            // edge lands on barEnd.
            g.drawImage(rightBar, Math.max(this.barEnd - rightBar.getWidth(), 2 + leftBar.getWidth()), 1, Graphics.TOP | Graphics.LEFT);
        } else if (this.timeState == 1) {
            final Image left;
            final Image right;
            final Image center;

            if (isHovered()) {
                left = ImageCache.instance.loadImage("/img/" + this.iconPrefix + "_li_left" + Theme.scaleSuffix() + ".png");
                right = ImageCache.instance.loadImage("/img/" + this.iconPrefix + "_li_right" + Theme.scaleSuffix() + ".png");
                center = ImageCache.instance.loadImage("/img/" + this.iconPrefix + "_li_center" + Theme.scaleSuffix() + ".png");
            } else {
                left = ImageCache.instance.loadImage("/img/btn_li_left" + Theme.scaleSuffix()  + ".png");
                right = ImageCache.instance.loadImage("/img/btn_li_right" + Theme.scaleSuffix()  + ".png");
                center = ImageCache.instance.loadImage("/img/btn_li_center" + Theme.scaleSuffix()  + ".png");
            }

            g.drawImage(left, 2, 1, Graphics.TOP | Graphics.LEFT);
            ImageCache.tileImage(g, center, 2 + left.getWidth(), 1, this.contentWidth - 2 - left.getWidth() - right.getWidth(), this.contentHeight - 1 - 1);
            g.drawImage(right, this.contentWidth, 1, Graphics.TOP | Graphics.RIGHT);
        } else if (this.timeState == -1) {
            // The dim images below are drawn in both cases; when the row is hovered, they go on
            // top of the colored background painted here.
            if (isHovered()) {
                final Image left = ImageCache.instance.loadImage("/img/" + this.iconPrefix + "_li_left" + Theme.scaleSuffix() + ".png");
                final Image right = ImageCache.instance.loadImage("/img/" + this.iconPrefix + "_li_right" + Theme.scaleSuffix() + ".png");
                final Image center = ImageCache.instance.loadImage("/img/" + this.iconPrefix + "_li_center" + Theme.scaleSuffix() + ".png");
                g.drawImage(left, 2, 1, Graphics.TOP | Graphics.LEFT);
                ImageCache.tileImage(g, center, 2 + left.getWidth(), 1, this.contentWidth - 2 - left.getWidth() - right.getWidth(), this.contentHeight - 1 - 1);
                g.drawImage(right, this.contentWidth, 1, Graphics.TOP | Graphics.RIGHT);
            }

            final Image left = ImageCache.instance.loadImage("/img/dim_li_left" + Theme.scaleSuffix()  + ".png");
            final Image right = ImageCache.instance.loadImage("/img/dim_li_right" + Theme.scaleSuffix()  + ".png");
            final Image center = ImageCache.instance.loadImage("/img/dim_li_center" + Theme.scaleSuffix()  + ".png");
            g.drawImage(left, 2, 1, Graphics.TOP | Graphics.LEFT);
            ImageCache.tileImage(g, center, 2 + left.getWidth(), 1, this.contentWidth - 2 - left.getWidth() - right.getWidth(), this.contentHeight - 1 - 1);
            g.drawImage(right, this.contentWidth, 1, Graphics.TOP | Graphics.RIGHT);
        }

        // Set only after painting, so every first-paint block above saw it as false.
        if (!this.initialized) {
            this.initialized = true;
        }
    }

}
