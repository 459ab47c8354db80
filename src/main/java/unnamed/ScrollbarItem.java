package unnamed;

final class ScrollbarItem extends Scrollbar
{
   private ScrollPane pane;

   ScrollbarItem( ScrollPane pane, String name )
   {
      super( name );
      this.pane = pane;
   }

   public final String getName()
   {
      return "scrollbar";
   }

   protected final Object getDefaultStyleValue( String name )
   {
      if ( "layout-data".equals( name ) )
      {
         if ( this.pane.horizontal )
         {
            return BorderLayoutData.BOTTOM;
         }
         else
         {
            return BorderLayoutData.RIGHT;
         }
      }
      else
      {
         return super.getDefaultStyleValue( name );
      }
   }

   /**
    * In vertical mode pane.scrollHeight holds the content height set by ScrollableContainer, so the
    * range is content minus view, e.g. 300 - 100 = 200.
    */
   protected final void updateScroll()
   {
      // map the scrollbar position onto the scrollable range of the pane
      if ( this.pane.horizontal )
      {
         this.pane.setScrollX( FixedPointMath.multiplyFixed( this.scrollPosition, this.pane.scrollWidth - this.pane.viewWidth ) );
      }
      else
      {
         this.pane.setScrollY( FixedPointMath.multiplyFixed( this.scrollPosition, this.pane.scrollHeight - this.pane.viewHeight ) );
      }
   }
}
