/*
 * Exposes a Tweet's fields by property name, turning the id into text, the seconds timestamp into
 * a Date and the post's age into a phrase such as "about 3 hours ago".
 */
package unnamed;

import java.util.Date;

public final class TweetProperties extends DataProvider {
	private Tweet record;
	
	public TweetProperties(Tweet tweet) {
		record = tweet;
	}
	
	protected final Object getProperty(String name) {
		if ("twitterFromUser".equals(name)) {
			return record.author;
		} else if ("twitterId".equals(name)) {
			return String.valueOf(record.id);
		} else if ("twitterCreateDate".equals(name)) {
			// The stored time is in seconds.
			return new Date(record.timestamp * 1000);
		} else if ("twitterText".equals(name)) {
			return record.text;
		} else if ("twitterImage".equals(name)) {
			return record.authorImageUrl;
		} else if ("twitterCreateDateReadable".equals(name)) {
			// dt is the age in seconds, from timestamp (seconds) against the current time divided by 1000.
			final int posted = (int)record.timestamp, now = (int)(System.currentTimeMillis() / 1000);
			// Ages fall into buckets: fixed phrases under a minute, whole minutes below 45
			// minutes, "about an hour" below 1h45, rounded hours below a day, then days.
			final int dt = now - posted, ageFixed = FixedPointMath.toFixed(dt);
			if (dt < 5) {
				return "less than 5 seconds ago";
			} else if (dt < 10) {
				return "less than 10 seconds ago";
			} else if (dt < 20) {
				return "less than 20 seconds ago";
			} else if (dt < 40) {
				return "half a minute ago";
			} else if (dt < 60) {
				return "less than a minute ago";
			} else if (dt < 3600-900) {
				int minutes = FixedPointMath.fixedToInt(FixedPointMath.divideFixed(ageFixed, FixedPointMath.toFixed(60)));
				if (minutes == 1) {
					return "1 minute ago";
				} else {
					return new StringBuffer(String.valueOf(minutes)).append(" minutes ago").toString();
				}
			} else if (dt < 3600+2700) {
				return "about an hour ago";
			} else if (dt < 3600*24) {
				int hours = FixedPointMath.fixedToInt(FixedPointMath.divideFixed(FixedPointMath.toFixed(dt+900), FixedPointMath.toFixed(3600)));
				// Only counts below 24 return here; a count that reaches 24 falls through to the
				// day branch.
				if (hours < 24) {
					return new StringBuffer("about ").append(hours).append(" hours ago").toString();
				}
			}
			// Reached for a day or more, or when the hour count reached 24; days truncate, e.g. dt
			// 200000 gives 2 days ago.
			if (dt < 3600*24*2) {
				return "1 day ago";
			} else {
				int days = dt / (3600*24);
				return new StringBuffer().append(days).append(" days ago").toString();
			}
		}
		// Unknown names give null.
		return null;
	}
}
