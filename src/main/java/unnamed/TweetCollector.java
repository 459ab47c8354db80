package unnamed;

import java.util.Hashtable;
import java.util.Vector;

/**
 * Collects one DefaultComponent per Atom entry, with the keys FestivalSync.fetchTweets reads.
 */
final class TweetCollector extends PathTracker {
    Vector results = new Vector();
    SearchCriteria criteria;

    private Hashtable entry;
    private final StringBuffer text = new StringBuffer();

    public void pushSegment(String namespace, String name, String fullName, HeaderMap atts) {
        super.pushSegment(namespace, name, fullName, atts);
        text.setLength(0);
        if (path.equals("/feed/entry")) {
            entry = new Hashtable();
        } else if (path.equals("/feed/entry/link") && "image".equals(atts.getValue("rel"))) {
            entry.put("TWEET_AUTHOR_PICTURE_URI", atts.getValue("href"));
        }
    }

    public void visitText(String t) {
        super.visitText(t);
        text.append(t);
    }

    public void popSegment(String namespace, String name, String fullName) {
        String t = text.toString();
        if (path.equals("/feed/entry/id")) {
            entry.put("TWEET_ID", t.substring(t.lastIndexOf(':') + 1));
        } else if (path.equals("/feed/entry/published")) {
            entry.put("TWEET_PUBLISH_DATE",
                    String.valueOf(DateHelper.parseDate(t.replace('T', ' ').substring(0, 19)).getTime() / 1000));
        } else if (path.equals("/feed/entry/author/name")) {
            int space = t.indexOf(' ');
            entry.put("TWEET_AUTHOR_USERNAME", space < 0 ? t : t.substring(0, space));
        } else if (path.equals("/feed/entry/title")) {
            entry.put("TWEET_CONTENT", t);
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
            DefaultComponent d = new DefaultComponent();
            d.setValues(entry);
            results.addElement(d);
        }
        text.setLength(0);
        super.popSegment(namespace, name, fullName);
    }
}
