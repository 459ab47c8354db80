package be.appstrakt.ilovetechno2010;

import org.kalmeo.kuix.core.KuixMIDlet;

import unnamed.DisplayHolder;
import unnamed.ItemFactory;
import unnamed.WorkerThread;

/**
 * The MIDlet: its first startApp runs the start sequence; later calls (after a pause) do nothing.
 */
public class Main extends KuixMIDlet {

    private boolean started;

    public Main() {
    }

    protected void startApp() {
        if (!started) {
            started = true;
            DisplayHolder.start(this, new ItemFactory(this));
        }
    }

    protected void pauseApp() {
    }

    protected void destroyApp(boolean unconditional) {
        WorkerThread.instance.stopThread();
    }
}
