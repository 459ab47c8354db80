/*
 * Paints the background of an artist list item, themed by the colour tied to the artist's stage
 * priority. The first paint caches the content size, the artist, its time state and the theme,
 * plus a progress offset for state 0; later paints reuse these. State 0 draws a full-width strip
 * and a progress bar up to the offset, with the theme and button image sets swapped when hovered.
 * State 1 draws a single strip. State -1 draws a dim strip, on top of a themed one when hovered.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class StagePopupListItem extends Item {
	
	/**
	 * Set at the end of the first paint. Before that the cached fields below are computed;
	 * afterwards they are reused as they are.
	 */
	private boolean initialized = false;
	
	private int itemWidth;
	private int contentHeight;
	private int barOffset;
	
	private Artist artist;
	private int state;
	private String theme;
	
	public StagePopupListItem() {
		super("stagepopuplistitem");
	}
	
	public final void paintBackground(Graphics g) {
		
		Image left, center, right;
		
		if (!initialized) {
			Insets margin = getMargin();
			Insets padding = getPadding();
			
			// Size inside margin and padding: width 200 with margin 4 and padding 6 on each side
			// gives 200 - 4 - 6 - 6 - 4 = 180.
			itemWidth = getWidth() - margin.left - padding.left - padding.right - margin.right;
			contentHeight = getHeight() - margin.top - padding.top - padding.bottom - margin.bottom;
			
			artist = ((ArtistFavoriteProperties) getDataProvider()).artist;
			
			// Only states 0, 1 and -1 are drawn; any other value paints nothing.
			state = artist.getTimeState();
			
			try {
				Stage stage = GlobalState.database.readStage(artist.stageRecordId);
				// priority 1 maps to the first color name, and the modulo wraps larger values. On
				// DataException the first colour is used.
				theme = Theme.colorNames[(stage.priority - 1) % Theme.colorNames.length].toLowerCase();				
			}
			catch (DataException e) {
				e.printStackTrace();
				theme = Theme.colorName(1);
			}
		}
		
		if (state == 0) {
			if (!initialized) {
				long startTime = artist.startTime;
				long endTime = artist.endTime;
				long now = System.currentTimeMillis();
				
				// Both spans are in units of 100 ms, taken from the artist's start time to its end
				// time and to now.
				int timespan = (int) (endTime - startTime) / 100;
				int elapsed = (int) ((now - startTime)) / 100;
				
				int total = FixedPointMath.toFixed(timespan);
				int current = FixedPointMath.toFixed(elapsed);
				
				// divideFixed gets the total span first and the elapsed part second. With a span
				// of 1000 units and 250 elapsed, the ratio is 4, and the offset below is itemWidth
				// divided by it, a quarter of the width.
				int ratio = FixedPointMath.divideFixed(total, current);

				int width = FixedPointMath.toFixed(itemWidth);
				barOffset = FixedPointMath.fixedToInt(FixedPointMath.divideFixed(width, ratio));
			}
					
			// When hovered, the theme images form the full strip and the button images form the
			// progress bar; when not hovered, the two sets swap.
			if (isHovered()) {	
				left = ImageCache.instance.loadImage("/img/" + theme + "_li_left.png");
				right = ImageCache.instance.loadImage("/img/" + theme + "_li_right.png");
				center = ImageCache.instance.loadImage("/img/" + theme + "_li_center.png");		
	
				Image leftBar = ImageCache.instance.loadImage("/img/btn_li_left.png");
				Image rightBar = ImageCache.instance.loadImage("/img/btn_li_right.png");
				Image centerBar = ImageCache.instance.loadImage("/img/btn_li_center.png");		
			
				g.drawImage(left, 2, 1, Graphics.LEFT | Graphics.TOP);
				// The center tile fills the space between the caps, starts 2 px in and 1 px down,
				// and is 2 px shorter than the content height.
				ImageCache.tileImage(g, center, 2 + left.getWidth(), 1, itemWidth - 2 - left.getWidth() - right.getWidth(), contentHeight - 1 - 1);	
				g.drawImage(right, itemWidth, 1, Graphics.TOP | Graphics.RIGHT);
		
				g.drawImage(leftBar, 2, 1, Graphics.LEFT | Graphics.TOP);
				ImageCache.tileImage(g, centerBar, 2 + leftBar.getWidth(), 1, barOffset - 2 - leftBar.getWidth() - rightBar.getWidth(), contentHeight - 1 - 1);	
				// The bar's right cap sits at the offset but never left of the left cap's end. An
				// offset of 10 with caps 6 and 8 px wide puts it at max(2, 8) = 8.
				g.drawImage(rightBar, Math.max(barOffset - rightBar.getWidth(), 2 + leftBar.getWidth()), 1, Graphics.LEFT | Graphics.TOP);
			}
			else {	
				left = ImageCache.instance.loadImage("/img/btn_li_left.png");
				right = ImageCache.instance.loadImage("/img/btn_li_right.png");
				center = ImageCache.instance.loadImage("/img/btn_li_center.png");		
	
				Image leftBar = ImageCache.instance.loadImage("/img/" + theme + "_li_left.png");
				Image rightBar = ImageCache.instance.loadImage("/img/" + theme + "_li_right.png");
				Image centerBar = ImageCache.instance.loadImage("/img/" + theme + "_li_center.png");		
			
				g.drawImage(left, 2, 1, Graphics.LEFT | Graphics.TOP);
				ImageCache.tileImage(g, center, 2 + left.getWidth(), 1, itemWidth - 2 - left.getWidth() - right.getWidth(), contentHeight - 1 - 1);	
				g.drawImage(right, itemWidth, 1, Graphics.TOP | Graphics.RIGHT);
		
				g.drawImage(leftBar, 2, 1, Graphics.LEFT | Graphics.TOP);
				ImageCache.tileImage(g, centerBar, 2 + leftBar.getWidth(), 1, barOffset - 2 - leftBar.getWidth() - rightBar.getWidth(), contentHeight - 1 - 1);	
				g.drawImage(rightBar, Math.max(barOffset - rightBar.getWidth(), 2 + leftBar.getWidth()), 1, Graphics.LEFT | Graphics.TOP);			
	
			}
		}
		
		else if (state == 1) {
			if (isHovered()) {	
				left = ImageCache.instance.loadImage("/img/" + theme + "_li_left.png");
				right = ImageCache.instance.loadImage("/img/" + theme + "_li_right.png");
				center = ImageCache.instance.loadImage("/img/" + theme + "_li_center.png");		
			}
			else {
				left = ImageCache.instance.loadImage("/img/btn_li_left.png");
				right = ImageCache.instance.loadImage("/img/btn_li_right.png");
				center = ImageCache.instance.loadImage("/img/btn_li_center.png");						
			}
			
			g.drawImage(left, 2, 1, Graphics.LEFT | Graphics.TOP);
			ImageCache.tileImage(g, center, 2 + left.getWidth(), 1, itemWidth - 2 - left.getWidth() - right.getWidth(), contentHeight - 1 - 1);	
			g.drawImage(right, itemWidth, 1, Graphics.TOP | Graphics.RIGHT);	
		}
		
		else if (state == -1) {
			
			if (isHovered()) {	
				left = ImageCache.instance.loadImage("/img/" + theme + "_li_left.png");
				right = ImageCache.instance.loadImage("/img/" + theme + "_li_right.png");
				center = ImageCache.instance.loadImage("/img/" + theme + "_li_center.png");		
			
				g.drawImage(left, 2, 1, Graphics.LEFT | Graphics.TOP);
				ImageCache.tileImage(g, center, 2 + left.getWidth(), 1, itemWidth - 2 - left.getWidth() - right.getWidth(), contentHeight - 1 - 1);	
				g.drawImage(right, itemWidth, 1, Graphics.TOP | Graphics.RIGHT);
			}
			
			// The dim strip is drawn in every case, after and on top of the themed strip painted
			// when hovered.
			left = ImageCache.instance.loadImage("/img/dim_li_left.png");
			right = ImageCache.instance.loadImage("/img/dim_li_right.png");
			center = ImageCache.instance.loadImage("/img/dim_li_center.png");

		
			g.drawImage(left, 2, 1, Graphics.LEFT | Graphics.TOP);
			ImageCache.tileImage(g, center, 2 + left.getWidth(), 1, itemWidth - 2 - left.getWidth() - right.getWidth(), contentHeight - 1 - 1);	
			g.drawImage(right, itemWidth, 1, Graphics.TOP | Graphics.RIGHT);
		}
		
		if (!initialized) {
			initialized = true;
		}
		
	}
}
