/*
 * Draws a two-way scrollable timeline of artist performances, with one row per stage under an hour
 * header. The constructor loads stages and artists, rounds their overall span to whole hours,
 * gives each stage a DateHelper whose items have x positions computed against that span, and
 * orders the rows. paintContent draws the rows shifted by scrollX and scrollY and records each
 * item's row y; selectAt hit-tests against those recorded values, so items become selectable only
 * after a paint. Keys move a crosshair that scrolls the view once it passes the screen centre,
 * pointer drags scroll directly, and both clamp to the timeline size.
 */
package unnamed;

import java.util.Calendar;
import java.util.Date;
import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class TimelineScreen extends FocusableComponent {
  // Height of the hour header at the top of the timeline.
  private static final int HEADER_HEIGHT = 24;

  /**
   * Holds the DateHelper rows in display order; it becomes null after releaseRows.
   */
  private Vector rows;
  /**
   * Rows are indexed up to this count, not up to rows.size().
   */
  private int rowCount;
  /**
   * Hold the earliest start and latest end over all artists in epoch ms, rounded down to the hour;
   * 0 marks "not yet seen" during the scan.
   */
  private long minStart = 0, maxEnd = 0;
  /**
   * hourCount is the number of 180 px header cells; startHour is the local hour of the first cell
   * and is used for labels.
   */
  private int hourCount, startHour;

  // Display state
  private int scrollX, scrollY, timelineWidth, timelineHeight, dragDx, dragDy,
      lastX, lastY, cursorY, cursorX;
  
  /**
   * Receives openArtist when an item is selected; while it is null, selection does nothing.
   */
  private EventSink listener;

  /**
   * The header cap images are loaded once per class and shared by all instances.
   */
  private static Image headerLeftCap = 
      ImageCache.instance.loadImage("/img/time_li_left.png");
  private static Image headerRightCap = 
      ImageCache.instance.loadImage("/img/time_li_right.png");
  private static Image headerCenterCap = 
      ImageCache.instance.loadImage("/img/time_li_center.png");
  
  public TimelineScreen() {
    Vector sortedStages = null;
    try {
      // Stages are sorted by StagePriorityComparator; a DataException leaves an empty list, so the
      // timeline has no rows.
      sortedStages = SlideEffect.sortVector(
          GlobalState.database.listStages(), new StagePriorityComparator(),
          true);
    }
    catch (DataException e) {
      sortedStages = new Vector();
      e.printStackTrace();
    }
    
    Vector entries;
    try {
      // If this load fails, no items are placed and minStart and maxEnd stay 0.
      entries = GlobalState.database.listArtists();
    }
    catch (DataException e) {
      entries = new Vector();
      e.printStackTrace();
    }
    final int entrycount = entries.size();
    for (int i = 0; i < entrycount; i++) {
      final Artist entry = (Artist) entries.elementAt(i);
      // Because 0 means unset, the first artist seeds minStart, and later ones can only lower it.
      if (minStart != 0) {
        if (entry.startTime < minStart) {
          minStart = entry.startTime;
        }
      }
      else {
        minStart = entry.startTime;
      }
      if (maxEnd == 0 || entry.endTime > maxEnd) {
        maxEnd = entry.endTime;
      }
    }
    // The modulo works on epoch ms, so rounding is to whole UTC hours: 09:40 becomes 09:00, and a
    // maxEnd of 23:15 becomes 23:00.
    minStart -= minStart % (60 * 60 * 1000);
    maxEnd -= maxEnd % (60 * 60 * 1000);
    
    // The +1 adds a column for the hour that holds maxEnd: 09:00 to 23:00 gives 14 + 1 = 15 hours,
    // and with no artists it gives 1.
    hourCount = (int) ((maxEnd - minStart) / (60 * 60 * 1000)) + 1;
    Calendar timeCal = Calendar.getInstance();
    timeCal.setTime(new Date(minStart));
    // Reads the hour in the default time zone, so the header labels show local time.
    startHour = timeCal.get(Calendar.HOUR_OF_DAY);
        
    // Each hour is 15 * 12 = 180 px wide, so 15 hours make 2700 px.
    timelineWidth = 15 * 12 * hourCount;
    // Counts every sorted stage plus the header and 1 px; four stages at 47 px give 188 + 25 =
    // 213.
    timelineHeight = Theme.rowStride * sortedStages.size()
        + HEADER_HEIGHT + 1;
    
    // Initialize helpers and associate with stages
    final int helperCount = sortedStages.size();
    final Hashtable helpers = new Hashtable(helperCount); // maps stage id -> DateHelper
    for (int i = 0; i < helperCount; i++) {
      final Stage stage = (Stage) sortedStages.elementAt(i);
      // The helper's width is timelineWidth, which paintContent uses to fill the row background
      // across the whole timeline.
      final DateHelper helper = new DateHelper(stage, new Vector(),
                                               timelineWidth);
      // Keyed by stage id, and entries look up their helper by entry.stageId.
      helpers.put(new Integer(stage.id), helper);
    } 
    // Stages sharing an id collapse into one entry, so rowCount can be lower than the stage count
    // used for timelineHeight.
    rowCount = helpers.size();
    for (int i = 0; i < entrycount; i++) {
      final Artist entry = (Artist) entries.elementAt(i);
      DateHelper helper = (DateHelper) helpers.get(new Integer(entry.stageId));
      // X positions are computed once against the rounded minStart, so they must be built after
      // the rounding above. An entry whose stage was removed has no row.
      if (helper != null) {
        helper.items.addElement(new TimelineItem(entry, timeToX(entry.startTime),
            timeToX(entry.endTime), helper.stage.priority));
      }
    }
    
    // Transform the Hashtable into an ordered vector.
    int j = 0;
    rows = new Vector();   
    // Probes keys 0, 1, 2... and stops only once every helper is found. Every stage id must
    // therefore be a non-negative integer.
    while (rows.size() < helpers.size()) {
      final Object helper = helpers.get(new Integer(j));
      if (helper != null) {
        rows.addElement(helper);
      }
      j++;
    }
    // ScheduleRowComparator fixes the final row order. The key probing only gives it a repeatable
    // starting sequence.
    rows = SlideEffect.sortVector(rows, new ScheduleRowComparator(this), true);
  }
  
  public final void setListener(EventSink listener) {
    this.listener = listener;
  }
  
  /**
   * The cursor starts at the horizontal centre and at half height plus the header; handleKey
   * treats the same points as its pivots.
   */
  protected final void layoutContent() {
    cursorX = getWidth() / 2;
    cursorY = getHeight() / 2 + HEADER_HEIGHT;
  }
  
  public final void paintContent(Graphics g) {
    // After releaseRows the leaving screen may still be painted once (transition snapshot).
    if (rows == null) {
      return;
    }
    // Start time for the paint duration printed at the end.
    long start = System.currentTimeMillis();
    
    // Clear the background.
    g.setColor(0x242424);
    g.fillRect(0, 0, getWidth(), getHeight());
    
    // Reset translation.
    g.translate(0 - g.getTranslateX(), 0 - g.getTranslateY());
    
    // Do vertical translations (can be accomplished separately from horizontal
    // translations).
    g.translate(0, -scrollY);
    
    // Reset translation again.
    g.translate(0 - g.getTranslateX(), 0 - g.getTranslateY());
    
    // Do horizontal translations.
    g.translate(-scrollX, -scrollY);
    
    // Draw each row in turn.
    int y = HEADER_HEIGHT;
    // y begins below the header and advances one rowStride per row, matching the height set up in
    // the constructor.
    for (int i = 0; i < rowCount; i++) {
      DateHelper helper = (DateHelper) rows.elementAt(i);
      
      // Set row background.
      g.setColor(Theme.darkColors[helper.stage.priority % Theme.darkColors.length]);
      // Only rowHeight is filled, so the 5 px gap between rows keeps the cleared background color.
      g.fillRect(0, y, helper.width, Theme.rowHeight);
      
      // Draw each row item in turn
      final int itemCount = helper.items.size();
      for (int j = 0; j < itemCount; j++) {
        TimelineItem item = (TimelineItem) helper.items.elementAt(j);
        // Records the row top in content coordinates, which already include the header offset;
        // selectAt compares against this value.
        item.y = y;
     
        // Translate by the y-coordinate of the row.
        g.translate(0, y);
        
        // Create images.
        final Image leftCap = 
            ImageCache.instance.loadImage(
            "/img/" + item.imageName + "_li_left" + Theme.scaleSuffix() + ".png");
        // Caps are fetched through ImageCache on every paint, named from the item's imageName plus
        // the large-screen suffix.
        final Image rightCap = 
            ImageCache.instance.loadImage(
            "/img/" + item.imageName + "_li_right" + Theme.scaleSuffix() + ".png");
        final Image centerCap = 
            ImageCache.instance.loadImage(
            "/img/" + item.imageName + "_li_center" + Theme.scaleSuffix() + ".png");
        
        // Translate by the x-coordinate of the item.
        g.translate(item.x, 0);
        
        // Draw item frame.
        g.drawImage(leftCap, 0, 0, 0);
        // Fills the space between the caps; a 180 px item with 10 px caps tiles 160 px of center
        // image.
        ImageCache.tileImage(g, centerCap, leftCap.getWidth(), 0,
            item.width - leftCap.getWidth() - rightCap.getWidth(),
            Theme.rowHeight);
        // Places the right cap flush against the item's right edge.
        g.drawImage(rightCap, item.width - rightCap.getWidth(), 0, 0);
        
        // Reset x translation.
        g.translate(-item.x, 0);
        
        // Draw item text.
        final int labelY = (Theme.rowHeight 
                            - Theme.subtitleOffset - Theme.labelHeight) / 2;
        // Text is white except on "white" items, where dark text keeps it readable.
        if (!item.imageName.toLowerCase().equals("white")) {
          g.setColor(0xFFFFFF);
        }
        else {
          g.setColor(0x242424);
        }
        g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL));
        // labelY is relative to the row top because g is still translated by y; with rowHeight 42,
        // subtitleOffset 16 and labelHeight 13, it is (42 - 16 - 13) / 2 = 6.
        g.drawString(item.nameText, item.x + item.padding, labelY, 0);
        
        if (!item.imageName.toLowerCase().equals("white")) {
          g.setColor(0xFFFFFF);
        }
        else {
          g.setColor(0x242424);
        }
        g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL));
        // Draws the detail line one medium-font height below the name.
        g.drawString(item.detailText, item.x + item.padding,
            labelY + Theme.subtitleOffset, 0);
        
        // Reset row y translation.
        g.translate(0, -y);
      }
      // Advances past the row and its gap even when the row has no items.
      y += Theme.rowStride;
    }
    
    // Reset translations again.
    g.translate(0 - g.getTranslateX(), 0 - g.getTranslateY());
    
    // Draw the cursor unless the device supports pointer dragging.
    boolean touchScreen = DisplayHolder.getEngine().hasPointerEvents()
              && DisplayHolder.getEngine().hasPointerMotionEvents();
    // The crosshair is drawn in screen coordinates and only when the device lacks pointer plus
    // motion events, since touch devices scroll by dragging.
    if (!touchScreen) {
      g.drawImage(Theme.crosshairImage, cursorX, cursorY, 
          Graphics.HCENTER | Graphics.VCENTER);
    }
    
    // Reset all translations
    g.translate(0 - g.getTranslateX(), 0 - g.getTranslateY());
    
    // Draw the header, translated only horizontally.
    g.translate(-scrollX, 0);
    // Drawn last so that it covers rows scrolled up beneath it; translated only by scrollX, it
    // stays pinned to the top.
    paintHeader(g);
    
    // Remove all translations
    g.translate(0 - g.getTranslateX(), 0 - g.getTranslateY());

    // Prints how long each paint took to standard error.
    System.err.println("Paint method duration = "
                       + (System.currentTimeMillis() - start) + " ms");
  }
  
  /**
   * Draws one 180 px cell per hour by translating right after each cell, then undoes the total
   * shift and draws a red line at the current time.
   */
  private void paintHeader(Graphics g) {
    // Header should always be located at top of screen.
    g.setColor(0x242424);
    g.fillRect(0, 0, timelineWidth, HEADER_HEIGHT);
    
    g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL));
    g.setStrokeStyle(Graphics.SOLID);
    
    for (int i = 0; i < hourCount; i++) {
      // Labels wrap past midnight: with startHour 22, cell 3 reads "1:00".
      final String text = ((i + startHour) % 24) + ":00";
      g.drawImage(headerLeftCap, 0, 0, Graphics.LEFT | Graphics.TOP);
      ImageCache.tileImage(g, headerCenterCap, headerLeftCap.getWidth(), 0,
          15 * 12 - headerLeftCap.getWidth() - headerRightCap.getWidth(),
          HEADER_HEIGHT);
      // Anchored with RIGHT at x 180, so the cap ends exactly at the cell boundary.
      g.drawImage(headerRightCap, 15 * 12, 0, Graphics.RIGHT | Graphics.TOP);
      g.setColor(0);
      // The leading space keeps the label clear of the left cap.
      g.drawString(" " + text, 0,
          (HEADER_HEIGHT - Theme.smallFontHeight) / 2, 0);
      g.translate(15 * 12, 0);
    }
    // Undoes the hourCount translations of 180 px each, so the now-line uses timeline coordinates.
    g.translate(-hourCount * 15 * 12, 0);
    
    final long now = System.currentTimeMillis();
    g.setColor(0xE41E28);
    // A time before minStart maps to a negative x; the line spans the component height because
    // only horizontal translation applies here.
    g.fillRect(timeToX(now), 0, 2, getHeight());
  }
  
  // Maps a time to its x offset on the timeline using fixed-point math.
  private int timeToX(long time) {
    // Computes seconds since minStart / 3600 * 180 in fixed point; 5400 s gives 1.5 hours, which
    // becomes 270 px.
    return FixedPointMath.fixedToInt(FixedPointMath.multiplyFixed(
        FixedPointMath.divideFixed(
            FixedPointMath.toFixed((int) ((time - minStart) / 1000)),
            FixedPointMath.toFixed(60 * 60)),
        FixedPointMath.toFixed(15 * 12)));
  }
  
  /**
   * Type 11 is ignored. Codes 4, 8, 1 and 2 move 25 px each, and code 16 with type 10 selects.
   * Movement first brings the cursor toward the centre, then scrolls, and moves the cursor past
   * the centre only at the timeline edges.
   */
  public final boolean handleKey(byte type, int code) {
    if (type == 11) {
      return false;
    }
    if (code == 4) { // left
      final int dx = 25;
      // With width 240 and cursorX 130, the step would reach 105, so it clamps to the 120 centre.
      if (cursorX > getWidth() / 2) {
        if (cursorX - dx < getWidth() / 2) {
          cursorX = getWidth() / 2;
        }
        else {
          cursorX -= dx;
        }
      }
      else if (scrollX > 0) {
        if (scrollX < dx) {
          scrollX = 0;
        }
        else {
          scrollX -= dx;
        }
      }
      else {
        if (cursorX < dx) {
          cursorX = 0;
        }
        else {
          cursorX -= dx;
        }
      }
      refresh();
      return true;
    }
    else if (code == 8) { // right
      final int dx = 25;
      if (cursorX < getWidth() / 2) {
        if (cursorX + dx > getWidth() / 2) {
          cursorX = getWidth() / 2;
        }
        else {
          cursorX += dx;
        }
      }
      else if (scrollX + getWidth() >= timelineWidth) {
        if (cursorX + dx > getWidth()) {
          cursorX = getWidth();
        }
        else {
          cursorX += dx;
        }
      }
      else {
        // Clamps to the last full screen: with a 2700 px timeline, width 240 and scrollX 2450,
        // this sets 2460.
        if (scrollX + dx + getWidth() >= timelineWidth) {
          scrollX = timelineWidth - getWidth();
        }
        else {
          scrollX += dx;
        }
      }
      refresh();
      return true;
    }
    else if (code == 1) { // up
      final int dy = 25;
      // The vertical pivot includes the header height, matching layoutContent().
      int pivot = getHeight() / 2 + HEADER_HEIGHT;
      if (cursorY > pivot) {
        if (cursorY - dy < pivot) {
          cursorY = pivot;
        }
        else {
          cursorY -= dy;
        }
      }
      else if (scrollY > 0) {
        if (scrollY < dy) {
          scrollY = 0;
        }
        else {
          scrollY -= dy;
        }
      }
      else {
        if (cursorY < dy) {
          cursorY = 0;
        }
        else {
          cursorY -= dy;
        }
      }
      refresh();
      return true;
    }
    else if (code == 2) { // down
      final int dy = 25;
      int pivot = getHeight() / 2 + HEADER_HEIGHT;
      if (cursorY < pivot) {
        if (cursorY + dy > pivot) {
          cursorY = pivot;
        }
        else {
          cursorY += dy;
        }
      }
      else if (scrollY >= timelineHeight - getHeight()) {
        if (cursorY + dy > getHeight()) {
          cursorY = getHeight();
        }
        else {
          cursorY += dy;
        }
      }
      else {
        if (scrollY + dy + getHeight() >= timelineHeight) {
          scrollY = timelineHeight - getHeight();
        }
        else {
          scrollY += dy;
        }
      }
      refresh();
      return true;
    }
    else if (code == 16 && type == 10) { // fire
      // Hit-tests at the crosshair, which is in screen coordinates, like a touch.
      selectAt(cursorX, cursorY);
      return true;
    }
    // Other keys, and release or repeat events, go to the superclass.
    return super.handleKey(type, code);
  }
  
  /**
   * Adds the scroll offsets to convert the point to content coordinates. x is tested half-open and
   * y includes the bottom edge, and every matching item opens its artist.
   */
  private void selectAt(int touchX, int touchY) {
    final int x = touchX + Math.abs(scrollX);
    final int y = touchY + Math.abs(scrollY);
    for (int i = 0; i < rowCount; i++) {
      DateHelper helper = (DateHelper) rows.elementAt(i);
      final Vector items = helper.items;
      for (int j = 0; j < items.size(); j++) {
        TimelineItem item = (TimelineItem) items.elementAt(j);
        if (x >= item.x && x < item.x + item.width
            && y >= item.y && y <= item.y + Theme.rowHeight) {
          if (listener != null) {
            listener.openArtist(item.entry.recordId);
          }
        }
      }
    }
  }
  
  public final boolean handlePointer(byte type, int x, int y) {
    switch (type) {
      case 22: // dragged
        // The delta is lastX minus x, so moving a finger 30 px left increases scrollX by 30.
        int dx = lastX - x;
        int dy = lastY - y;
        dragDx += dx;
        dragDy += dy;
        lastX = x;
        lastY = y;
        if ((Math.abs(dragDx) > 0) || (Math.abs(dragDy) > 0)) {
          if (scrollX + dragDx < 0) {
            scrollX = 0;
          }
          else if (scrollX + dragDx + getWidth() >= timelineWidth) {
            if (timelineWidth > getWidth()) {
              scrollX = timelineWidth - getWidth();
            }
            else {
              scrollX = 0;
            }
          }
          else {
            scrollX += dragDx;
          }
          if (scrollY + dragDy < 0) {
            scrollY = 0;
          }
          else if (scrollY + dragDy + getHeight() >= timelineHeight) {
            if (timelineHeight > getHeight()) {
              scrollY = timelineHeight - getHeight();
            }
            else {
              scrollY = 0;
            }
          }
          else {
            scrollY += dragDy;
          }
          // The delta has already been applied, so clearing it stops the next drag event from
          // adding it again.
          dragDx = 0;
          dragDy = 0;
        }
        refresh();
        return true;
      case 20: // pressed
        // Records the press point so that the first drag measures from it.
        lastX = x;
        lastY = y;
        return true;
      case 23: // released
        dragDx = 0;
        dragDy = 0;
        return true;
      case 21: // clicked
        selectAt(x, y);
        return true;
    }
    // Other pointer types go to the superclass.
    return super.handlePointer(type, x, y);
  }
  
  /**
   * Clears rows, so selectAt must not run after this; paintContent then draws nothing.
   */
  public final void releaseRows() {
    // Free date helper rows
    for (int i = 0; i < rowCount; i++) {
      // rows is read here before it is cleared, so this must run at most once.
      DateHelper helper = (DateHelper) rows.elementAt(i);
      helper.items = null;
    }
    rows = null;
  }
}
