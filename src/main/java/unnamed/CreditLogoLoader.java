/*
 * Answers the "creditLogo" key with the main logo image passed to scaleImageWidth at five pixels
 * under the display width, and any other key with null.
 */
package unnamed;

final class CreditLogoLoader extends DataProvider {
  CreditLogoLoader(AppController hub) {
  }
  
  protected final Object getProperty(String varId) {
    if ("creditLogo".equals(varId)) {
      return PictureAnimationTask.scaleImageWidth(
          ImageCache.instance.loadImage("/img/main-logo.png"),
                  DisplayHolder.getEngine().getWidth() - 5);
    }
    return null;
  }
}
