package unnamed;

/**
 * A choice control whose options live on a separate screen; opening it swaps that screen onto the
 * board, and restoreSavedScreen brings the previous one back.
 */
public final class Choice extends ActionComponent
{
   final Component choiceContainer;
   private final ScreenView choiceScreen;
   private final RadioGroup radioGroup;
   private ScreenView savedScreen;
   private boolean savedCleanupWhenRemoved;
   ChoiceLabel choiceLabel;
   Component parentScreen;

   public Choice()
   {
      super( "choice" );
      this.savedCleanupWhenRemoved = false;
      this.choiceLabel = null;
      this.choiceContainer = new ChoiceContainer( this, "choicecontainer" );
      // addChild is overridden to ignore children, so the container is added through super
      super.addChild( this.choiceContainer );
      this.choiceScreen = new ChoiceScreenView( this, "choicescreen" );
      this.choiceScreen.showExtraMenus();
      this.choiceScreen.setTitle( DisplayHolder.getString( "PLEASE_SELECT" ) );
      ScrollPane pane = new ScrollPane();
      this.choiceScreen.addChild( pane );
      this.radioGroup = new ChoiceRadioGroup( this, "choiceradiogroup" );
      pane.addChild( this.radioGroup );
   }

   public final boolean setAttribute( String name, String value )
   {
      if ( "title".equals( name ) )
      {
         this.choiceScreen.setTitle( value );
         return true;
      }
      else
      {
         return super.setAttribute( name, value );
      }
   }

   public final Component getChild( String name )
   {
      if ( "choicecontainer".equals( name ) )
      {
         return this.choiceContainer;
      }
      else if ( "choicescreen".equals( name ) )
      {
         return this.choiceScreen;
      }
      else if ( "choiceradiogroup".equals( name ) )
      {
         return this.radioGroup;
      }
      else
      {
         return super.getChild( name );
      }
   }

   public final Layout getLayout()
   {
      return GridLayout.DEFAULT;
   }

   public final Component findChild( String name )
   {
      Component found;
      // The choice screen is searched first, so a name found there hides the same name in this
      // component's own tree.
      return ( found = this.choiceScreen.findChild( name ) ) == null ? super.findChild( name ) : found;
   }

   public final Component addChild( Component child )
   {
      return this;
   }

   public final void onAttach()
   {
      super.onAttach();
      this.choiceScreen.onAttach();
   }

   public final boolean activate()
   {
      Board board;
      // Without a board nothing is saved, and restoreSavedScreen then does nothing.
      if ( ( board = DisplayHolder.getEngine().board ) != null )
      {
         if ( this.choiceLabel != null )
         {
            this.choiceLabel.detach( this.choiceContainer );
         }

         // remember the current screen so it can be restored after the choice is made
         this.savedScreen = board.currentScreen;
         // The old flag is kept in savedCleanupWhenRemoved and cleared on the screen while the choice
         // screen replaces it; restoreSavedScreen puts it back.
         this.savedCleanupWhenRemoved = this.savedScreen.cleanupWhenRemoved;
         this.savedScreen.cleanupWhenRemoved = false;
         board.showScreen( this.choiceScreen );
      }

      return super.activate();
   }

   /**
    * The option becomes the chosen one: its label replaces the choice label, then the saved screen
    * returns.
    */
   static void choose( Choice choice, Component option )
   {
      choice.choiceLabel = new ChoiceLabel( option );
      restoreSavedScreen( choice );
   }

   /**
    * The choice label, detached by activate, is attached again.
    * Clearing savedScreen afterwards makes a second call do nothing.
    */
   static void restoreSavedScreen( Choice choice )
   {
      if ( choice.savedScreen != null )
      {
         if ( choice.choiceLabel != null )
         {
            choice.choiceLabel.attach( choice.choiceContainer );
         }

         choice.savedScreen.show();
         choice.savedScreen.cleanupWhenRemoved = choice.savedCleanupWhenRemoved;
         choice.savedScreen = null;
      }
   }
}
