/*
 * A single-line text component that measures its text with its font and aligns it inside its
 * insets. When the text is wider than the space available, it scrolls back and forth with a
 * bouncing animation on the shared worker thread, but only while the item has focus. Each layout
 * rebuilds that animation, and focus changes add it to the thread or remove it.
 */
package unnamed;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public class TextItem extends TextComponent {
  protected int textX;
  protected int textY;
  protected int textHeight;
  private Task scrollTask;
  private int originalX;
  int scrollStep = 1;
  
  public TextItem() {
    this("text");
  }
  
  public TextItem(String tag) {
    super(tag);
  }
  
  public final Layout getLayout() {
    return null;
  }
  
  public final Dimension getPreferredSize(int suggestedWidth) {
    Dimension d;
    // The cached size is reused until the size is dirty for this width. Otherwise the text width
    // and the font height are added to the base size, and null text reserves the width of one
    // space.
    if (this.isSizeDirty(suggestedWidth)) {
      d = super.getPreferredSize(suggestedWidth);
      String str = this.getText();
      Font f;
      if ((f = this.getFont()) != null) {
        if (str != null) {
          d.width += f.stringWidth(str);
        } else {
          d.width += f.charWidth(' ');
        }
        d.height += f.getHeight();
      }
    } else {
      d = this.getCachedSize();
    }
    return d;
  }
  
  public final Component addChild(Component child) {
    // not permitted
    return null;
  }
  
  protected void layoutContent() {
    String val;
    Insets ins = this.getInsets();
    this.textHeight = this.getHeight() - ins.top - ins.bottom;
    this.textX = ins.left;
    this.textY = ins.top;
    if ((val = this.getDisplayText()) != null) {
      Font f = this.getFont();
      Alignment a = this.getAlignment();
      int width = f.stringWidth(val);
      int availWidth = this.getWidth() - ins.left - ins.right;
      if (a != null) {
        this.textX += a.alignHorizontal(availWidth, width);
        this.textY += a.alignVertical(this.textHeight, f.getHeight());
      }
      // The aligned position is saved so that losing focus can put the text back where layout
      // placed it.
      this.originalX = this.textX;
      
      // Any earlier animation is dropped first, so a new layout never leaves two scroll tasks
      // running.
      if (this.scrollTask != null) {
        WorkerThread.instance.removeTask(this.scrollTask);
        this.scrollTask = null;
      }
      if (width > availWidth) {
        // text too wide: scroll it back and forth
        int extra = width - availWidth;
        // For example, text 150 wide in 100 available, left-aligned with a left inset of 0, gives
        // extra 50, start min(0, -50) = -50 and end 0, so the text slides 50 pixels.
        int start = Math.min(this.textX, -extra + ins.left);
        int end = start + extra;
        this.scrollStep = 1;
        this.scrollTask = new BouncingAnimation(this, start, end);
        if (this.hasFocus()) {
          WorkerThread.instance.addTask(this.scrollTask);
        }
      }
    }
    refresh();
  }
  
  public void paint(Graphics graph) {
    this.paintComponent(graph);
  }
  
  protected void paintContent(Graphics graph) {
    String val;
    if ((val = this.getDisplayText()) != null) {
      Colour c;
      if ((c = this.getColor()) != null) {
        graph.setColor(c.getRgb());
      } else {
        graph.setColor(0);
      }
      graph.setFont(this.getFont());
      graph.drawString(val, this.textX, this.textY, 0);
    }
  }
  
  protected void onFocus(Component item) {
    if (scrollTask != null) {
      // Removing the task before adding it again keeps it from being queued twice when focus
      // arrives more than once.
      WorkerThread.instance.removeTask(this.scrollTask);
      WorkerThread.instance.addTask(this.scrollTask);
    }
  }
  
  protected void onBlur(Component item) {
    if (this.scrollTask != null) {
      // The task object is kept, so the next focus can restart it from the original position.
      WorkerThread.instance.removeTask(this.scrollTask);
      this.textX = this.originalX;
      this.scrollStep = 1;
    }
  }

}
