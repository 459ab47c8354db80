/*
 * Supplies a stage popup's display values by key: image names, a style class and a minimum-width
 * style, all chosen from a colour index. The constructor reads the stage's priority as that index
 * from the global database, then registers this provider as a dependent of the given artist list
 * and records the list as its source. getProperty and getImageName both depend on colorIndex being
 * set first.
 */
package unnamed;

import java.util.Vector;

public final class StagePopupModel extends DataProvider {
	private final static Object STAGE_IMAGE_KEY = "stageImage";
	private final static Object LEFT_IMAGE_KEY = "leftImage";
	private final static Object CENTER_CLASS_KEY = "centerClass";
	private final static Object WIDTH_STYLE_KEY = "widthStyle";
	private final static Object RIGHT_IMAGE_KEY = "rightImage";
	
	private final int stageId;
	private int colorIndex;
	
	public StagePopupModel(int stageId, ArtistListModel artistList) {
		this.stageId = stageId;
		try {
			// If the stage read fails, the error is printed and colorIndex is 1, the first colour.
			StorageManager manager = GlobalState.database;
			int stageId2 = stageId;
			Stage stage = manager.readStage(stageId2);
			colorIndex = stage.priority;
		} catch (DataException e) {
			e.printStackTrace();
			colorIndex = 1;
		}
		// Link this container to the provider
		DataProvider parent = artistList;
		DataProvider child = this;
		// A null list skips linking; the contains check stops the same pair being added twice, and
		// both vectors are created on first use.
		if (parent != null) {
			if (child.sources == null) {
				child.sources = new Vector<DataProvider>();
			}
			if (!child.sources.contains(parent)) {
				if (parent.dependents == null) {
					parent.dependents = new Vector<DataProvider>();
				}
				parent.dependents.addElement(child);
				child.sources.addElement(parent);
			}
		}
	}
	
	protected final Object getProperty(String key) {
		if (STAGE_IMAGE_KEY.equals(key)) {
			return getImageName();
		} else if (LEFT_IMAGE_KEY.equals(key)) {
			return new StringBuffer(String.valueOf(Theme.colorName(colorIndex))).append("_li_left.png").toString();
		} else if (CENTER_CLASS_KEY.equals(key)) {
			return new StringBuffer("ilt").append(Theme.colorName(colorIndex)).append("Center").toString();
		} else if (WIDTH_STYLE_KEY.equals(key)) {
			// Width is the stage image's pixel width plus 20, e.g. a 100-pixel image yields
			// "min-size: 120 0".
			int w = 20 + ImageCache.instance.loadImage(new StringBuffer("/img/").append(getImageName()).toString()).getWidth();
			System.out.println(new StringBuffer("XXXXX ").append(w).toString());
			return new StringBuffer("min-size: ").append(w).append(" 0").toString();
		} else if (RIGHT_IMAGE_KEY.equals(key)) {
			return new StringBuffer(String.valueOf(Theme.colorName(colorIndex))).append("_li_right.png").toString();
		} else if ("stageId".equals(key)) {
			return String.valueOf(stageId);
		}
		// Unknown keys give null.
		return null;
	}

	/**
	 * Builds rooms_<colour>.png; e.g. with four colour names, colorIndex 5 wraps to index 0, the
	 * same image as colorIndex 1.
	 */
	private String getImageName() {
		StringBuffer b;
		(b = new StringBuffer()).append("rooms_");
		// colorIndex counts from 1 and wraps around the colour names.
		b.append(Theme.colorNames[(colorIndex - 1) % Theme.colorNames.length].toLowerCase());
		b.append(".png");
		return b.toString();
	}
}
