/*
 * Host contract: exposes the MIDlet and app identity, and receives lifecycle callbacks.
 */
package unnamed;

import javax.microedition.midlet.MIDlet;

public interface AppHost {
	MIDlet getMidlet();

	int getDisplayId();

	String getAppName();

	String getAppVersion();

	void onResume();

	void onPause();

	void onShow();

	void onHide();
}
