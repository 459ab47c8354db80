package unnamed;

import javax.microedition.lcdui.Canvas;

final class CreditLogoLoader extends Container {
  CreditLogoLoader(AppController hub) {
  }
  
  /**
   * Logo scaled 5 px narrower than the display; other ids resolve to null.
   */
  protected final Object resolve(String varId) {
    if ("creditLogo".equals(varId)) {
      return ImageScaler.scaleWidth(
          ImageCache2.instance.loadImage("/img/main-logo.png"),
                  ((Canvas) DisplayHolder.getCurrent()).getWidth() - 5);
    }
    return null;
  }
}
