/*
 * Answers the "mapPlaceholder" key with the map placeholder image passed to scaleImageWidth at the
 * full display width; every other key gets null.
 */
package unnamed;

final class MapPlaceholderLoader extends DataProvider {
  MapPlaceholderLoader(AppController hub) {
  }
  
  protected final Object getProperty(String varId) {
    if ("mapPlaceholder".equals(varId)) {
      return PictureAnimationTask.scaleImageWidth(
          ImageCache.instance.loadImage("/img/map_soon.png"), 
                                       DisplayHolder.getEngine().getWidth());
    }
    return null;
  }
}
