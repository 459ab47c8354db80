/*
 * Keeps a ScrollPane's scroll fields in step with its content. Layout measures the content, writes
 * the content size, view size and thumb size into the pane, then either jumps to the end once or
 * clamps the offset, and refreshes the scrollbar. ScrollbarItem reads these same fields to turn
 * its position back into an offset. The pane's horizontal flag decides which axis every step uses.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * Scrolled content area of a ScrollPane: it offsets bounds, hit tests and painting by the
 * owner's scroll position, and writes content metrics back into the owner during layout.
 */
final class ScrollableContainer extends Component
{
   private final LinearLayout layout;
   private ScrollPane owner;

   ScrollableContainer( ScrollPane owner, String name )
   {
      super( name );
      this.owner = owner;
      this.layout = new LinearLayout( false, Alignment.FILL );
   }

   public final int getVisibleWidth()
   {
      // Visible extent shrinks by the current offset on each axis.
      return super.getVisibleWidth() - this.owner.scrollX;
   }

   public final int getVisibleHeight()
   {
      return super.getVisibleHeight() - this.owner.scrollY;
   }

   public final Layout getLayout()
   {
      return this.layout;
   }

   public final Alignment getAlignment()
   {
      // Horizontal panes align content to the end, vertical ones to the start.
      if ( this.owner.horizontal )
      {
         return Alignment.END;
      }
      else
      {
         return Alignment.START;
      }
   }

   public final Component getChildAt( int x, int y )
   {
      // Converts viewport coordinates into content coordinates by adding the offset. For example,
      // a tap at y 10 with scrollY 40 is tested at content y 50.
      return this.getChildAt( x + this.owner.scrollX, y + this.owner.scrollY, this.getWidth(), this.getHeight(), this.owner.scrollWidth, this.owner.scrollHeight );
   }

   public final void clearChildParents()
   {
      if ( this.parent != null )
      {
         for ( Component child = this.parent.nextSibling; child != null && child != this.getLastChild(); child = child.nextSibling )
         {
            child.attachment = null;
         }
      }
   }

   protected final void layoutContent()
   {
      // The superclass lays out the children first, so the sizes measured below are current.
      super.layoutContent();
      Insets insets = this.getInsets();
      if ( this.owner.horizontal )
      {
         this.owner.viewWidth = this.owner.scrollContainer.getWidth();
         // Content width is the preferred width minus the left and right insets; content height is
         // the container's current height.
         this.owner.scrollWidth = this.owner.scrollContainer.getPreferredSize( this.getWidth() ).width - insets.right - insets.left;
         this.owner.scrollHeight = this.owner.scrollContainer.getHeight();
         // The thumb is a quarter of the view, so a 200-pixel view gets a 50-pixel thumb.
         this.owner.thumbSize = this.owner.viewWidth / 4;
         // jump to the end once if requested, otherwise keep the offset inside the content
         if ( this.owner.scrollToEnd && this.owner.scrollPending )
         {
            this.owner.setScrollX( this.owner.scrollWidth );
            // Clearing scrollPending limits the jump to this one layout; later layouts use the
            // clamp instead.
            this.owner.scrollPending = false;
         }
         else if ( this.owner.scrollX > this.owner.scrollWidth - this.owner.viewWidth )
         {
            // Clamp example: content 300, view 100 and scrollX 250 give a new offset of 200.
            this.owner.setScrollX( this.owner.scrollWidth - this.owner.viewWidth );
         }
      }
      else
      {
         this.owner.viewHeight = this.owner.scrollContainer.getHeight();
         this.owner.scrollWidth = this.owner.scrollContainer.getWidth();
         // Vertical mode mirrors the horizontal case: content height comes from the preferred
         // height minus the top and bottom insets.
         this.owner.scrollHeight = this.owner.scrollContainer.getPreferredSize( this.getWidth() ).height - insets.top - insets.bottom;
         this.owner.thumbSize = this.owner.viewHeight / 4;
         if ( this.owner.scrollToEnd && this.owner.scrollPending )
         {
            this.owner.setScrollY( this.owner.scrollHeight );
            this.owner.scrollPending = false;
         }
         else if ( this.owner.scrollY > this.owner.scrollHeight - this.owner.viewHeight )
         {
            this.owner.setScrollY( this.owner.scrollHeight - this.owner.viewHeight );
         }
      }

      // Runs after all the metrics and the offset are final, so the scrollbar sees consistent
      // values.
      this.owner.refreshScrollbar();
   }

   protected final void setBounds( int x, int y, int width, int height )
   {
      super.setBounds( x, y, width, height );
   }

   protected final void paintContent( Graphics graphics )
   {
      // The negative offset is applied only around the superclass paint and then undone, so
      // anything painted afterwards uses untranslated coordinates.
      graphics.translate( -this.owner.scrollX, -this.owner.scrollY );
      super.paintContent( graphics );
      graphics.translate( this.owner.scrollX, this.owner.scrollY );
   }
}
