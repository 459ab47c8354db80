/*
 * Picks which variant of a screen file to load. A touch/ copy wins on pointer devices; otherwise a
 * hires/ copy is used when the engine width is at least 320; otherwise the plain file. A variant
 * whose resource check throws IllegalArgumentException is skipped. Each load stores its choice in
 * the static fields.
 */
package unnamed;

public final class ScreenLoader {
	
	private static boolean hiRes;
	private static boolean touch;
	
	public static ScreenView load(String fileName, DataProvider provider) {
		hiRes = DisplayHolder.getEngine().getWidth() >= 320;
		touch = DisplayHolder.getEngine().hasPointerEvents();
		
		if (hiRes) {
			try {
				DisplayHolder.checkResource("hires/" + fileName);
			} 
			catch (IllegalArgumentException e) {
				hiRes = false;
			}
		}
		
		if (touch) {
			try {
				DisplayHolder.checkResource("touch/" + fileName);
			} 
			catch (IllegalArgumentException e) {
				touch = false;
			}
		}
		
		if (touch) {
			System.out.println("Loading touch/" + fileName);
			return DisplayHolder.loadScreen("touch/" + fileName, provider);
		}
		
		else if (hiRes) {
			System.out.println("Loading hires/" + fileName);
			return DisplayHolder.loadScreen("hires/" + fileName, provider);
		}
		
		else {
			System.out.println("Loading " + fileName);
			return DisplayHolder.loadScreen(fileName, provider);
		}
	}
}
