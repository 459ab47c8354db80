package unnamed;

import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Random;

import javax.microedition.io.ConnectionNotFoundException;
import javax.microedition.io.HttpConnection;
import javax.microedition.io.InputConnection;

import org.xmlpull.v1.XmlPullParser;

/**
 * Syncs news, tweets and optionally stages, artists, pois and pages, sends a one-time install
 * ping, and closes the sync popup on every path.
 */
final class NewsSync implements Runnable {
	private final boolean onlyTwitter;
	private final boolean includeAll;
	private AppController owner;

	public NewsSync(AppController owner, boolean includeAll, boolean onlyTwitter) {
		this.owner = owner;
		this.includeAll = includeAll;
		this.onlyTwitter = onlyTwitter;
		System.out.println("all: " + includeAll);
		System.out.println("onlyTwitter: " + onlyTwitter);
	}

	public final void run() {

		try {
			// Are we going to sync all or not
			long stagesSyncTime = GlobalState.database.getTimeByKey(2);
			long newsTime = GlobalState.database.getTimeByKey(1);
			boolean shouldSync = false;

			if ((newsTime == -1) || (stagesSyncTime == -1)) {
				// new installation, sync all
				shouldSync = true;
			}

			// For example, 24 * 60 * 60 * 1000 = 86,400,000 ms. A stored value of -1 also passes
			// this check.
			if (((System.currentTimeMillis() - stagesSyncTime) > (24 * 60 * 60 * 1000))) // 24 hours in ms
			{
				shouldSync = true;
			}

			InputStreamReader isr = null;
			HttpConnection con = null;
			try {
				if (!this.onlyTwitter) {
					FestivalSync sync = GlobalState.festivalSync;

					XmlReader parser = null;

					// save the localName of a tag
					String tag;
					// keep a reference to the record modified
					NewsItem item = null;

					// When an earlier fetch time exists, only news changed since then is
					// requested; otherwise the full feed is requested.
					long lastModified = GlobalState.database.getTimeByKey(1);

					// Get the news feed
					if (lastModified > 0) {
						con = FestivalSync
								.openConnection("http://news.example/xml/news.php?sincedate=" + DateHelper
										.formatDate(lastModified));
					} else {
						con = FestivalSync.openConnection("http://news.example/xml/news.php");
					}
					// Open streamreader
					isr = new InputStreamReader(con.openInputStream(), "UTF-8");

					parser = new XmlReader();
					parser.setInput(isr);

					// read the news feed with pull parsing until the document or the news element ends
					boolean done = false;
					int event = parser.getEventType();
					while (event != XmlPullParser.END_DOCUMENT && !done) {
						switch (event) {
							case XmlPullParser.START_TAG:
								tag = parser.getName();
								if (tag.toLowerCase().equals("item")) {
									// new item, init it
									item = new NewsItem();
									// The nid must parse as an int. If it is missing or malformed,
									// the exception reaches the Throwable handler and shows the
									// error popup.
									item.id = Integer.parseInt(parser.getAttributeValue(null, "nid"));
									String removeItem = null;
									if ((removeItem = parser.getAttributeValue(null, "remove")) != null) {
										if (removeItem.equals("true")) {
											// Remove this news item
											GlobalState.database.deleteNews(item.id);
											// Clearing item makes the child tags and end tag of
											// the removed entry be ignored.
											item = null;
											break;
										}
									}

									item.updatedTime = DateHelper.parseDate(parser.getAttributeValue(null, "changedate"))
											.getTime();
								} else if (item != null) {
									// a child element of the item: store its text in the matching field
									if ("title".equals(tag.toLowerCase())) {
										item.title = parser.getText();
									} else if ("url".equals(tag.toLowerCase())) {
										item.url = parser.getText();
									} else if ("body".equals(tag.toLowerCase())) {
										item.description = sync.decodeEntities(parser.getText());
									} else if ("pubdate".equals(tag.toLowerCase())) {
										item.publishedTime = (DateHelper.parseDate(parser.getText())).getTime();
									}
								}
								break;
							case XmlPullParser.END_TAG:
								tag = parser.getName();
								if (tag.toLowerCase().equals("item") && (item != null)) {
									// item parsed
									GlobalState.database.saveNews(item);

								} else if (tag.toLowerCase().equals("news")) {
									done = true;
								}
								break;
							default:
								break;
						}

						// advance parser to next event
						if (!done) {
							event = parser.next();
						}
					}

					// close connection
					isr.close();
					con.close();

					// set the last modified to the current time, this makes sure we
					// do not redownload the news
					GlobalState.database.saveTime(System.currentTimeMillis(), 1);
				}

				// do twitter sync always
				long lastSync = GlobalState.database.getTimeByKey(4);
				long latest = FestivalSync.fetchTweets(lastSync);
				// The tweet time only advances when the fetch reports a positive value.
				if (latest > 0) {
					GlobalState.database.saveTime(latest, 4);
				}

				// Only reload if a Twitter reload is pending
				if (AppController.isTwitterSyncPending(this.owner) && latest > 0) {
					this.owner.invoke("reloadTwitter", null);
				}

				if (!this.onlyTwitter && (shouldSync || includeAll)) {
					// All four syncs use the same previous time. The new time is saved only if all
					// of them return normally.
					GlobalState.festivalSync.syncStages(stagesSyncTime);
					GlobalState.festivalSync.syncArtists(stagesSyncTime);
					GlobalState.festivalSync.syncPois(stagesSyncTime);
					GlobalState.festivalSync.syncPages(stagesSyncTime);

					GlobalState.database.saveTime(System.currentTimeMillis(), 2);
				}
			} catch (ConnectionNotFoundException e2) {
				e2.printStackTrace();
			} catch (IOException e1) {
				e1.printStackTrace();
			} finally {
				// the news connection is closed above; this closes it when the feed fails partway
				FestivalSync.close(isr, con);
			}



			// Is this the first time the user starts the application;
			long installState = -1;
			try {
				installState = GlobalState.database.getTimeByKey(3);
			} catch (DataException e2) {
				installState = -1;
				e2.printStackTrace();
			}

			// The install ping runs until an id is stored under key 3. The id is saved only after
			// the request is opened, so a failure retries on a later run.
			if (installState == -1) {
				Random rnd = new Random();
				rnd.setSeed(System.currentTimeMillis());
				long randomId = Math.abs(rnd.nextLong());

				InputConnection connection = null;
				InputStreamReader response = null;
				try {
					GameEngine platform = DisplayHolder.getEngine();

					connection = FestivalSync.openConnection(
							"http://stats.example/actions/count.php?id=" + randomId + "&" + "appname=APP_NAME&" +
									"model=" + AppController.encodeUrl(platform.model) + "&" + "type=" + AppController
									.encodeUrl(System.getProperty("microedition.platform")) +
									"&" + "os=" + AppController.encodeUrl(System
									.getProperty("microedition.profiles") + " " + System
									.getProperty("microedition.configuration")));

					// Opening the stream sends the request; the response is not read
					response = new InputStreamReader(connection.openInputStream(), "UTF-8");

					// Save the current random id as the install state
					GlobalState.database.saveTime(randomId, 3);
				} catch (IOException e1) {
					// Sending install info failed, not really important
					e1.printStackTrace();
				} catch (SecurityException e1) {
					e1.printStackTrace();
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					FestivalSync.close(response, connection);
				}
			}

			// Remove the syncpopup
			AppController.getSyncTask(this.owner).cancel();
			AppController.getSyncPopup(this.owner).cleanupWhenRemoved = true;
			AppController.getSyncPopup(this.owner).dispose();

		} catch (NullPointerException e) {
			e.printStackTrace();
			// Remove the syncpopup
			AppController.getSyncTask(this.owner).cancel();
			AppController.getSyncPopup(this.owner).cleanupWhenRemoved = true;
			AppController.getSyncPopup(this.owner).dispose();
		} catch (Throwable e) {
			// Remove the syncpopup
			AppController.getSyncTask(this.owner).cancel();
			AppController.getSyncPopup(this.owner).cleanupWhenRemoved = true;
			AppController.getSyncPopup(this.owner).dispose();

			// Show an error message
			ScreenView debugInfo = ScreenLoader.load("debugPopup.xml", null);

			// Builds the simple class name plus the message, if it is not empty, such as
			// "IOException: timeout". For DataException, the class of its cause is used.
			String errorText;
			if (e instanceof DataException) {
				errorText = ((DataException) e).cause.getClass().toString();
			} else {
				errorText = e.getClass().toString();
			}
			errorText = errorText.substring(errorText.lastIndexOf('.') + 1);
			errorText += (e.getMessage() != null && !e.getMessage().equals("") ? ": " + e.getMessage() : "");

			TextArea popupText = (TextArea) debugInfo.getChild("popupText");
			popupText.setText(errorText);
			DisplayHolder.showPopup("sync", -1, debugInfo, "BACK", null, null, null, null);
			e.printStackTrace();
		} finally {
			if (AppController.getSyncTask(this.owner).cancel()) {
				AppController.getSyncPopup(this.owner).cleanupWhenRemoved = true;
				AppController.getSyncPopup(this.owner).dispose();
			}
		}
	}
}
