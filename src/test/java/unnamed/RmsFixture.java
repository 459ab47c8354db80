/*
 * Creates one headless MicroEmulator Common the first time it is needed and keeps it for every
 * later test in the JVM. Each freshDatabase call installs a new MemoryRecordStoreManager, so the
 * record stores start empty, and then opens a new StorageManager on them as GlobalState.database.
 * loadBundled fills that database from the bundled files through FestivalSync.
 */
package unnamed;

import java.io.InputStream;
import java.util.ArrayList;

import org.microemu.DisplayComponent;
import org.microemu.EmulatorContext;
import org.microemu.app.Common;
import org.microemu.app.ui.noui.NoUiDisplayComponent;
import org.microemu.app.util.DeviceEntry;
import org.microemu.device.DeviceDisplay;
import org.microemu.device.FontManager;
import org.microemu.device.InputMethod;
import org.microemu.device.impl.DeviceImpl;
import org.microemu.device.j2se.J2SEDevice;
import org.microemu.device.j2se.J2SEDeviceDisplay;
import org.microemu.device.j2se.J2SEFontManager;
import org.microemu.device.j2se.J2SEInputMethod;
import org.microemu.util.MemoryRecordStoreManager;

/** Headless MicroEmulator device (fonts for Theme) with record stores kept in memory. */
final class RmsFixture {

    /**
     * Static, so the device is set up only once while the record stores are replaced per call.
     */
    private static Common emulator;

    /** Opens the stores on an empty in-memory record store and sets it as GlobalState.database. */
    static StorageManager freshDatabase() {
        if (emulator == null) {
            // The context uses a no-UI display with J2SE input, display and fonts; the fonts are
            // what Theme needs. Resources resolve relative to this class.
            emulator = new Common(new EmulatorContext() {
                DisplayComponent component = new NoUiDisplayComponent();
                InputMethod input = new J2SEInputMethod();
                DeviceDisplay display = new J2SEDeviceDisplay(this);
                FontManager fonts = new J2SEFontManager();
                public DisplayComponent getDisplayComponent() { return component; }
                public InputMethod getDeviceInputMethod() { return input; }
                public DeviceDisplay getDeviceDisplay() { return display; }
                public FontManager getDeviceFontManager() { return fonts; }
                public InputStream getResourceAsStream(String name) { return RmsFixture.class.getResourceAsStream(name); }
                // Platform requests always report false.
                public boolean platformRequest(String url) { return false; }
            });
            // Starts the emulator with an empty argument list on a default device entry of the
            // J2SEDevice class.
            emulator.initParams(new ArrayList(), new DeviceEntry("Default device", null, DeviceImpl.DEFAULT_LOCATION, true, false), J2SEDevice.class);
        }
        // Installed before openStores, so the stores open on a new empty in-memory manager and
        // drop every record from earlier calls.
        emulator.setRecordStoreManager(new MemoryRecordStoreManager());
        GlobalState.database = new StorageManager();
        GlobalState.database.openStores();
        return GlobalState.database;
    }

    /** Fills stages, POIs, pages and artists (in the first-run order) from the bundled files. */
    static FestivalSync loadBundled() throws Exception {
        FestivalSync sync = new FestivalSync();
        // loadPois is called statically, unlike the other three loaders.
        sync.loadStages();
        FestivalSync.loadPois();
        sync.loadPages();
        sync.loadArtists();
        return sync;
    }
}
