package unnamed;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.Calendar;
import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.io.Connection;
import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;
import org.xmlpull.v1.XmlPullParserException;

public final class FestivalSync {
	
	// Pull parser event types
	private static final int END_DOCUMENT = 1;
	/**
	 * These codes are compared with the values returned by XmlReader's getEventType and next.
	 * Other event types, such as text, fall through the switch and are skipped.
	 */
	private static final int START_TAG = 2;
	private static final int END_TAG = 3;
	
	private Hashtable stageIndex;
	private String[] htmlEntities = { 
		"&auml;", "&euml;", "&iuml;", "&ouml;", "&uuml;",
		"&Auml;", "&Euml;", "&Iuml;", "&Ouml;", "&Uuml;",
		"&aacute;", "&eacute;", "&iacute;", "&oacute;", "&uacute;",
		"&Aacute;", "&Eacute;", "&Iacute;", "&Oacute;", "&Uacute;",
		"&agrave;", "&egrave;", "&igrave;", "&ograve;", "&ugrave;",
		"&Agrave;", "&Egrave;", "&Igrave;", "&Ograve;", "&Ugrave;",
		"&euro;", "&rsquo;", "&lsquo;", "&rdquo;", "&ldquo;"
	};
	private String[] entityChars = {
		"\u00e4", "\u00eb", "\u00ef", "\u00f6", "\u00fc",
		"\u00c4", "\u00cb", "\u00cf", "\u00d6", "\u00dc",
		"\u00e1", "\u00e9", "\u00ed", "\u00f3", "\u00fa",
		"\u00c1", "\u00c9", "\u00cd", "\u00d3", "\u00da",
		"\u00e0", "\u00e8", "\u00ec", "\u00f2", "\u00f9",
		"\u00c0", "\u00c8", "\u00cc", "\u00d2", "\u00d9",
		"\u20ac", "'", "'", "\"", "\""
	};
	
	/**
	 * Maps stage id to stored record id for every saved stage. On a DataException the error is
	 * printed and the map keeps whatever was added before the failure, which may be nothing.
	 */
	private void loadStageIndex() {
		stageIndex = new Hashtable();
		try {
			Vector stageList = GlobalState.database.listStages();
			int count = stageList.size();
			for(int i=0; i<count; i++) {
				Stage stage = (Stage)stageList.elementAt(i);
				stageIndex.put(new Integer(stage.id), new Integer(stage.recordId));
			}
		} catch (DataException e) {
			e.printStackTrace();
		}
	}
	
	public static HttpConnection openConnection(String address) {
        HttpConnection conn = null;
       	try {
        	// A SecurityException, thrown when access is refused, reaches the caller as it is.
        	conn = (HttpConnection) Connector.open(address);
		} catch (SecurityException e) {
			throw e;
		} catch (IOException e) {
			// The IOException is passed on unwrapped, even though this method declares no checked
			// exceptions.
			throw FestivalSync.<RuntimeException>rethrow(e);
		}
		return conn;
	}

	/**
	 * Closes what a feed read opened; either may be null, and a failing close is printed.
	 */
	static void close(Reader reader, Connection connection) {
		try {
			if (reader != null) {
				reader.close();
			}
			if (connection != null) {
				connection.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	public final void syncStages(long timestamp) {
		boolean done = false;
		HttpConnection c = null;
		InputStreamReader is = null;
		try {
			// Open an HttpConnection to the feed
			// A positive timestamp asks only for changes since that date. Zero or a negative value
			// fetches the full feed.
			if (timestamp > 0L) {
				c = openConnection("http://festival-data.example/xml/stages.php?sincedate=" + DateHelper.formatDate(timestamp));
			}
			else {
				c = openConnection("http://festival-data.example/xml/stages.php");
			}
				
			// Decode the whole XML document in an InputStream
			is = new InputStreamReader(c.openInputStream(), "UTF-8");
			XmlReader xmlr = new XmlReader();
			xmlr.setInput(is);
			
			// Create a place to store data
			
			Stage stage = null;
			String text = null;
			
			// Start the XML pull parse
			loadStageIndex();
			int type = xmlr.getEventType();
			while(type != END_DOCUMENT && !done) {
				switch(type) {
					case START_TAG:
						// Tag names are compared in lower case, so element names match in any
						// case. The "remove" attribute value, however, must be exactly "true".
						text = xmlr.getName();
						if(text.toLowerCase().equals("stage")) {
							stage = new Stage();
							stage.id = Integer.parseInt(xmlr.getAttributeValue(null, "id"));
							text = xmlr.getAttributeValue(null, "remove");
							// A removed entry is deleted at once. Clearing page makes the
							// following child tags and the closing tag skip it, so it is never
							// saved again. The break leaves the switch, not the loop.
							if (text != null && text.equals("true")) {
								GlobalState.database.deleteStage(stage.id);
								stage = null;
								break;
							}
							DateHelper.parseDate(xmlr.getAttributeValue(null, "changedate")).getTime();
						} else if(stage != null) {
							// Child elements are read only while a stage is open and not marked
							// removed. Their text is taken when the start tag is reached.
							if("stagename".equals(text.toLowerCase())) {
								stage.title = xmlr.getText();
							} else if ("descriptiontext".equals(text.toLowerCase())) {
								stage.description = xmlr.getText();
							} else if ("priority".equals(text.toLowerCase())) {
								stage.priority = Integer.parseInt(xmlr.getText());
							} else if ("coordinates".equals(text.toLowerCase())) {
								stage.parseCoordinates(xmlr.getText());
							}
						}
						text = null;
						break;
					case END_TAG:
						text = xmlr.getName();
						if(text.toLowerCase().equals("stage") && stage != null) {
							// A result of -1 means no new record id was returned, so the existing
							// record's id is looked up by stage id. Either way, the index ends
							// up holding the record id the database uses for this stage.
							int recordId = GlobalState.database.saveStage(stage);
							if (recordId == -1) {
								// Load the stage's record id
								recordId = GlobalState.database.findStage(stage.id).recordId;
							}
							stageIndex.put(new Integer(stage.id), new Integer(recordId));
						} else if(text.toLowerCase().equals("stages")) {
							// Parsing stops at the closing root tag, so nothing after it is read;
							// next() is not called once done is set.
							done = true;
						}
						text = null;
						break;
				}
				// Once we've done all that we need to keep on
				// moving through the feed
				if (!done) {
					type = xmlr.next();
				}
			}
		} catch(Throwable t) {	
			throw FestivalSync.<RuntimeException>rethrow(t);
		} finally {
			// Closes the reader and the connection on every path, a failing one too.
			close(is, c);
		}
	}
	
	public final void syncArtists(long timestamp) {
		boolean done = false;
		HttpConnection c = null;
		InputStreamReader is = null;
		try {
			// Rebuilds the stage id to record id map from the database only when no stage sync or
			// load has filled it in this instance.
			if (stageIndex == null || stageIndex.size() == 0) {
				loadStageIndex();
			}

			// Open an HttpConnection to the feed
			if (timestamp > 0L) {
				c = openConnection("http://festival-data.example/xml/lineup.php?sincedate=" + DateHelper.formatDate(timestamp));
			}
			else {
				c = openConnection("http://festival-data.example/xml/lineup.php");
			}
				
			// Decode the whole XML document in an InputStream
			is = new InputStreamReader(c.openInputStream(), "UTF-8");
			XmlReader xmlr = new XmlReader();
			xmlr.setInput(is);
			
			// Create a place to store data
			Artist artist = null;
			String text = null;
			
			// Start the XML pull parse
			int type = xmlr.getEventType();
			while(type != END_DOCUMENT && !done) {
				switch(type) {
					case START_TAG:
						text = xmlr.getName();
						if(text.toLowerCase().equals("artist")) {
							artist = new Artist();
							artist.id = Integer.parseInt(xmlr.getAttributeValue(null, "id"));
							
							text = xmlr.getAttributeValue(null, "remove");
							if (text != null && text.equals("true")) {
								GlobalState.database.deleteArtist(artist.id);
								artist = null;
								break;
							}
							artist.updatedTime = DateHelper.parseDate(xmlr.getAttributeValue(null, "changedate")).getTime();
						} else if(artist != null) {
							if("artistname".equals(text.toLowerCase())) {
								artist.title = xmlr.getText();
							} else if ("bio".equals(text.toLowerCase())) {
								artist.bio = xmlr.getText();
							} else if ("stage".equals(text.toLowerCase())) {
								artist.stageId = Integer.parseInt(xmlr.getText());
								// The stage id must already be a key in stageIndex, because a
								// missing key makes get return null. Stages therefore have to be
								// synced or loaded before artists. stageRecordId takes the stored
								// stage record id, not the raw id.
								artist.stageRecordId = ((Integer)this.stageIndex.get(new Integer(artist.stageId))).intValue();
							} else if ("timestart".equals(text.toLowerCase())) {
								artist.startTime = DateHelper.parseDate(xmlr.getText()).getTime();
							} else if ("timeend".equals(text.toLowerCase())) {
								artist.endTime = DateHelper.parseDate(xmlr.getText()).getTime();
							} else if ("url".equals(text.toLowerCase())) {
								artist.url = xmlr.getText();
							} else if ("facebook".equals(text.toLowerCase())) {
								artist.facebookUrl = xmlr.getText();
							} else if ("myspace".equals(text.toLowerCase())) {
								artist.myspaceUrl = xmlr.getText();
							} else if ("twitter".equals(text.toLowerCase())) {
								artist.twitterUrl = xmlr.getText();
							} else if ("festivallink".equals(text.toLowerCase())) {
								artist.festivalUrl = xmlr.getText();
							} else if ("image".equals(text.toLowerCase())) {
								artist.image = xmlr.getText();
							} 
						}
						text = null;
						break;
					case END_TAG:
						text = xmlr.getName();
						if(text.toLowerCase().equals("artist") && artist != null) {
							// Derives the day and time fields before the artist is saved, once the
							// start and end times have been read from their child elements.
							formatArtistSchedule(artist);
							GlobalState.database.saveArtist(artist);
						} else if(text.toLowerCase().equals("artists")) {
							done = true;
						}
						text = null;
						break;
				}
				// Once we've done all that we need to keep on
				// moving through the feed
				if (!done) {
					type = xmlr.next();
				}
			}
		} catch(Throwable t) {				
			throw FestivalSync.<RuntimeException>rethrow(t);
		} finally {
			// Closes the reader and the connection on every path, a failing one too.
			close(is, c);
		}
	}
	
	public final void syncPois(long timestamp) {
		boolean done = false;
		HttpConnection c = null;
		InputStreamReader is = null;
		try {
			// Open an HttpConnection to the feed
			if (timestamp > 0L) {
				c = openConnection("http://festival-data.example/xml/poi.php?sincedate=" + DateHelper.formatDate(timestamp));
			}
			else {
				c = openConnection("http://festival-data.example/xml/poi.php");
			}
				
			// Decode the whole XML document in an InputStream
			is = new InputStreamReader(c.openInputStream(), "UTF-8");
			XmlReader xmlr = new XmlReader();
			xmlr.setInput(is);
			
			// Create a place to store data
			Poi item = null;
			String text = null;
			
			// Start the XML pull parse
			int type = xmlr.getEventType();
			while(type != END_DOCUMENT && !done) {
				switch(type) {
					case START_TAG:
						text = xmlr.getName();
						if(text.toLowerCase().equals("item")) {
							item = new Poi();
							item.id = Integer.parseInt(xmlr.getAttributeValue(null, "id"));
							text = xmlr.getAttributeValue(null, "remove");
							if (text != null && text.equals("true")) {
								GlobalState.database.deletePoi(item.id);
								item = null;
								break;
							}
							item.updatedTime = DateHelper.parseDate(xmlr.getAttributeValue(null, "changedate")).getTime();
						} else if(item != null) {
							if("name".equals(text.toLowerCase())) {
								item.name = xmlr.getText();
							} else if ("image".equals(text.toLowerCase())) {
								item.image = xmlr.getText();
							} else if ("url".equals(text.toLowerCase())) {
								item.url = xmlr.getText();
							} else if ("descriptiontext".equals(text.toLowerCase())) {
								item.description = xmlr.getText();
							} else if ("coordinates".equals(text.toLowerCase())) {
								item.setCoordinates(xmlr.getText());
							} else if ("poitype".equals(text.toLowerCase())){ 
								item.type = Integer.parseInt(xmlr.getText());
							} else if ("priority".equals(text.toLowerCase())){ 
								item.priority = Integer.parseInt(xmlr.getText());
							} else if ("parent".equals(text.toLowerCase())){ 
								item.parentId = Integer.parseInt(xmlr.getText());
							}
						}
						text = null;
						break;
					case END_TAG:
						text = xmlr.getName();
						if(text.toLowerCase().equals("item") && item != null) {
							GlobalState.database.savePoi(item);
						} else if(text.toLowerCase().equals("pois")) {
							done = true;
						}
						text = null;
						break;
				}
				// Once we've done all that we need to keep on
				// moving through the feed
				if (!done) {
					type = xmlr.next();
				}
			}
		} catch(Throwable t) {	
			throw FestivalSync.<RuntimeException>rethrow(t);
		} finally {
			// Closes the reader and the connection on every path, a failing one too.
			close(is, c);
		}
	}
	
	public final void syncPages(long timestamp) {
		boolean done = false;
		HttpConnection c = null;
		InputStreamReader is = null;
		try {
			// Open an HttpConnection to the feed
			if (timestamp > 0L) {
				c = openConnection("http://festival-data.example/xml/pages.php?show_css=0&sincedate=" + DateHelper.formatDate(timestamp));
			}
			else {
				c = openConnection("http://festival-data.example/xml/pages.php?show_css=0");
			}
				
			// Decode the whole XML document in an InputStream
			is = new InputStreamReader(c.openInputStream(), "UTF-8");
			XmlReader xmlr = new XmlReader();
			xmlr.setInput(is);
			
			// Create a place to store data
			Page page = null;
			String text = null;
			
			// Start the XML pull parse
			int type = xmlr.getEventType();
			while(type != END_DOCUMENT && !done) {
				switch(type) {
					case START_TAG:
						text = xmlr.getName();
						if(text.toLowerCase().equals("page")) {
							page = new Page();
							page.id = Integer.parseInt(xmlr.getAttributeValue(null, "id"));
							text = xmlr.getAttributeValue(null, "remove");
							if (text != null && text.equals("true")) {
								GlobalState.database.deletePage(page.id);
								page = null;
								break;
							}
							page.updatedTime = DateHelper.parseDate(xmlr.getAttributeValue(null, "changedate")).getTime();
						} else if(page != null) {
							if("title".equals(text.toLowerCase())) {
								page.title = xmlr.getText();
							} else if ("descriptiontext".equals(text.toLowerCase())) {
								// Entity references in page descriptions are turned into
								// characters before storing. Titles are stored as read.
								page.description = decodeEntities(xmlr.getText());
							}
						}
						text = null;
						break;
					case END_TAG:
						text = xmlr.getName();
						if(text.toLowerCase().equals("page") && page != null) {
							System.out.println(page.title);
							GlobalState.database.savePage(page);
						} else if(text.toLowerCase().equals("pages")) {
							done = true;
						}
						text = null;
						break;
				}
				// Once we've done all that we need to keep on
				// moving through the feed
				if (!done) {
					type = xmlr.next();
				}
			}
		} catch(Throwable t) {	
			throw FestivalSync.<RuntimeException>rethrow(t);
		} finally {
			// Closes the reader and the connection on every path, a failing one too.
			close(is, c);
		}
	}
	
	/**
	 * Saves each search result as a Tweet and returns an id for the next since_id
	 * query. Parse errors in a result's date or id fields are not caught here.
	 */
	public static long fetchTweets(long sinceId) throws IOException {
		TwitterSearch ts = TwitterSearch.getInstance();
		
		long newestTweetId = 0L;

		try {
			String hashtag    = "ILT10";

			Query sinceQuery = new Query("since_id=" + sinceId);
			Query tagQuery = new Query("tag=" + hashtag);

			if (sinceQuery == null || tagQuery == null) {
			  throw new IllegalArgumentException("Queries must not be null.");
			}

			Query query = new Query(sinceQuery.toString() + '&' + tagQuery.toString());

			SearchResult[] items = ts.search(query);

			for (int i = 0 ; i < items.length ; i++) {
			
			  SearchResult item = items[i];
			
			  Tweet tweet = new Tweet();
			
			  tweet.timestamp  = Long.parseLong(item.getValue("TWEET_PUBLISH_DATE"));
			  tweet.author = item.getValue("TWEET_AUTHOR_USERNAME");
			  
			  tweet.id = Long.parseLong(item.getValue("TWEET_ID"));
			  tweet.authorImageUrl = item.getValue("TWEET_AUTHOR_PICTURE_URI"); 
			  
			  tweet.text = item.getValue("TWEET_CONTENT");
			
			  // The id of the first returned item becomes the result. It stays 0 when there are no
			  // items (then nothing is saved) or when the request fails with BadRequestException (then
			  // nothing is saved or trimmed).
			  if (i == 0) {
			    newestTweetId = tweet.id;
			  }
			  
			  GlobalState.database.saveTweet(tweet);
			}
			
			// Runs only after every item in this batch has been saved.
			GlobalState.database.trimTweets();

			return newestTweetId;
			
		} catch (BadRequestException e) {
			e.printStackTrace();
		}

		return newestTweetId;
	}
	
	public final void loadStages() throws IOException, XmlPullParserException {
		boolean done = false;
		// Decode the whole XML document in an InputStream
		InputStreamReader is = new InputStreamReader(DisplayHolder.openResource("data/stages_db.xml"), "UTF-8");
		XmlReader xmlr = new XmlReader();
		xmlr.setInput(is);
		
		// Create a place to store data
		Stage stage = null;
		String text = null;
		
		// Start the XML pull parse
		stageIndex = new Hashtable();
		int type = xmlr.getEventType();
		while(type != END_DOCUMENT && !done) {
			switch(type) {
				case START_TAG:
					text = xmlr.getName();
					if(text.toLowerCase().equals("stage")) {
						stage = new Stage();
						stage.id = Integer.parseInt(xmlr.getAttributeValue(null, "id"));
						text = xmlr.getAttributeValue(null, "remove");
						if (text != null && text.equals("true")) {
							GlobalState.database.deleteStage(stage.id);
							stage = null;
							break;
						}
						DateHelper.parseDate(xmlr.getAttributeValue(null, "changedate")).getTime();
					} else if(stage != null) {
						if("stagename".equals(text.toLowerCase())) {
							stage.title = xmlr.getText();
						} else if ("descriptiontext".equals(text.toLowerCase())) {
							stage.description = xmlr.getText();
						} else if ("priority".equals(text.toLowerCase())) {
							stage.priority = Integer.parseInt(xmlr.getText());
						} else if ("coordinates".equals(text.toLowerCase())) {
							stage.parseCoordinates(xmlr.getText());
						}
					}
					text = null;
					break;
				case END_TAG:
					text = xmlr.getName();
					if(text.toLowerCase().equals("stage") && stage != null) {
						int recordId = GlobalState.database.saveStage(stage);
						if (recordId == -1) {
							// Load the stage's record id
							recordId = GlobalState.database.findStage(stage.id).recordId;
						}
						stageIndex.put(new Integer(stage.id), new Integer(recordId));
					} else if(text.toLowerCase().equals("stages")) {
						done = true;
					}
					text = null;
					break;
			}
			// Once we've done all that we need to keep on
			// moving through the feed
			if (!done) {
				type = xmlr.next();
			}
		}
		is.close();
	}
	
	public final void loadArtists() throws IOException, XmlPullParserException {

		if (stageIndex == null || stageIndex.size() == 0) {
			loadStageIndex();
		}

		// Decode the whole XML document in an InputStream
		InputStreamReader is = new InputStreamReader(DisplayHolder.openResource("data/artists_db.xml"), "UTF-8");
		XmlReader xmlr = new XmlReader();
		xmlr.setInput(is);
		
		// Create a place to store data
		Artist artist = null;
		String text = null;
		
		// Start the XML pull parse
		int type = xmlr.getEventType();
		// This loop has no done flag and runs until the end of the document, including past the
		// closing root tag.
		while(type != END_DOCUMENT) {
			switch(type) {
				case START_TAG:
					text = xmlr.getName();
					if(text.toLowerCase().equals("artist")) {
						artist = new Artist();
						artist.id = Integer.parseInt(xmlr.getAttributeValue(null, "id"));
						
						text = xmlr.getAttributeValue(null, "remove");
						if (text != null && text.equals("true")) {
							GlobalState.database.deleteArtist(artist.id);
							artist = null;
							break;
						}
						artist.updatedTime = DateHelper.parseDate(xmlr.getAttributeValue(null, "changedate")).getTime();
					} else if(artist != null) {
						if("artistname".equals(text.toLowerCase())) {
							artist.title = xmlr.getText();
						} else if ("bio".equals(text.toLowerCase())) {
							artist.bio = xmlr.getText();
						} else if ("stage".equals(text.toLowerCase())) {
							artist.stageId = Integer.parseInt(xmlr.getText());
							artist.stageRecordId = ((Integer)this.stageIndex.get(new Integer(artist.stageId))).intValue();
						} else if ("timestart".equals(text.toLowerCase())) {
							artist.startTime = DateHelper.parseDate(xmlr.getText()).getTime();
						} else if ("timeend".equals(text.toLowerCase())) {
							artist.endTime = DateHelper.parseDate(xmlr.getText()).getTime();
						} else if ("url".equals(text.toLowerCase())) {
							artist.url = xmlr.getText();
						} else if ("facebook".equals(text.toLowerCase())) {
							artist.facebookUrl = xmlr.getText();
						} else if ("myspace".equals(text.toLowerCase())) {
							artist.myspaceUrl = xmlr.getText();
						} else if ("twitter".equals(text.toLowerCase())) {
							artist.twitterUrl = xmlr.getText();
						} else if ("festivallink".equals(text.toLowerCase())) {
							artist.festivalUrl = xmlr.getText();
						} else if ("image".equals(text.toLowerCase())) {
							artist.image = xmlr.getText();
						} 
					}
					text = null;
					break;
				case END_TAG:
					text = xmlr.getName();
					if(text.toLowerCase().equals("artist") && artist != null) {
						formatArtistSchedule(artist);
						GlobalState.database.saveArtist(artist);
					}
					text = null;
					break;
			}
			// Once we've done all that we need to keep on
			// moving through the feed
			type = xmlr.next();
		}
		is.close();
	}

	private static void formatArtistSchedule(Artist artist) {
		// dayIndex is 1 only when the set starts strictly after Theme.scheduleStart; a start at or
		// before it gives 0. The weekday below depends on this value, so it must be set first.
		artist.dayIndex = (artist.startTime > Theme.scheduleStart.getTime()) ? 1 : 0;
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(Theme.scheduleStart);
		// Maps dayIndex to a weekday. dayIndex 1 keeps the weekday of Theme.scheduleStart and
		// dayIndex 0 steps back one day. For example, with a Friday start (6), dayIndex 1 gives
		// ((6+0-1+7)%7)+1 = 6, FRI, and dayIndex 0 gives ((6-1-1+7)%7)+1 = 5, THU; the 7 keeps a
		// Sunday start (1) with dayIndex 0 at ((1-1-1+7)%7)+1 = 7, SAT.
		int day = ((calendar.get(Calendar.DAY_OF_WEEK) + (artist.dayIndex - 1) - Calendar.SUNDAY + 7) % 7) + Calendar.SUNDAY;
		String dayName = "";
		switch (day) {
		case Calendar.SUNDAY : dayName = "SUN"; break;
		case Calendar.MONDAY  : dayName = "MON"; break;
		case Calendar.TUESDAY  : dayName = "TUE"; break;
		case Calendar.WEDNESDAY  : dayName = "WED"; break;
		case Calendar.THURSDAY  : dayName = "THU"; break;
		case Calendar.FRIDAY  : dayName = "FRI"; break;
		case Calendar.SATURDAY  : dayName = "SAT"; break;
		}
		artist.dayName = dayName;
		// The time range is the formatted start and end times joined by "-". Both times must be
		// parsed before this runs, which is why it is called at the artist's closing tag.
		artist.timeRange = new StringBuffer().append(DateHelper.formatTime(artist.startTime)).append("-").append(DateHelper.formatTime(artist.endTime)).toString();
	}

	public static void loadPois() throws IOException, XmlPullParserException {
		boolean done = false;
		// Decode the whole XML document in an InputStream
		InputStreamReader is = new InputStreamReader(DisplayHolder.openResource("data/pois_db.xml"), "UTF-8");
		XmlReader xmlr = new XmlReader();
		xmlr.setInput(is);
		
		// Create a place to store data
		Poi item = null;
		String text = null;
		
		// Start the XML pull parse
		int type = xmlr.getEventType();
		while(type != END_DOCUMENT && !done) {
			switch(type) {
				case START_TAG:
					text = xmlr.getName();
					if(text.toLowerCase().equals("item")) {
						item = new Poi();
						item.id = Integer.parseInt(xmlr.getAttributeValue(null, "id"));
						text = xmlr.getAttributeValue(null, "remove");
						if (text != null && text.equals("true")) {
							GlobalState.database.deletePoi(item.id);
							item = null;
							break;
						}
						item.updatedTime = DateHelper.parseDate(xmlr.getAttributeValue(null, "changedate")).getTime();
					} else if(item != null) {
						if("name".equals(text.toLowerCase())) {
							item.name = xmlr.getText();
						} else if ("image".equals(text.toLowerCase())) {
							item.image = xmlr.getText();
						} else if ("url".equals(text.toLowerCase())) {
							item.url = xmlr.getText();
						} else if ("descriptiontext".equals(text.toLowerCase())) {
							item.description = xmlr.getText();
						} else if ("coordinates".equals(text.toLowerCase())) {
							item.setCoordinates(xmlr.getText());
						} else if ("poitype".equals(text.toLowerCase())){ 
							item.type = Integer.parseInt(xmlr.getText());
						} else if ("priority".equals(text.toLowerCase())){ 
							item.priority = Integer.parseInt(xmlr.getText());
						} else if ("parent".equals(text.toLowerCase())){ 
							item.parentId = Integer.parseInt(xmlr.getText());
						}
					}
					text = null;
					break;
				case END_TAG:
					text = xmlr.getName();
					if(text.toLowerCase().equals("item") && item != null) {
						GlobalState.database.savePoi(item);
					} else if(text.toLowerCase().equals("pois")) {
						done = true;
					}
					text = null;
					break;
			}
			// Once we've done all that we need to keep on
			// moving through the feed
			if (!done) {
				type = xmlr.next();
			}
		}
		is.close();
	}
		
	public final void loadPages() throws IOException, XmlPullParserException {
		boolean done = false;
		// Decode the whole XML document in an InputStream
		InputStreamReader is = new InputStreamReader(DisplayHolder.openResource("data/pages_db.xml"), "UTF-8");
		XmlReader xmlr = new XmlReader();
		xmlr.setInput(is);
		
		// Create a place to store data
		Page page = null;
		String text = null;
		
		// Start the XML pull parse
		int type = xmlr.getEventType();
		while(type != END_DOCUMENT && !done) {
			switch(type) {
				case START_TAG:
					text = xmlr.getName();
					if(text.toLowerCase().equals("page")) {
						page = new Page();
						page.id = Integer.parseInt(xmlr.getAttributeValue(null, "id"));
						text = xmlr.getAttributeValue(null, "remove");
						if (text != null && text.equals("true")) {
							GlobalState.database.deletePage(page.id);
							page = null;
							break;
						}
						page.updatedTime = DateHelper.parseDate(xmlr.getAttributeValue(null, "changedate")).getTime();
					} else if(page != null) {
						if("title".equals(text.toLowerCase())) {
							page.title = xmlr.getText();
						} else if ("descriptiontext".equals(text.toLowerCase())) {
							page.description = decodeEntities(xmlr.getText());
						}
					}
					text = null;
					break;
				case END_TAG:
					text = xmlr.getName();
					if(text.toLowerCase().equals("page") && page != null) {
						GlobalState.database.savePage(page);
					} else if(text.toLowerCase().equals("pages")) {
						done = true;
					}
					text = null;
					break;
			}
			// Once we've done all that we need to keep on
			// moving through the feed
			if (!done) {
				type = xmlr.next();
			}
		}
		is.close();
	}
	
	/**
	 * Replaces each entry of htmlEntities with the string at the same index in entityChars, so
	 * both arrays must keep the same length and order. For example, "caf&eacute; &euro;5" becomes
	 * "café €5". s must not be null.
	 */
	public String decodeEntities(String s) {
		String str = s;
		for (int i = 0; i < htmlEntities.length; i++) {
			str = replaceAll(str, htmlEntities[i], entityChars[i]);
		}
		return str;
	}
	
	/**
	 * Replaces every non-overlapping match, scanning from left to right. For example,
	 * "a&euro;b&euro;" with "€" gives "a€b€". substr must be non-empty, because an empty match
	 * never moves start forward.
	 */
	private String replaceAll(String str, String substr, String with) {
		int index = str.indexOf(substr);
		int start = 0;
		int substringLength = substr.length();
		StringBuffer buf = new StringBuffer();
		
		while(index != -1) {
			buf.append(str.substring(start, index)).append(with);
			start = index + substringLength;
			index = str.indexOf(substr, start);
		}
		// Appends the tail after the last match, or the whole string when there was no match.
		buf.append(str.substring(start, str.length()));
		return buf.toString();
	}
	
	// Rethrows any exception, checked ones included, without declaring it
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
		throw (T) thrown;
	}
}
