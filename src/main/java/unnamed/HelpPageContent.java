/*
 * Serves help text as string properties by key: the page text for a one-based page number fixed at
 * construction, plus whether another page follows and what its number is. Booleans and numbers are
 * returned as strings ("true", "false", "2"), not as Boolean or Integer objects. The page count is
 * the length of the page array, so adding or removing an entry changes where nextPageVisible turns
 * false.
 */
package unnamed;

/**
 * Supplies the text of one help page, chosen by pageNumber, by key; keys it does not know are
 * passed to the superclass.
 */
final class HelpPageContent extends DataProvider
{
   /**
    * Six pages, in display order; page n is at index n - 1. Each entry holds inline HTML markup
    * (strong, br, p) and is returned unchanged.
    */
   private String[] helpPages;
   /**
    * Not range-checked when stored; only the manualPage lookup depends on it being valid.
    */
   private final int pageNumber;

   HelpPageContent( AppController controller, int pageNumber )
   {
      this.pageNumber = pageNumber;
      // The array is built anew for each instance, so each provider holds its own copy of the six
      // strings.
      this.helpPages = new String[] {"<strong>UPDATING YOUR APPLICATION</strong><br /><br />Each time you open your application it will automatically update and store all content on your device. When internet access is not available, the application will of course keep working thanks to the data stored during your last update.<br /><br />Manually updating the application is also possible. Just press the sync button on the main menu.<br /><br />For an optimal experience of the application and its functionalities, we advise you to update frequently.<br /><br />Costs which are related to updating your SOUNDGROVE mobile application depend on the rates charged by your mobile operator.<br /><br />", "<strong>NEWS</strong><br /><br />You can read exactly the same news on your SOUNDGROVE mobile application as on the SOUNDGROVE website.<br /><br />", "<strong>SCHEDULE</strong><br /><br />Consulting the SOUNDGROVE schedule is easy. You have a separate timeline per stage. Select artists to visit their profile page if you would like to know more about them. <br /><br />A vertical line will appear to indicate the current time.<br /><br />", "<strong>LINE-UP</strong><br /><br />There are 3 different ways to consult the SOUNDGROVE 2010 line-up.<br /><br />Per stage.<br /><br />Select a stage to see the line-up for that stage. Select artists to visit their profile page if you would like to know more about them. You can also add them directly to your favorites by pressing the favorites button.<br /><br />Press left / right to easily switch between the stages. On touch enabled devices you can tap the arrows in the top corners.<br /><br />Artist overview.<br /><br />An alphabetically ordered list containing all performing artists. <br />Select artists to visit their profile page if you would like to know more about them. You can also add them directly to your favorites. <br /><br />Favorites<br /><br />This list contains all the artists you selected as your favorite.<br />Your favorites list is ordered by date and gives you an indication of when and where these artists will be performing.<br /><br />You can track the progress of the artists\' performance thanks to the progress bar which will appear during the festival. <br /><br />Timing is of course provided as an indication and is subject to change.<br /><br />", "<strong>ARTIST PROFILE PAGE</strong><br /><p>Artist profile pages include following information, if available: name, image, date, stage & links. Links will of course be opened when your device has a mobile browser installed and when internet acces is available.</p><p>You can also add them directly to your favorites by selecting the favorites button.</p>", "<strong>MAP</strong><br /><br />We have included an interactive map with a detailed overview of the festival ground.<br />Therefore additional information about the stages, partners and other points of interest may be available after selection on the map. <br /><br />Stages<br /><br />After selecting a stage during the festival, you will see which artists are performing on that given time, and who will be up next. You can track the progress of the artists\' performance thanks to the progress bar.<br /><br />Timing is of course provided as an indication and is subject to change.<br /><br />Partners<br /><br />Several partners have their own private profile page within your application. Don\'t forget to visit these pages, because there are some interesting things to find out.<br /><br />Points of interest (POI)<br /><br />We have some interesting information about several points of interest (like catering, drink stands, ...) which is also available upon selection.<br /><br />Want to see a legend with an overview of all the POI and festival partners nearby? Just tap the question-mark button on the top right corner to get an overview.<br />"};
   }

   protected final Object getProperty( String key )
   {
      // pageNumber must lie between 1 and the number of pages, or the manualPage lookup throws
      // ArrayIndexOutOfBoundsException.
      if ( "manualPage".equals( key ) )
      {
         // page numbers start at 1
         return this.helpPages[this.pageNumber - 1];
      }
      else if ( "nextPageVisible".equals( key ) )
      {
         // With six pages, page 5 gives 6 > 6, which is false, so "true"; page 6 gives 7 > 6, so
         // "false".
         if ( this.pageNumber + 1 > this.helpPages.length )
         {
            // The result is the string "false", not Boolean.FALSE.
            return "false";
         }
         else
         {
            return "true";
         }
      }
      else if ( "nextPageNumber".equals( key ) )
      {
         // This is not bounded by the page count: on page 6 it still yields "7", so it is only
         // meaningful while nextPageVisible is "true".
         return String.valueOf( this.pageNumber + 1 );
      }
      else
      {
         // Keys other than the three handled here get whatever the superclass returns.
         return super.getProperty( key );
      }
   }
}
