/*
 * Handles the string messages fired by the Kuix screens in invoke, which dispatches to show
 * methods that load an XML screen bound to a model, push it on screenStack and, for list screens,
 * fill the model from GlobalState.database. goBack pops the top screen, nulls the fields it keeps
 * for that screen and its model so the next visit rebuilds them, and reshows the screen beneath,
 * so start() has to push the main screen before any navigation. Favorite toggles write the artist
 * back through the database and then patch whichever rows and pictures are currently loaded. The
 * sync messages show a loading popup animated by a Timer and TimerTask and run a NewsSync on a new
 * thread, while static accessors hand the popup, task, picture and pending flag to code that holds
 * the controller.
 */
package unnamed;

import java.util.Hashtable;
import java.util.Stack;
import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;

import javax.microedition.io.ConnectionNotFoundException;
import javax.microedition.midlet.MIDlet;
import javax.microedition.rms.RecordStore;

import org.kalmeo.kuix.core.KuixMIDlet;

// The application implements a central controller object that responds to events fired by the Kuix GUI framework

public final class AppController implements Invocable, EventSink {

   // A simple navigation stack that holds references to the current screen
   private Stack screenStack = new Stack();

   /**
    * Single shared controller; the screens loaded in start() are given this object as their event
    * target.
    */
   public static AppController instance = new AppController();

   // Reference to the main screen
   private ScreenView mainScreen;

   // News section
   private ScreenView newsScreen;
   private ScreenView newsDetailScreen;

   // Artist section
   private ScreenView artistListScreen;
   /**
    * toggleFavoriteFromDetail sets the image of this screen's "favoritePicture" child, so that
    * message expects the artist detail screen to be loaded.
    */
   private ScreenView artistDetailScreen;

   // Favorites section
   private ScreenView favoritesScreen;

   // Stage section
   private ScreenView stageListScreen;
   /**
    * Holds one stage at a time; previousStage and nextStage replace it through showStage after
    * popping the old one off the stack.
    */
   private ScreenView stageArtistScreen;

   // Map section
   private ScreenView mapScreen;

   // Schedule section
   private ScreenView scheduleScreen;

   // Info section
   private ScreenView poiListScreen;
   /**
    * Loaded by showPartner, which shows the parent POI instead when the requested one has a
    * non-zero parentId.
    */
   private ScreenView partnerDetailScreen;
   private ScreenView infoScreen;
   private ScreenView partnerListScreen;
   private ScreenView aboutScreen;
   private ScreenView legalScreen;
   private ScreenView pageDetailScreen;
   private ScreenView practicalListScreen;
   private ScreenView manualScreen;
   private ScreenView creditsScreen;
   /**
    * goBack has no branch for this screen, so the field keeps its reference after the screen is
    * popped.
    */
   private ScreenView newsPickerScreen;
   /**
    * showTwitter(true) relies on this screen being on top of the stack, since it pops once before
    * pushing the fresh copy.
    */
   private ScreenView twitterScreen;

   // View models
   private NewsListModel newsModel;
   private NewsItemModel newsItemModel;
   private ArtistListModel artistListModel;
   /**
    * Set only by showFavorites and nulled when the favorites screen is popped;
    * toggleFavoriteFromDetail uses the null test to decide whether a favorites list exists to
    * update.
    */
   private FavoritesListModel favoritesModel;
   /**
    * Shares its type with the artist list rows, so the detail screen binds the same properties as
    * each list row.
    */
   private ArtistListPropertySource artistDetailModel;
   private StageListModel stageListModel;
   private StageArtistListModel stageArtistModel;
   /**
    * Shared by the POI list and the partner list; popping either of those screens nulls it.
    */
   private DataProvider poiListModel;
   private PoiPropertySource partnerDetailModel;
   private PracticalListModel practicalListModel;
   private TwitterModel twitterModel;

   // Stores whether a twitter sync is pending
   private boolean twitterSyncPending;

   // Current entry
   private Item currentEntry;

   // Poi management
   private int poiOrigin;

   /**
    * Creates a new instance of AppController
    */

   public AppController() {
   }

   /**
    * Picture that the loading animation works on, replaced each time startLoadingAnimation runs
    * and read back through getSyncPicture.
    */
   private Picture syncPicture;
   /**
    * Created lazily; createSyncTimer is the only place a new one is made.
    */
   private Timer syncTimer;
   /**
    * Always paired with syncTimer; once cancelled it cannot be scheduled again, which is what
    * sends startLoadingAnimation into its rebuild path.
    */
   private TimerTask syncTask;

   /**
    * A java.util.Timer can't be reused once cancelled, and a TimerTask can't be scheduled twice,
    * so both are replaced together; the old timer is cancelled so its thread ends.
    */
   private void createSyncTimer() {
      // Cancelling ends the old timer's background thread and drops any task still scheduled on
      // it.
      if (this.syncTimer != null) {
         this.syncTimer.cancel();
      }
      this.syncTimer = new Timer();
      // The task is built around this controller, and the controller's syncTask field is what the
      // sync handlers cancel.
      this.syncTask = new LoadingAnimationTask(this);
   }

   /**
    * Points the animation at a new picture and makes sure a task is running on the timer at a
    * fixed 250 ms period.
    */
   private void startLoadingAnimation(Picture image) {
      this.syncPicture = image;

      try {
         // Zero delay makes the first tick run at once, then every 250 ms.
         this.syncTimer.schedule(this.syncTask, 0L, 250L);
      } catch (Exception e) {
         // Reached when the task was already scheduled or cancelled, when the timer was cancelled,
         // or when syncTimer is still null, because that NullPointerException is also an
         // Exception; the rebuilt pair then schedules cleanly.
         this.createSyncTimer();
         this.syncTimer.schedule(this.syncTask, 0L, 250L);
      }
   }

   /**
    * Static accessors taking the controller as an argument give code outside the instance methods
    * read access to private state; they do not change it.
    */
   static PopupBox getSyncPopup(AppController controller) {
      return controller.syncPopup;
   }

   static TimerTask getSyncTask(AppController controller) {
      return controller.syncTask;
   }

   static boolean isTwitterSyncPending(AppController controller) {
      return controller.twitterSyncPending;
   }

   static Picture getSyncPicture(AppController controller) {
      return controller.syncPicture;
   }

   /** Stores the picture and starts the 250 ms loading animation on it. */
   static void setSyncPicture(AppController controller, Picture picture) {
      controller.startLoadingAnimation(picture);
   }

   /**
    * Must run once before any message is handled: it creates the shared database and sync objects
    * that every show method and sync handler read through GlobalState.
    */
   public final void start() {
      GlobalState.database = new StorageManager();
      GlobalState.festivalSync = new FestivalSync();

      // Under MIDP this returns null when the suite owns no record stores, which here marks a
      // first run with nothing stored yet.
      String[] rms = RecordStore.listRecordStores();

      // On a first run the data is loaded on a separate thread so the main screen can be shown
      // without waiting; otherwise the existing stores are opened synchronously.
      if (rms == null) {
         (new Thread(new InitialDataLoader(this))).start();
      } else {
         try {
            GlobalState.database.openStores();
         } catch (DataException e) {
            // A failure to open the stores is only printed; start still loads and pushes the main
            // screen.
            e.printStackTrace();
         }
      }

      // Load main screen content
      this.mainScreen = ScreenLoader
            .load("main.xml", new MainScreenProperties(this));

      // Push main screen
      this.pushScreen(this.mainScreen);
   }

   /**
    * Set by showUpdatePopup and read by the doUpdate and sync handlers, which dispose it before
    * showing the loading popup.
    */
   private PopupBox updatePopup;
   /**
    * The loading popup shown during a sync, exposed through getSyncPopup.
    */
   private PopupBox syncPopup;

   /**
    * The flag is handed to the popup's properties, so the choice between a plain and a full update
    * is carried by the popup.
    */
   private void showUpdatePopup(boolean fullSync) {
      this.updatePopup = DisplayHolder.showPopup("ask_update_popup.xml",
            new UpdateActionProperties(this, fullSync));
   }

   /**
    * Returns false from most handled branches and true otherwise, which includes unrecognized
    * messages and the branches that fall through to the end, such as back, askUpdate, exit,
    * practical, map and browser.
    */
   public final boolean invoke(Object message, Object[] args) {
      // Every incoming message is logged before dispatch.
      System.out.println("message: " + message);
      // Application events: click on buttons, navigation through lists

      if ("loadingFinished".equals(message)) {
         // Accepted and ignored, only so it is not logged as unrecognized.
         return false;
      } else if ("poilist".equals(message)) {
         this.showPoiList();
         return false;
      } else if ("poi".equals(message)) {
         // args[0] is either an Integer POI id or a list Item whose container is a
         // PoiPropertySource; args[1] names the screen the event came from. An unknown origin
         // leaves poiOrigin unchanged.
         String origin = (String) args[1];

         if (origin.equals("map")) {
            // From the map the partner is shown whatever its type; from the lists only entries
            // of type 0 open a detail screen.
            this.poiOrigin = 1;

            if (args[0] instanceof Integer) {
               this.showPartner(((Integer) args[0]).intValue());
            } else {
               this.showPoi(((Item) args[0]).getDataProvider());
            }

            return false;
         } else if (origin.equals("poilist")) {
            // Origin 2 later makes centerPartnerOnMap pop two screens to get back to the map.
            this.poiOrigin = 2;
         } else if (origin.equals("partnerlist")) {
            // Origin 0 makes centerPartnerOnMap push the map instead of popping back to it.
            this.poiOrigin = 0;
         }

         // An Integer id is looked up in the database to check the POI's type before anything is
         // shown.
         if (args[0] instanceof Integer) {
            int id = ((Integer) args[0]).intValue();

            try {
               if (GlobalState.database.getPoi(id).getType() == 0) {
                  this.showPartner(id);
               }
            } catch (DataException e) {
               // A lookup failure is printed and no screen is pushed.
               e.printStackTrace();
            }
         } else {
            // A list row already carries the POI in its PoiPropertySource, so no database read is
            // needed for the type check.
            if (((PoiPropertySource) ((Item) args[0]).getDataProvider()).poi
                  .getType() == 0) {
               this.showPoi(((Item) args[0]).getDataProvider());
            }
         }

         return false;
      } else if ("centerPartnerOnMap".equals(message)) {
         // The record id comes from the POI held by the TextItem's data provider, not from any
         // text on screen.
         this.centerPartnerOnMap(((PoiPropertySource)
               ((TextItem) args[0]).getDataProvider()).poi.getRecordId());
         return false;
      } else if ("partnerWebsite".equals(message)) {
         try {
            // The POI id arrives as a String, so a non-numeric value is caught below as
            // NumberFormatException and nothing opens.
            int entryId = Integer.parseInt((String) args[0]);

            // The website stored with the POI is handed unchanged to platformRequest on the next
            // lines.
            String url = GlobalState.database.getPoi(entryId).getWebsite();
            Hashtable eventParams = new Hashtable();
            eventParams.put("Site", url);

            ((MIDlet) KuixMIDlet.getDefault()).platformRequest(url);
         } catch (NumberFormatException e) {
            e.printStackTrace();
         } catch (ConnectionNotFoundException e) {
            e.printStackTrace();
         } catch (DataException e) {
            e.printStackTrace();
         }
      } else if ("back".equals(message)) {
         // Pops the current screen; see goBack for which fields are released.
         this.goBack();
      } else if ("askUpdate".equals(message)) {
         // A null args means a plain update; "all" asks for the full sync.
         if (args != null && ((String) args[0]).equals("all")) {
            // Only the first argument "all" asks for a full sync; any other first argument, or
            // null args, gives the plain update popup.
            this.showUpdatePopup(true);
         } else {
            this.showUpdatePopup(false);
         }
      } else if ("exit".equals(message)) {
         ((MIDlet) KuixMIDlet.getDefault()).notifyDestroyed();
      } else if ("newsPicker".equals(message)) {
         // The picker screen is loaded with no model.
         this.showNewsPicker();
         return false;
      } else if ("twitter".equals(message)) {
         // Pushes the tweet list on top of the current screen without popping anything.
         this.showTwitter(false);
         return false;
      } else if ("reloadTwitter".equals(message)) {
         // Replaces the tweet list that is currently on top with a freshly built one.
         this.reloadTwitter();
         // Clearing the flag here means the next doUpdate runs the news sync rather than the
         // Twitter-only one.
         this.twitterSyncPending = false;
         return false;
      } else if ("news".equals(message)) {
         this.showNews();
         return false;
      } else if ("newsItem".equals(message)) {
         // The news id is read from the row's hidden "newsId" text; a non-numeric value throws
         // NumberFormatException out of invoke, since nothing here catches it.
         int id = Integer.parseInt(
               ((TextItem) ((Item) args[0]).getChild("newsId")).getText());
         this.showNewsItem(id);
         return false;
      } else if ("artists".equals(message)) {
         this.showArtists();
         return false;
      } else if ("artist".equals(message)) {
         // Kept so that toggleFavoriteFromDetail can later update the favorite picture of the row
         // this detail was opened from.
         this.currentEntry = ((Item) args[0]);
         int id = Integer.parseInt(
               ((TextItem) this.currentEntry.getChild("artistId")).getText());
         this.showArtist(id);
         return false;
      } else if ("favorites".equals(message)) {
         this.showFavorites();
         return false;
      } else if ("stages".equals(message)) {

         TextItem loadingText = new TextItem();

         loadingText.setText("LOADING");

         // Stages are read and added to the model before their screen is loaded.
         this.showStages();
         return false;
      } else if ("stage".equals(message)) {

         // Stays -1 when args[0] is none of the handled types, and showStage is then called with
         // -1.
         int id = -1;

         // A list row carries the stage id as the text of its "stageId" child.
         if (args[0] instanceof Item) {
            this.currentEntry = ((Item) args[0]);
            id = Integer.parseInt(
                  ((TextItem) this.currentEntry.getChild("stageId")).getText());
         } else {
            // An Integer comes straight from code that already knows the stage id.
            if (args[0] instanceof Integer) {
               id = ((Integer) args[0]).intValue();
            } else if (args[0] instanceof String) {
               PopupBox popup = (PopupBox) args[1];
               // Set before dispose, matching every other place in this class that disposes a
               // popup.
               popup.cleanupWhenRemoved = true;
               popup.dispose();

               id = Integer.parseInt((String) args[0]);
            }
         }

         // Pushes the stage screen on top of the current one.
         this.showStage(id);
         return false;
      } else if ("practicalList".equals(message)) {
         // Same screen as the "practical" message.
         this.showPractical();
      } else if ("page".equals(message)) {
         // A list row opens the page with list id 1; a TextItem carries the page id as its text
         // and the list id as args[1], so {TextItem "12", "0"} gives showPage(12, 0).
         if (args[0] instanceof Item) {
            int id = Integer.parseInt(
                  ((TextItem) ((Item) args[0]).getChild("pageId")).getText());
            this.showPage(id, 1);
         } else if (args[0] instanceof TextItem) {
            this.showPage(Integer.parseInt(((TextItem) args[0]).getText()),
                  Integer.parseInt((String) args[1]));
         }
      } else if ("map".equals(message)) {
         this.showMap();
      } else if ("schedule".equals(message)) {
         this.showSchedule();
      } else if ("info".equals(message)) {
         this.showInfo();
      } else if ("partnerList".equals(message)) {
         this.showPartnerList();
      } else if ("manual".equals(message)) {
         // Page 1 is the default when no String argument is given; args {"3"} opens showManual(3).
         if (args == null || args.length == 0 || !(args[0] instanceof String)) {
            this.showManual(1);
         } else {
            this.showManual(Integer.parseInt((String) args[0]));
         }
      } else if ("credits".equals(message)) {
         this.showCredits();
      } else if ("toggleFavoriteFromList".equals(message)) {
         // Works on the row itself: the artist id is read from its "artistId" child and its
         // "favoritePicture" child shows the new state.
         Item item = (Item) args[0];
         int id = Integer
               .parseInt(((TextItem) item.getChild("artistId")).getText());

         try {
            Artist artist = GlobalState.database.getArtist(id);
            // The flag is flipped and stored first, so the image below reflects what was saved.
            artist.setFavorite(!artist.isFavorite());
            GlobalState.database.updateArtist(artist);

            Picture favoritePicture = (Picture) item
                  .getChild("favoritePicture");
            if (artist.isFavorite()) {
               // These two images are the list-row variants; the detail screen uses the yellow
               // ones further down.
               favoritePicture.setImage("favorite_on.png");
            } else {
               favoritePicture.setImage("favorite_off.png");
            }
         } catch (DataException e) {
            e.printStackTrace();
         }

         return false;
      } else if ("toggleFavoriteFromListTouch".equals(message)) {
         // args[0] is the touched button; two parent links up is the list row that holds the
         // "artistId" child.
         Item item = (Item) ((Component) args[0]).parent.parent;
         int id = Integer
               .parseInt(((TextItem) item.getChild("artistId")).getText());

         try {
            Artist artist = GlobalState.database.getArtist(id);
            artist.setFavorite(!artist.isFavorite());
            GlobalState.database.updateArtist(artist);

            // The button that was touched is updated directly instead of being looked up in the
            // row.
            PictureButton favoritePicture = (PictureButton) args[0];
            if (artist.isFavorite()) {
               favoritePicture.setImage("favorite_on.png");
            } else {
               favoritePicture.setImage("favorite_off.png");
            }
         } catch (DataException e) {
            e.printStackTrace();
         }

         return false;
      } else if ("toggleFavoriteFromDetail".equals(message)) {
         try {
            // The artist id arrives as a String argument from the detail screen.
            int id = Integer.parseInt((String) args[0]);

            Artist artist = GlobalState.database.getArtist(id);
            artist.setFavorite(!artist.isFavorite());
            GlobalState.database.updateArtist(artist);

            // Skipped when no favorites model exists; showFavorites builds a new one from the
            // database on its next visit anyway.
            if (this.favoritesModel != null) {
               if (artist.isFavorite()) {
                  // The day's list is cleared and rebuilt from the freshly sorted favorites, so the
                  // artist appears once and in time order.
                  this.favoritesModel
                        .clearItems("artistList" + artist.getDayIndex());

                  Vector artists;
                  try {
                     // Read after updateArtist, so the list already includes the artist just
                     // marked; for favorites A on day 0, B on day 1 and this artist on day 1,
                     // artistList1 is rebuilt with B and the artist in schedule order.
                     artists = SlideEffect
                           .sortVector(GlobalState.database.listFavoriteArtists(),
                                 new ArtistScheduleComparator(), true);
                  } catch (DataException e) {
                     // On a read failure the day list stays cleared and nothing is added back.
                     e.printStackTrace();
                     artists = new Vector();
                  }

                  for (int i = 0; i < artists.size(); i++) {
                     Artist favoriteArtist = (Artist) artists.elementAt(i);

                     // Only artists on the same day as the toggled one go back into the cleared
                     // list.
                     if (artist.getDayIndex() == favoriteArtist.getDayIndex()) {
                        ArtistFavoriteProperties artistProperty = new ArtistFavoriteProperties(
                              favoriteArtist);

                        this.favoritesModel.addItem(
                              "artistList" + favoriteArtist.getDayIndex(), artistProperty);
                     }
                  }
               } else {
                  // Starts at the head of the toggled artist's day list; the entries are chained
                  // through getNext.
                  ArtistFavoriteProperties artistProperty =
                        (ArtistFavoriteProperties) this.favoritesModel
                              .getFirstItem("artistList" + artist.getDayIndex());

                  // Walks the chain of entries of this artist's day list via getNext, calling
                  // removeItem for each entry whose artist id matches.
                  boolean repeat = true;

                  while (repeat) {
                     if (id == artistProperty.artist.getRecordId()) {
                        this.favoritesModel.removeItem(
                              "artistList" + artist.getDayIndex(), artistProperty);
                     }

                     Object next = artistProperty.getNext();

                     // The walk stops when an entry reports no next one.
                     if (next != null) {
                        artistProperty = (ArtistFavoriteProperties) next;
                     } else {
                        repeat = false;
                     }
                  }
               }
            }

            // The stored row may hold either a PictureButton or a Picture as its
            // "favoritePicture", so both types are checked.
            if (this.currentEntry != null && this.currentEntry
                  .getChild("favoritePicture") instanceof PictureButton) {
               // A PictureButton row gets the same on and off images as the list toggles.
               PictureButton favoritePicture = (PictureButton) this.currentEntry
                     .getChild("favoritePicture");

               if (artist.isFavorite()) {
                  favoritePicture.setImage("favorite_on.png");
               } else {
                  favoritePicture.setImage("favorite_off.png");
               }
            }

            if (this.currentEntry != null && this.currentEntry
                  .getChild("favoritePicture") instanceof Picture) {
               // A plain Picture row is handled the same way; at most one of these two checks
               // matches.
               Picture favoritePicture = (Picture) this.currentEntry
                     .getChild("favoritePicture");

               if (artist.isFavorite()) {
                  favoritePicture.setImage("favorite_on.png");
               } else {
                  favoritePicture.setImage("favorite_off.png");
               }
            }

            // The detail screen's own picture uses the yellow right-hand images rather than the
            // list images.
            Picture picture = (Picture) this.artistDetailScreen
                  .getChild("favoritePicture");
            if (artist.isFavorite()) {
               picture.setImage("favorite_on_yellow_right.png");
            } else {
               picture.setImage("favorite_off_yellow_right.png");
            }
         } catch (DataException e) {
            e.printStackTrace();
         }

         return false;
      } else if ("removeFavorite".equals(message)) {
         // Non-Item arguments are ignored and reported as handled.
         if (!(args[0] instanceof Item)) {
            return false;
         }

         Item item = (Item) args[0];
         int id = Integer
               .parseInt(((TextItem) item.getChild("artistId")).getText());

         try {
            Artist artist = GlobalState.database.getArtist(id);
            // Always clears the flag rather than flipping it, so repeating the message on the same
            // row keeps the artist out of favorites.
            artist.setFavorite(false);
            GlobalState.database.updateArtist(artist);

            // The row is removed by its own data provider from the list of the artist's day.
            favoritesModel.removeItem("artistList" + artist.getDayIndex(),
                  item.getDataProvider());
         } catch (DataException e) {
            e.printStackTrace();
         }

         return false;
      } else if ("stageLeft".equals(message)) {
         // Stage navigation replaces the current stage screen instead of stacking another one.
         this.previousStage();
         return false;
      } else if ("stageRight".equals(message)) {
         this.nextStage();
         return false;
      } else if ("doUpdate".equals(message)) {
         // Animates the update popup's picture, dismisses that popup, then switches the animation
         // to the loading popup. After cancel() the task can't be rescheduled, so the second
         // startLoadingAnimation goes through its catch and builds a new timer and task.
         this.startLoadingAnimation((Picture) this.updatePopup
               .getChild("popupPicture"));
         // Set before dispose, as for every popup disposed in this class.
         this.updatePopup.cleanupWhenRemoved = true;
         this.updatePopup.dispose();

         // The loading popup is built with no model; only its text and picture are set here.
         Component syncContainer = ScreenLoader
               .load("loadingPopup.xml", null);

         TextArea popupText = (TextArea) syncContainer.getChild("popupText");
         popupText.setText("Updating...");

         // Stops the task that was animating the update popup, so the next call has to build a new
         // timer and task.
         this.syncTask.cancel();

         this.startLoadingAnimation(
               (Picture) syncContainer.getChild("popupPicture"));

         // The same call is made in the sync handler below, so both paths leave the shown popup in
         // syncPopup.
         this.syncPopup = DisplayHolder.showPopup("sync", -1,
               syncContainer, null, null, null, null, null);

         // With a pending Twitter sync only the Twitter part is requested (false, true); otherwise
         // news and tweets, plus the full sync when it is due (false, false).
         if (this.twitterSyncPending) {
            (new Thread(
                  new NewsSync(this, false, true))).start();
         } else {
            (new Thread(
                  new NewsSync(this, false, false))).start();
         }

         return false;
      } else if ("sync".equals(message)) {
         // updatePopup is null when no update popup was ever shown, and the sync then starts
         // without it.
         if (this.updatePopup != null) {
            this.startLoadingAnimation((Picture) this.updatePopup
                  .getChild("popupPicture"));
            this.updatePopup.cleanupWhenRemoved = true;
            this.updatePopup.dispose();
         }

         // Guarantees syncTask exists before the cancel below on the first sync.
         if (this.syncTimer == null) {
            this.createSyncTimer();
         }

         Component syncContainer = ScreenLoader
               .load("loadingPopup.xml", null);

         TextArea popupText = (TextArea) syncContainer.getChild("popupText");
         popupText.setText("Updating...");

         // Cancelling sends the following startLoadingAnimation through its catch, so the loading
         // popup gets a new timer and task.
         this.syncTask.cancel();

         this.startLoadingAnimation(
               (Picture) syncContainer.getChild("popupPicture"));

         // Kept in syncPopup so it can be retrieved through getSyncPopup while the sync thread
         // runs.
         this.syncPopup = DisplayHolder.showPopup("sync", -1,
               syncContainer, null, null, null, null, null);

         // Only the argument "twitter" selects the Twitter-only sync and marks it pending;
         // anything else runs the full sync (news, tweets and the festival data).
         if (args != null && args.length > 0
               && args[0].equals("twitter")) {
            // Set before the thread starts, so a doUpdate issued before a Twitter reload still
            // asks for the Twitter-only sync.
            this.twitterSyncPending = true;
            (new Thread(
                  new NewsSync(this, false, true))).start();
         } else {
            (new Thread(
                  new NewsSync(this, true, false))).start();
         }

         return false;
      } else if ("browser".equals(message)) {
         // args[0] is the URL passed as is to the platform.
         try {
            ((MIDlet) KuixMIDlet.getDefault()).platformRequest((String) args[0]);
         } catch (ConnectionNotFoundException e) {
            e.printStackTrace();
         }
      } else if ("artistRight".equals(message)) {

      } else if ("artistLeft".equals(message)) {

      } else if ("practical".equals(message)) {
         // Same screen as the "practicalList" message.
         this.showPractical();
      } else {
         // Unknown messages are logged together with their first argument, if any, and fall
         // through to return true.
         System.out.println("Not recognized: " + message
               + (args != null && args.length != 0 ? " - " + args[0] : ""));
      }

      return true;
   }

   /**
    * The stack order matches the order screens were shown, so the top is always the screen goBack
    * removes.
    */
   private void pushScreen(ScreenView screenView) {
      this.screenStack.push(screenView);
      screenView.show();
   }

   /**
    * Needs at least two screens on the stack: the popped screen's fields are released, then the
    * new top is shown again, and an empty stack would make peek throw EmptyStackException.
    */
   private void goBack() {
      // Remove the current screen from the stack
      ScreenView currentScreen = (ScreenView) this.screenStack.pop();

      // Release resources that are used by the current screen, in particular the
      // graphic buffers
      if (currentScreen == this.mapScreen) {
         // The map's animation and timer are stopped and its image buffers dropped, and mapScreen
         // is nulled so showMap creates a new map next time.
         MapView imageScaler = (MapView) this.mapScreen.getChild("map");
         imageScaler.animation.stop();
         imageScaler.timer.stop();

         imageScaler.frame = null;
         imageScaler.sourceImage = null;
         imageScaler.cache = null;
         this.mapScreen = null;
      } else if (currentScreen == this.scheduleScreen) {
         TimelineScreen timeline = (TimelineScreen) this.scheduleScreen
               .getChild("scheduleWidget");
         // The timeline is looked up by the "scheduleWidget" id that showSchedule gave it, so the
         // two ids have to match.
         timeline.releaseRows();

         this.scheduleScreen = null;
      } else if (currentScreen == this.favoritesScreen) {
         // currentEntry is cleared with the favorites list because its row may belong to that
         // list.
         this.currentEntry = null;
         this.favoritesModel = null;
         this.favoritesScreen = null;
      } else if (currentScreen == this.newsScreen) {
         this.newsModel = null;
         this.newsScreen = null;
      } else if (currentScreen == this.newsDetailScreen) {
         this.newsItemModel = null;
         this.newsDetailScreen = null;
      } else if (currentScreen == this.artistListScreen) {
         this.artistListModel = null;
         this.artistListScreen = null;
      } else if (currentScreen == this.artistDetailScreen) {
         this.artistDetailModel = null;
         this.artistDetailScreen = null;
      } else if (currentScreen == this.stageListScreen) {
         this.stageListModel = null;
         this.stageListScreen = null;
      } else if (currentScreen == this.stageArtistScreen) {
         this.stageArtistModel = null;
         this.stageArtistScreen = null;
      } else if (currentScreen == this.poiListScreen) {
         // The POI list and partner list share poiListModel, so popping either of them nulls it.
         this.poiListModel = null;
         this.poiListScreen = null;
      } else if (currentScreen == this.partnerDetailScreen) {
         this.partnerDetailModel = null;
         this.partnerDetailScreen = null;
      } else if (currentScreen == this.infoScreen) {
         // Popping the info screen also drops practicalListModel.
         this.practicalListModel = null;
         this.infoScreen = null;
      } else if (currentScreen == this.partnerListScreen) {
         this.poiListModel = null;
         this.partnerListScreen = null;
      } else if (currentScreen == this.aboutScreen) {
         this.aboutScreen = null;
      } else if (currentScreen == this.legalScreen) {
         this.legalScreen = null;
      } else if (currentScreen == this.pageDetailScreen) {
         this.pageDetailScreen = null;
      } else if (currentScreen == this.practicalListScreen) {
         this.practicalListScreen = null;
      } else if (currentScreen == this.manualScreen) {
         this.manualScreen = null;
      } else if (currentScreen == this.creditsScreen) {
         this.creditsScreen = null;
      }

      // Open the last screen in the stack
      ((ScreenView) this.screenStack.peek()).show();
   }

   /**
    * The picker screen is loaded without a model and is not released by goBack.
    */
   private void showNewsPicker() {
      this.newsPickerScreen = ScreenLoader
            .load("newspicker_list.xml", null);
      this.pushScreen(this.newsPickerScreen);
   }

   /**
    * The screen is pushed before its items are added; rows are added to the model the screen is
    * already bound to.
    */
   private void showNews() {
      this.newsModel = new NewsListModel();
      this.newsScreen = ScreenLoader.load("news_list.xml",
            newsModel);
      this.pushScreen(this.newsScreen);

      Vector news;
      try {
         // News is sorted with NewsComparator; the false flag is passed where the other lists in
         // this class pass true.
         news = SlideEffect.sortVector(GlobalState.database.listNews(),
               new NewsComparator(), false);
      } catch (DataException e) {
         e.printStackTrace();
         // A read failure shows an empty list rather than no screen.
         news = new Vector();
      }

      for (int i = 0; i < news.size(); i++) {
         NewsItem newsItem = (NewsItem) news.elementAt(i);

         NewsItemModel newsProps = new NewsItemModel(newsItem);

         this.newsModel.addItem("newsList", newsProps);
      }
   }

   /**
    * Used by reloadTwitter so the refreshed list replaces the one on screen instead of stacking a
    * second copy.
    */
   private void reloadTwitter() {
      this.showTwitter(true);
   }

   /**
    * With refresh set, the new screen is loaded first, the current tweet screen is popped, and
    * then the new one is pushed.
    */
   private void showTwitter(boolean refresh) {
      this.twitterModel = new TwitterModel();
      this.twitterScreen = ScreenLoader.load("twitter_list.xml",
            this.twitterModel);

      if (refresh) {
         this.goBack();
      }

      this.pushScreen(this.twitterScreen);

      Vector tweets;
      try {
         tweets = SlideEffect.sortVector(GlobalState.database.listTweets(),
               new TweetIdComparator(), false);
      } catch (DataException e) {
         e.printStackTrace();
         tweets = new Vector();
      }

      // An empty store gets a single placeholder row that tells the user to reload.
      if (tweets.size() < 1) {
         Tweet placeholderTweet = new Tweet();
         placeholderTweet.text = "There are no tweets yet. Click RELOAD to get new tweets.";
         placeholderTweet.timestamp = (System.currentTimeMillis() + 7200) / 1000;

         this.twitterModel.addItem("twitterList",
               new TweetProperties(placeholderTweet));
      } else {
         for (int i = 0; i < tweets.size(); i++) {
            Tweet tweet = (Tweet) tweets.elementAt(i);

            TweetProperties tweetProps = new TweetProperties(tweet);

            this.twitterModel.addItem("twitterList", tweetProps);
         }
      }
   }

   /**
    * If the news item cannot be read, the failure is printed and no screen is pushed.
    */
   private void showNewsItem(int newsItemId) {
      try {
         this.newsItemModel = new NewsItemModel(
               GlobalState.database.readNews(newsItemId));
         this.newsDetailScreen = ScreenLoader
               .load("news_detail.xml", this.newsItemModel);
         this.pushScreen(this.newsDetailScreen);
      } catch (DataException e) {
         e.printStackTrace();
      }
   }

   /**
    * The sorted vector is given to the model's constructor and is also added row by row after the
    * screen is pushed.
    */
   private void showArtists() {
      Vector artists;
      try {
         // Artists are sorted by TitleComparator before the model and its rows are built.
         artists = SlideEffect.sortVector(GlobalState.database.listArtists(),
               new TitleComparator(), true);
      } catch (DataException e) {
         e.printStackTrace();
         artists = new Vector();
      }

      this.artistListModel = new ArtistListModel(artists);
      this.artistListScreen = ScreenLoader
            .load("artist_list.xml", this.artistListModel);
      this.pushScreen(this.artistListScreen);

      for (int i = 0; i < artists.size(); i++) {
         Artist artist = (Artist) artists.elementAt(i);
         ArtistListPropertySource artistProperty = new ArtistListPropertySource(
               artist);

         this.artistListModel.addItem("artistList", artistProperty);
      }
   }

   /**
    * Shared by the "artist" message and openArtist; a read failure leaves the current screen
    * showing.
    */
   private void showArtist(int artistId) {
      try {
         Artist artist = GlobalState.database.readArtist(artistId);
         this.artistDetailModel = new ArtistListPropertySource(artist);
         this.artistDetailScreen = ScreenLoader
               .load("artist_detail.xml", this.artistDetailModel);

         Hashtable eventParams = new Hashtable();
         eventParams.put("Artist", artist.title);

         this.pushScreen(artistDetailScreen);
      } catch (DataException e) {
         e.printStackTrace();
      }
   }

   /**
    * Each visit builds a new model from the database, so the list reflects favorites changed
    * elsewhere.
    */
   private void showFavorites() {
      this.favoritesModel = buildFavoritesModel();

      this.favoritesScreen = ScreenLoader
            .load("favorites_list.xml", this.favoritesModel);
      this.pushScreen(this.favoritesScreen);
   }

   /**
    * Builds a dynamic model for displaying a list of favorites.
    */
   private static FavoritesListModel buildFavoritesModel() {
      // Static and read-only toward the controller: it builds the model from the database alone
      // and the caller stores it.
      FavoritesListModel favoritesModel = new FavoritesListModel();

      Vector artists;
      try {
         artists = SlideEffect
               .sortVector(GlobalState.database.listFavoriteArtists(),
                     new ArtistScheduleComparator(), true);
      } catch (DataException e) {
         e.printStackTrace();
         artists = new Vector();
      }

      for (int i = 0; i < artists.size(); i++) {
         Artist artist = (Artist) artists.elementAt(i);
         ArtistFavoriteProperties artistProperty = new ArtistFavoriteProperties(
               artist);

         // Rows are grouped per day under "artistList" + priority (0 or 1); the toggle and remove
         // handlers walk that day's list to find the artist's row.
         favoritesModel.addItem("artistList" + artist.dayIndex, artistProperty);
      }

      return favoritesModel;
   }

   /**
    * Unlike most show methods, this one fills the model before loading and pushing the screen.
    */
   private void showStages() {
      this.stageListModel = new StageListModel();

      Vector stages;
      try {
         stages = SlideEffect.sortVector(GlobalState.database.listStages(),
               new StagePriorityComparator(), true);
      } catch (DataException e) {
         e.printStackTrace();
         stages = new Vector();
      }

      for (int i = 0; i < stages.size(); i++) {
         Stage stage = (Stage) stages.elementAt(i);
         StagePropertySource stageProperty = new StagePropertySource(stage);

         this.stageListModel.addItem("stageList", stageProperty);
      }

      this.stageListScreen = ScreenLoader
            .load("stage_list.xml", this.stageListModel);
      this.pushScreen(this.stageListScreen);
   }

   /**
    * If the stage cannot be read, stageArtistModel keeps whatever it held before and the screen is
    * still loaded with it.
    */
   private void showStage(int stageId) {
      try {
         this.stageArtistModel = new StageArtistListModel(
               GlobalState.database.readStage(stageId));
      } catch (DataException e1) {
         e1.printStackTrace();
      }

      this.stageArtistScreen = ScreenLoader
            .load("stage_artist_list.xml", this.stageArtistModel);
      this.pushScreen(this.stageArtistScreen);

      Vector artists;
      try {
         // Only artists of this stage are listed, sorted by ArtistScheduleComparator.
         artists = SlideEffect.sortVector(
               GlobalState.database.listArtistsByStage(stageId),
               new ArtistScheduleComparator(), true);
      } catch (DataException e) {
         e.printStackTrace();
         artists = new Vector();
      }

      // Each row is added under "artistList" + the artist's day (0 or 1).
      for (int i = 0; i < artists.size(); i++) {
         Artist artist = (Artist) artists.elementAt(i);
         ArtistListPropertySource artistProperty = new ArtistListPropertySource(
               artist);

         this.stageArtistModel.addItem("artistList" + artist.dayIndex, artistProperty);
      }
   }

   /**
    * Wraps from the first stage to the last: with priorities 1 to 4, moving left from 1 gives 0,
    * which becomes 4.
    */
   private void previousStage() {
      try {
         Stage stage = stageArtistModel.stage;
         int newId = stage.priority - 1;

         if (newId <= 0) {
            newId = GlobalState.database.countStages();
         }

         Stage previousStage = GlobalState.database.findStageByPriority(newId);

         // With no stage at that priority, the current stage screen stays as it is.
         if (previousStage == null) {
            return;
         }

         // Popping directly skips goBack, so the screen beneath is not reshown and showStage
         // replaces the stage fields.
         this.screenStack.pop(); // showStage will automatically push,
         // so we have to pop first

         this.showStage(previousStage.recordId);
      } catch (DataException e) {
         e.printStackTrace();
      }

   }

   /**
    * Wraps from the last stage to the first: with 4 stages, moving right from 4 gives 5, which
    * becomes 1.
    */
   private void nextStage() {
      try {
         Stage stage = stageArtistModel.stage;
         int newId = stage.priority + 1;

         if (newId > GlobalState.database.countStages()) {
            newId = 1;
         }

         Stage nextStage = GlobalState.database.findStageByPriority(newId);

         if (nextStage == null) {
            return;
         }

         this.screenStack.pop(); // showStage will automatically push,
         // so we have to pop first

         this.showStage(nextStage.recordId);
      } catch (DataException e) {
         e.printStackTrace();
      }
   }

   /**
    * A map that has not been released by goBack is reused, so its state stays intact while it is
    * still loaded.
    */
   private void showMap() {
      if (this.mapScreen == null) {
         this.createMap();
      }

      this.pushScreen(this.mapScreen);
   }

   /**
    * The map screen gets a MapPlaceholderLoader around this controller as its model.
    */
   private void createMap() {
      this.mapScreen = ScreenLoader.load("map.xml",
            new MapPlaceholderLoader(this));
   }

   /**
    * Lists unique POIs sorted by PriorityComparator; unlike showPartnerList it does not change
    * poiOrigin.
    */
   private void showPoiList() {
      this.poiListModel = new PoiListModel();

      this.poiListScreen = ScreenLoader
            .load("poi_list.xml", this.poiListModel);
      this.pushScreen(this.poiListScreen);

      Vector pois;
      try {
         pois = SlideEffect.sortVector(GlobalState.database.listUniquePois(),
               new PriorityComparator(), true);
      } catch (DataException e) {
         e.printStackTrace();
         pois = new Vector();
      }

      for (int i = 0, l = pois.size(); i < l; i++) {
         poiListModel.addItem("poiList",
               new PoiPropertySource((Poi) pois.elementAt(i)));
      }
   }

   private void showPoi(DataProvider container) {
      // Providers that are not PoiPropertySource are ignored; "poiId" is stored as a String.
      if (container instanceof PoiPropertySource) {
         this.showPartner(Integer
               .parseInt((String) ((PoiPropertySource) container)
                     .getProperty("poiId")));
      }
   }

   /**
    * Types 1 and 2 open nothing; the id is read again inside the type 0 branch before the detail
    * screen is built.
    */
   private void showPartner(int poiId) {
      try {
         Poi poi = GlobalState.database.readPoi(poiId);

         // Only partner entries (type 0) have a detail screen
         switch (poi.type) {
         case 1: {
            break;
         }
         case 2: {
            break;
         }
         case 0: {
            try {
               Poi thePoi = GlobalState.database.readPoi(poiId);
               // A POI with a parent shows its parent's details, so a POI whose parentId is 7
               // opens record 7.
               if (thePoi.parentId != 0) {
                  thePoi = GlobalState.database.findPoi(thePoi.parentId);
               }
               this.partnerDetailModel = new PoiPropertySource(thePoi);
               this.partnerDetailScreen = ScreenLoader
                     .load("partner_detail.xml", this.partnerDetailModel);

               Hashtable eventParams = new Hashtable();
               eventParams.put("Partner", thePoi.name);

               this.pushScreen(partnerDetailScreen);
            } catch (DataException e) {
               e.printStackTrace();
            }

            break;
         }
         }
      } catch (DataException e) {
         e.printStackTrace();
      }
   }

   private void centerPartnerOnMap(int poiId) {
      // Origin 0 (the partner list) pushes the map on top and hands centering to a PendingCall
      // instead of calling centerOnPoi directly.
      if (this.poiOrigin == 0) {
         if (this.mapScreen == null) {
            this.createMap();
         }

         this.pushScreen(this.mapScreen);

         MapView mapView = (MapView) this.mapScreen
               .getChild("map");

         // The map is pushed first and the centering on poiId is handed to a PendingCall stored on
         // the map view.
         mapView.pendingCall = new PendingCall(this, mapView, poiId);
      } else if (this.poiOrigin == 1) {
         // Origin 1: the partner detail was opened from the map, so one pop returns to it.
         this.goBack();

         MapView mapView = (MapView) this.mapScreen
               .getChild("map");
         mapView.centerOnPoi(poiId);
      } else if (this.poiOrigin == 2) {
         // Origin 2: pops the partner detail and then the POI list to reach the map, which must
         // still be loaded beneath them.
         this.goBack();
         this.goBack();

         MapView mapView = (MapView) this.mapScreen
               .getChild("map");
         mapView.centerOnPoi(poiId);
      }
   }

   /**
    * The timeline widget is created in code rather than in the XML and added to the already pushed
    * schedule screen.
    */
   private void showSchedule() {
      this.scheduleScreen = ScreenLoader
            .load("schedule.xml", null);
      this.pushScreen(this.scheduleScreen);

      TimelineScreen timeline = new TimelineScreen();
      // This id is what goBack looks up to release the timeline's rows.
      timeline.setAttribute("id", "scheduleWidget");
      // The controller is registered as the timeline's listener.
      timeline.setListener(this);
      scheduleScreen.addChild(timeline);
      // Refreshing after addChild brings the new widget onto the screen that is already shown.
      scheduleScreen.refresh();
      scheduleScreen.setVisible(true);
   }

   /**
    * Public entry to the artist detail screen; it pushes the screen like the "artist" message does
    * but leaves currentEntry unchanged.
    */
   public final void openArtist(int artistId) {
      this.showArtist(artistId);
   }

   private void showInfo() {
      this.infoScreen = ScreenLoader.load("info.xml", null);
      this.pushScreen(this.infoScreen);
   }

   /**
    * Pages are listed in stored order, unsorted, and each row gets list id 0.
    */
   private void showPractical() {
      this.practicalListModel = new PracticalListModel();
      this.practicalListScreen = ScreenLoader
            .load("practical_list.xml", this.practicalListModel);

      this.pushScreen(this.practicalListScreen);

      Vector pages;
      try {
         pages = GlobalState.database.listPages();
      } catch (DataException e) {
         e.printStackTrace();
         pages = new Vector();
      }

      for (int i = 0, l = pages.size(); i < l; i++) {
         practicalListModel.addItem("pageList",
               new PageItemModel((Page) pages.elementAt(i), 0));
      }
   }

   /**
    * listId is handed to PageItemModel; the page rows above use 0, and list rows opened through
    * "page" use 1.
    */
   private void showPage(int pageId, int listId) {
      try {
         this.pageDetailScreen = ScreenLoader
               .load("page_detail.xml",
                     new PageItemModel(GlobalState.database.readPage(pageId),
                           listId));

         this.pushScreen(this.pageDetailScreen);
      } catch (DataException e) {
         e.printStackTrace();
      }
   }

   /**
    * Resets poiOrigin to 0 so that centering from a partner opened here pushes the map instead of
    * popping back.
    */
   private void showPartnerList() {
      this.poiOrigin = 0;

      this.poiListModel = new PoiListModel();

      this.partnerListScreen = ScreenLoader
            .load("partner_list.xml", this.poiListModel);
      this.pushScreen(this.partnerListScreen);

      Vector pois;
      try {
         // Only type 0 POIs are listed, which are the ones showPartner opens.
         pois = SlideEffect.sortVector(
               GlobalState.database.listPoisByType(0),
               new PriorityComparator(), true);
      } catch (DataException e) {
         e.printStackTrace();
         pois = new Vector();
      }

      for (int i = 0, l = pois.size(); i < l; i++) {
         poiListModel.addItem("poiList",
               new PoiPropertySource((Poi) pois.elementAt(i)));
      }
   }

   /**
    * pageNumber is handed to HelpPageContent together with the controller.
    */
   private void showManual(int pageNumber) {
      this.manualScreen = ScreenLoader
            .load("manual.xml",
                  new HelpPageContent(this, pageNumber));

      this.pushScreen(this.manualScreen);
   }

   /**
    * The credits screen is built with a CreditLogoLoader around this controller as its model.
    */
   private void showCredits() {
      this.creditsScreen = ScreenLoader
            .load("credits.xml", new CreditLogoLoader(this));

      this.pushScreen(this.creditsScreen);
   }

   /**
    * Percent-encodes space and the listed punctuation one character at a time and copies every
    * other character unchanged, including '%' and non-ASCII; "a b&c" becomes "a%20b%26c" and null
    * returns null.
    */
   static String encodeUrl(String s)
   {
      if (s == null) {
         return null;
      }

      // The buffer starts at the input length and grows by two characters for each escaped one.
      StringBuffer buf = new StringBuffer(s.length());

      for (int i = 0; i < s.length(); i++) {
         switch (s.charAt(i)) {
         case '$':
            buf.append("%24");
            break;
         case '&':
            buf.append("%26");
            break;
         case '+':
            buf.append("%2B");
            break;
         case ',':
            buf.append("%2C");
            break;
         case '/':
            buf.append("%2F");
            break;
         case ':':
            buf.append("%3A");
            break;
         case ';':
            buf.append("%3B");
            break;
         case '=':
            buf.append("%3D");
            break;
         case '?':
            buf.append("%3F");
            break;
         case '@':
            buf.append("%40");
            break;
         case ' ':
            buf.append("%20");
            break;
         case '!':
            buf.append("%21");
            break;
         case '#':
            buf.append("%23");
            break;
         case '\'':
            buf.append("%27");
            break;
         case '(':
            buf.append("%28");
            break;
         case ')':
            buf.append("%29");
            break;
         case '[':
            buf.append("%5B");
            break;
         case ']':
            buf.append("%5D");
            break;
         // Letters, digits and any character not listed above are copied as they are.
         default:
            buf.append(s.charAt(i));
            break;
         }
      }

      return buf.toString();
   }
}
