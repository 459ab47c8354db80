package unnamed;

import javax.microedition.midlet.MIDlet;

import org.junit.Test;
import org.kalmeo.kuix.core.KuixMIDlet;
import org.microemu.MIDletBridge;

/** EXIT on the main screen destroys the MIDlet (its own class: the app ends here). */
public class ExitTest extends AppTestBase {

    @Test
    public void exitDestroysTheMidlet() throws Exception {
        final MIDlet app = KuixMIDlet.getDefault();
        engine.handleKey((byte) 10, SOFT2); // EXIT, the right soft key of the main screen
        engine.handleKey((byte) 11, SOFT2);
        // The host drops a destroyed MIDlet and starts its launcher in its place.
        waitFor("the MIDlet destroyed", new Check() {
            boolean ok() {
                return MIDletBridge.getCurrentMIDlet() != app;
            }
        });
    }
}
