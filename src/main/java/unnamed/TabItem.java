/*
 * A tab page whose enabled and selected state lives in its TabItemButton: the attributes write to
 * the button, and isEnabled and isSelected read from it. The owning TabFolder is found through the
 * parent's attachment when the tab is added. Selection changes first update that folder, then flip
 * the button, and run the onselect or onunselect script only when the checked state really
 * changes. The button's label and icon are created when first set and disposed when set to null.
 * Removing the tab disposes the button and drops the folder link.
 */
package unnamed;

public final class TabItem extends Component
{
   /**
    * A single grid layout shared by all tabs and returned as the default "layout" style value.
    */
   private static final Layout LAYOUT;
   private TabFolder tabGroup;
   private final TabItemButton button;
   /**
    * Reset during layout whenever nothing is focused or the focused component is hidden.
    */
   private final Navigator focusLoop;
   private String onSelectScript;
   private String onUnselectScript;

   static
   {
      LAYOUT = GridLayout.DEFAULT;
   }

   public TabItem()
   {
      super( "tabitem" );
      this.button = new TabItemButton( this );
      this.focusLoop = new Navigator( this, false );
   }

   public final boolean setAttribute( String name, String value )
   {
      if ( "label".equals( name ) )
      {
         if ( this.button != null )
         {
            TabItemButton tabButton = this.button;
            // A null value disposes only an existing label; with no label, one is created first
            // and given the null text.
            if ( tabButton.label == null )
            {
               tabButton.label = new TextItem();
               tabButton.addChild( tabButton.label );
            }
            else if ( value == null )
            {
               tabButton.label.dispose();
               tabButton.label = null;
               return true;
            }

            tabButton.label.setText( value );
         }

         return true;
      }
      else if ( "icon".equals( name ) )
      {
         if ( this.button != null )
         {
            TabItemButton tabButton = this.button;
            // The icon follows the same rules as the label.
            if ( tabButton.icon == null )
            {
               tabButton.icon = new Picture();
               tabButton.addChild( tabButton.icon );
            }
            else if ( value == null )
            {
               tabButton.icon.dispose();
               tabButton.icon = null;
               return true;
            }

            tabButton.icon.setImage( value );
         }

         return true;
      }
      else if ( "enabled".equals( name ) )
      {
         boolean enabled = EngineTask.parseBoolean( value );
         this.button.setEnabled( enabled );
         if ( this.tabGroup != null )
         {
            if ( enabled )
            {
               if ( this.tabGroup.currentTab == null )
               {
                  // Enabling a tab makes it current only when the folder has no current tab.
                  this.tabGroup.setCurrentTab( this );
               }
            }
            else if ( this.tabGroup.currentTab == this )
            {
               // move the selection away from a tab that was just disabled
               this.tabGroup.selectNextTab();
               // If selectNextTab left this tab current, the folder is left with no current tab
               // instead of a disabled one.
               if ( this.tabGroup.currentTab == this )
               {
                  this.tabGroup.setCurrentTab( null );
               }
            }
         }

         return true;
      }
      else if ( "selected".equals( name ) )
      {
         boolean selected = EngineTask.parseBoolean( value );
         // Setting the same value again does nothing and runs no script.
         if ( selected != this.button.isChecked() )
         {
            this.setSelected( selected, true );
         }

         return true;
      }
      else if ( "onselect".equals( name ) )
      {
         // Only the script text is stored; it is evaluated against this tab each time the tab is
         // selected.
         this.onSelectScript = value;
         return true;
      }
      else if ( "onunselect".equals( name ) )
      {
         this.onUnselectScript = value;
         return true;
      }
      else
      {
         return super.setAttribute( name, value );
      }
   }

   public final Component getChild( String name )
   {
      return "tabitembutton".equals( name ) ? this.button : super.getChild( name );
   }

   public final Navigator getFocusHandler()
   {
      return this.focusLoop;
   }

   public final LayoutData getLayoutData()
   {
      return OverlayLayoutData.DEFAULT;
   }

   protected final Object getDefaultStyleValue( String name )
   {
      return "layout".equals( name ) ? LAYOUT : super.getDefaultStyleValue( name );
   }

   public final TabItemButton getButton()
   {
      return this.button;
   }

   public final boolean isEnabled()
   {
      return this.button.isEnabled();
   }

   public final boolean isSelected()
   {
      return this.button.isChecked();
   }

   protected final void setSelected( boolean selected, boolean updateGroup )
   {
      // With updateGroup set, selecting asks the folder to make this tab current, and deselecting
      // cycles the folder to another tab. The button flip below happens in both cases.
      if ( updateGroup && this.tabGroup != null )
      {
         if ( selected )
         {
            this.tabGroup.setCurrentTab( this );
         }
         else
         {
            this.tabGroup.cycleTab( true, true );
         }
      }

      // Scripts run only on a real change of the checked state, so repeated calls with the same
      // value stay silent.
      if ( selected != this.button.isChecked() )
      {
         this.button.setChecked( selected );
         if ( selected && this.onSelectScript != null )
         {
            DisplayHolder.runScript( DisplayHolder.evaluateScript( this.onSelectScript, this ) );
         }
         else if ( !selected && this.onUnselectScript != null )
         {
            DisplayHolder.runScript( DisplayHolder.evaluateScript( this.onUnselectScript, this ) );
         }
      }
   }

   protected final void layoutContent()
   {
      super.layoutContent();
      Component focused;
      if ( ( focused = this.focusLoop.getFocused() ) == null || focused != null && !focused.isVisible() )
      {
         this.focusLoop.reset();
      }
   }

   protected final void onAdded( Component parent )
   {
      // A parent without a TabFolder attachment leaves tabGroup unchanged.
      if ( parent.attachment instanceof TabFolder )
      {
         this.tabGroup = (TabFolder)parent.attachment;
      }
   }

   protected final void onRemoved( Component parent )
   {
      if ( this.button != null )
      {
         this.button.dispose();
      }

      // With the link cleared, later enabled or selected attributes no longer affect any folder.
      this.tabGroup = null;
   }

   static TabFolder getTabGroup( TabItem tab )
   {
      return tab.tabGroup;
   }
}
