/*
 * Runs in this order: load the popup layout, hand its picture to the owner, show the popup, note
 * which of five named record stores already exist, open the stores, and then seed each missing
 * store. Only news is parsed here, from a bundled XML file; stages, pois, pages and artists are
 * delegated to GlobalState.festivalSync or FestivalSync. Only DataException,
 * XmlPullParserException and IOException are caught. Any of these ends the seeding early, but the
 * popup is still disposed, the owner's sync task is cancelled and askUpdate is invoked.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStreamReader;

import javax.microedition.rms.RecordStore;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Fills each record store that does not exist yet from bundled data while a popup is shown, then
 * closes the popup, stops the loading animation and invokes "askUpdate".
 */
final class InitialDataLoader implements Runnable
{
   /**
    * Supplies the sync picture and sync task, and receives the final askUpdate invocation.
    */
   private AppController owner;

   InitialDataLoader( AppController owner )
   {
      this.owner = owner;
   }

   public final void run()
   {
      Component popup;
      // The popup layout must contain a TextArea named popupText and a component named
      // popupPicture that is a Picture, or the casts fail before anything is seeded.
      TextArea popupText = (TextArea)( popup = ScreenLoader.load( "loadingPopup.xml", null ) ).findChild( "popupText" );
      popupText.setText( "First time, this may take a while." );
      Picture popupPicture = (Picture)popup.findChild( "popupPicture" );
      AppController.setSyncPicture( this.owner, popupPicture );
      // The returned box is kept so the popup can be disposed after seeding.
      PopupBox popupBox = DisplayHolder.showPopup( "sync", -1, popup, null, null, null, null, null );

      try
      {
         // Each flag is 0 when its store is missing and 1 when it exists; 0 means that store gets
         // seeded below.
         int hasNews = 0;
         int hasArtists = 0;
         int hasStages = 0;
         int hasPois = 0;
         int hasPages = 0;
         String[] storeNames;
         // The MIDP RecordStore API returns null when the suite owns no record stores, which is
         // the first-run case, so every flag stays 0.
         if ( ( storeNames = RecordStore.listRecordStores() ) != null )
         {
            for ( int index = 0; index < storeNames.length; ++index )
            {
               if ( storeNames[index].equals( "news" ) )
               {
                  hasNews = 1;
               }

               if ( storeNames[index].equals( "artist" ) )
               {
                  hasArtists = 1;
               }

               if ( storeNames[index].equals( "stages" ) )
               {
                  hasStages = 1;
               }

               if ( storeNames[index].equals( "pois" ) )
               {
                  hasPois = 1;
               }

               if ( storeNames[index].equals( "pages" ) )
               {
                  hasPages = 1;
               }
            }
         }

         // The scan runs before this call, so the flags describe the stores that existed before
         // opening.
         GlobalState.database.openStores();
         // fill every record store that does not exist yet from the bundled data
         if ( hasNews == 0 )
         {
            NewsItem item = null;
            // The bundled file is decoded as UTF-8.
            InputStreamReader reader = new InputStreamReader( DisplayHolder.openResource( "data/news_db.xml" ), "UTF-8" );
            XmlReader parser;
            ( parser = new XmlReader() ).setInput( reader );
            // Set to 1 by the closing news tag, which stops the loop.
            int finished = 0;

            // Reading ends at the end of the document or once the closing news tag sets finished, so
            // anything after that tag is ignored.
            for ( int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT && finished == 0; event = parser.next() )
            {
               switch ( event )
               {
                  case XmlPullParser.START_TAG:
                     String tagName;
                     // Tag names are compared in lower case, so Item or ITEM also match.
                     if ( ( tagName = parser.getName() ).toLowerCase().equals( "item" ) )
                     {
                        item = new NewsItem();
                        // The nid attribute must be a decimal integer; Integer.parseInt throws
                        // NumberFormatException otherwise, and that exception is not among those
                        // caught below.
                        item.id = Integer.parseInt( parser.getAttributeValue( null, "nid" ) );
                        String remove;
                        // When remove is "true", the stored item with this id is deleted and item
                        // is set to null. Its child elements and its closing tag are then ignored,
                        // so nothing is saved for it.
                        if ( ( remove = parser.getAttributeValue( null, "remove" ) ) == null || !remove.equals( "true" ) )
                        {
                           // changedate is converted to epoch milliseconds through DateHelper.
                           item.updatedTime = DateHelper.parseDate( parser.getAttributeValue( null, "changedate" ) ).getTime();
                           break;
                        }

                        GlobalState.database.deleteNews( item.id );
                        item = null;
                        break;
                     }

                     // Child elements fill fields only while a current item exists.
                     if ( item != null )
                     {
                        if ( "title".equals( tagName.toLowerCase() ) )
                        {
                           // nextText moves the parser to this element's END_TAG, so that end tag
                           // never reaches the END_TAG case; this is harmless because that case
                           // only checks item and news.
                           item.title = parser.nextText();
                           break;
                        }

                        if ( "url".equals( tagName.toLowerCase() ) )
                        {
                           // The url element's text is stored in the item's url field.
                           item.url = parser.nextText();
                           break;
                        }

                        if ( "body".equals( tagName.toLowerCase() ) )
                        {
                           item.description = parser.nextText();
                           break;
                        }

                        if ( "pubdate".equals( tagName.toLowerCase() ) )
                        {
                           // pubdate, like changedate, is stored as epoch milliseconds.
                           item.publishedTime = DateHelper.parseDate( parser.nextText() ).getTime();
                        }
                     }
                     break;
                  case XmlPullParser.END_TAG:
                     String closingName;
                     // An item is saved when its closing tag is reached, so all of its child
                     // fields are filled before saveNews runs.
                     if ( ( closingName = parser.getName() ).toLowerCase().equals( "item" ) && item != null )
                     {
                        GlobalState.database.saveNews( item );
                     }
                     else if ( closingName.toLowerCase().equals( "news" ) )
                     {
                        finished = 1;
                     }
                     break;
                  default:
                     break;
               }
            }

            reader.close();
         }

         // The other four stores are seeded by helper calls in the order stages, pois, pages,
         // artists. A helper that throws a caught exception stops the ones after it for this run.
         if ( hasStages == 0 )
         {
            GlobalState.festivalSync.loadStages();
         }

         if ( hasPois == 0 )
         {
            FestivalSync.loadPois();
         }

         if ( hasPages == 0 )
         {
            GlobalState.festivalSync.loadPages();
         }

         if ( hasArtists == 0 )
         {
            GlobalState.festivalSync.loadArtists();
         }
      }
      catch ( DataException e )
      {
         // Errors are only printed; control falls through to the same cleanup as on success.
         e.printStackTrace();
      }
      catch ( XmlPullParserException e )
      {
         e.printStackTrace();
      }
      catch ( IOException e )
      {
         e.printStackTrace();
      }

      popupBox.cleanupWhenRemoved = true;
      popupBox.dispose();
      AppController.getSyncTask( this.owner ).cancel();
      // Runs last, after the popup has been disposed.
      this.owner.invoke( "askUpdate", null );
   }
}
