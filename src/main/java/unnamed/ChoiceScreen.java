package unnamed;

/**
 * A choice control whose options live on a separate screen; opening it swaps that screen onto the
 * board, and restoreSavedScreen brings the previous one back.
 */
public final class ChoiceScreen extends ActionComponent
{
   final Component choiceContainer;
   private final ScreenView choiceScreen;
   private final RadioGroup radioGroup;
   private ScreenView savedScreen;
   private boolean savedScreenVisible;
   TitleLink titleLink;
   Component parentScreen;

   public ChoiceScreen()
   {
      super( "choice" );
      this.savedScreenVisible = false;
      this.titleLink = null;
      this.choiceContainer = new ChoiceContainer( this, "choicecontainer" );
      // addChild is overridden to ignore children, so the container is added through super
      super.addChild( this.choiceContainer );
      this.choiceScreen = new ChoiceScreenView( this, "choicescreen" );
      this.choiceScreen.refreshMenusShown();
      this.choiceScreen.setTitle( DisplayHolder.getString( "PLEASE_SELECT" ) );
      FocusListener pane = new FocusListener();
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
         if ( this.titleLink != null )
         {
            this.titleLink.detach( this.choiceContainer );
         }

         // remember the current screen so it can be restored after the choice is made
         this.savedScreen = board.currentScreen;
         // The old flag is kept in savedScreenVisible and cleared on the screen while the choice
         // screen replaces it; restoreSavedScreen puts it back.
         this.savedScreenVisible = this.savedScreen.cleanupWhenRemoved;
         this.savedScreen.cleanupWhenRemoved = false;
         board.showScreen( this.choiceScreen );
      }

      return super.activate();
   }

   /**
    * The option becomes the chosen one: its label replaces the title link, then the saved screen
    * returns.
    */
   static void choose( ChoiceScreen choice, Component option )
   {
      choice.titleLink = new TitleLink( option );
      restoreSavedScreen( choice );
   }

   /**
    * The title link, detached by activate, is attached again.
    * Clearing savedScreen afterwards makes a second call do nothing.
    */
   static void restoreSavedScreen( ChoiceScreen choice )
   {
      if ( choice.savedScreen != null )
      {
         if ( choice.titleLink != null )
         {
            choice.titleLink.attach( choice.choiceContainer );
         }

         choice.savedScreen.openNavigator();
         choice.savedScreen.cleanupWhenRemoved = choice.savedScreenVisible;
         choice.savedScreen = null;
      }
   }
}
