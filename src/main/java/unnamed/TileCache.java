package unnamed;

import java.util.Enumeration;
import java.util.Hashtable;

import javax.microedition.lcdui.Image;

/**
 * Stores images by x and y, each with the time it was last used for eviction; tiles are scaled to
 * their width divided by scaleDivisor.
 */
public final class TileCache {

 Hashtable entries;
 int capacity;
 int scaleDivisor;
 public TileListener listener;

 /**
  * capacity only sets the initial table size here.
  */
 public TileCache(int capacity, int scaleDivisor) {
 this.capacity = capacity;
 this.scaleDivisor = scaleDivisor;
 this.entries = new Hashtable(capacity);
 }

 public final void clear() {
 if (this.entries != null) {
 this.entries.clear();
 }

 }

 // Each entry holds the image and the time it was last used
 public final Image getImage(int x, int y) {
 // The key is x and y in decimal with a comma between: x 3 and y 7 give "3,7".
 String key = new StringBuffer(String.valueOf(x)).append(',').append(y).toString();
 Object[] entry = (Object[])entries.get(key);
 if (entry == null) {
 return null;
 } else {
 // Reading refreshes the time, so images in use are the last to be evicted.
 entry[1] = new Long(System.currentTimeMillis());
 entries.put(key, entry);
 return (Image)entry[0];
 }
 }

 public final void loadImageAsync(int x, int y) {
 (new TileLoader(this, x, y)).start();
 }

 /**
  * Removes the entry with the smallest last-use time; on ties the first one enumerated stays
  * chosen.
  */
 void evictOldest() {
 Enumeration keys = this.entries.keys();
 // nextElement throws NoSuchElementException on an empty table, so call this only when entries
 // exist.
 String firstKey = (String)keys.nextElement();
 Object[] firstEntry = (Object[])entries.get(firstKey);
 Long oldestTime = (Long)firstEntry[1];
 String oldestKey = firstKey;

 while (keys.hasMoreElements()) {
 String key = (String)keys.nextElement();
 Object[] entry = (Object[])entries.get(key);
 Long time = (Long)entry[1];
 if (time.longValue() < oldestTime.longValue()) {
 oldestTime = time;
 oldestKey = key;
 }
 }

 try {
 entries.remove(oldestKey);
 System.out.println(new StringBuffer("Removed from cache: ").append(oldestKey).toString());
 } catch (Exception exc) {
 exc.printStackTrace();
 }
 }
}
