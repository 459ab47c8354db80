/*
 * Turns an Atom feed into one SearchResult per entry, keyed by path. startElement runs super
 * first, so path already names the new element. On "/feed/entry" a fresh Hashtable is started, and
 * on an image link its href is stored. visitText gathers text chunks. endElement reads the text
 * before calling super, so path still names the element that is ending. When the entry closes,
 * missing author, picture and content keys are set to "", and the result is appended to results.
 */
package unnamed;

import java.util.Hashtable;
import java.util.Vector;

/**
 * Collects one SearchResult per Atom entry, with the keys FestivalSync.fetchTweets reads.
 */
final class TweetCollector extends PathTracker {
    Vector results = new Vector();
    SearchCriteria criteria;

    private Hashtable entry;
    private final StringBuffer text = new StringBuffer();

    public void startElement(String namespace, String name, String fullName, TagAttributes atts) {
        super.startElement(namespace, name, fullName, atts);
        // Clearing at every start tag leaves only the text after the last opened element, so a
        // parent sees just its tail text.
        text.setLength(0);
        if (path.equals("/feed/entry")) {
            entry = new Hashtable();
        } else if (path.equals("/feed/entry/link") && "image".equals(atts.getValue("rel"))) {
            entry.put("TWEET_AUTHOR_PICTURE_URI", atts.getValue("href"));
        }
    }

    public void visitText(String chunk) {
        super.visitText(chunk);
        text.append(chunk);
    }

    public void endElement(String namespace, String name, String fullName) {
        String elementText = text.toString();
        if (path.equals("/feed/entry/id")) {
            // Keeps the text after the last colon, so "x:y:42" gives "42"; with no colon the whole
            // text is kept.
            entry.put("TWEET_ID", elementText.substring(elementText.lastIndexOf(':') + 1));
        } else if (path.equals("/feed/entry/published")) {
            // Replaces the T with a space, keeps the first 19 characters and stores the parsed
            // time divided by 1000, in seconds. Shorter text throws from substring.
            entry.put("TWEET_PUBLISH_DATE",
                    String.valueOf(DateHelper.parseDate(elementText.replace('T', ' ').substring(0, 19)).getTime() / 1000));
        } else if (path.equals("/feed/entry/author/name")) {
            int space = elementText.indexOf(' ');
            // Keeps the text up to the first space, so "ab cd" gives "ab".
            entry.put("TWEET_AUTHOR_USERNAME", space < 0 ? elementText : elementText.substring(0, space));
        } else if (path.equals("/feed/entry/title")) {
            entry.put("TWEET_CONTENT", elementText);
        } else if (path.equals("/feed/entry")) {
            // Tweet.toBytes writes these with writeUTF, which rejects null
            if (entry.get("TWEET_AUTHOR_USERNAME") == null) {
                entry.put("TWEET_AUTHOR_USERNAME", "");
            }
            if (entry.get("TWEET_AUTHOR_PICTURE_URI") == null) {
                entry.put("TWEET_AUTHOR_PICTURE_URI", "");
            }
            if (entry.get("TWEET_CONTENT") == null) {
                entry.put("TWEET_CONTENT", "");
            }
            SearchResult tweet = new SearchResult();
            tweet.setValues(entry);
            results.addElement(tweet);
        }
        text.setLength(0);
        super.endElement(namespace, name, fullName);
    }
}
