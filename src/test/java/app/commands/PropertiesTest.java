/*
 * Drives the server.properties editor from the home screen under Robolectric. A test may first
 * write a properties file into the host's server folder, then unlocks premium through
 * SettingsTest.buy and presses the home screen's download button. It then works the editor's
 * binding: switches, the radio group, the slider, the text fields and the buttons. awaitSaved
 * polls the file on disk until a key holds the expected value, because the write need not be
 * finished when the click returns. Host.prepare runs before Main is built so the server folder
 * exists when the activity starts.
 */
package app.commands;

import static com.peltavik.pmmpplugins.Host.await;
import static app.commands.SettingsTest.buy;
import static com.peltavik.pmmpplugins.Host.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import androidx.fragment.app.Fragment;
import androidx.preference.PreferenceManager;
import binding.PropertiesBinding;
import com.peltavik.pmmpplugins.Host;
import com.peltavik.pmmpplugins.Main;
import com.peltavik.pmmpplugins.R;
import com.peltavik.pmmpplugins.server.Servermanagement;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Properties;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PropertiesTest {
    /**
     * pvp starts on and hardcore off, so a single click on each switch must write off and on.
     * view-distance is 16, so the slider test's 20 is a real change.
     */
    private static final String FILE = "motd=Hi\nserver-port=19133\nmax-players=7\nview-distance=16\npvp=on\nhardcore=off\ngamemode=survival\n";
    private final Context ctx = RuntimeEnvironment.getApplication();
    private File file;
    private Main main;
    private ActivityController<Main> controller;

    @Before
    public void launch() throws IOException {
        Host.prepare(ctx);
        // Committed synchronously so that Main reads the value during setup.
        PreferenceManager.getDefaultSharedPreferences(ctx).edit().putBoolean("discord", true).commit();
        file = new File(Host.serverDir(ctx), "server.properties");
        // setup() takes the activity through create, start and resume; the controller is kept so a
        // test can recreate the activity later.
        controller = Robolectric.buildActivity(Main.class).setup();
        main = controller.get();
    }

    private Fragment shown() {
        return main.getSupportFragmentManager().findFragmentById(R.id.frame);
    }

    /** Buys premium, comes back to the home screen and presses its properties button. */
    private PropertiesBinding open(String text) throws Exception {
        // A null text leaves any file absent, which is how the missing-file test gets its toast.
        if (text != null) {
            file.getParentFile().mkdirs();
            Files.writeString(file.toPath(), text);
        }
        buy();
        main.findViewById(R.id.nav_home).performClick();
        idle();
        main.findViewById(R.id.download).performClick();
        idle();
        // Null when the click did not end on PropertiesFragment, as happens when there is no file.
        return shown() instanceof PropertiesFragment ? ((PropertiesFragment) shown()).binding : null;
    }

    private void awaitSaved(String key, String value) throws InterruptedException {
        // A failed read, whether the file is missing or only partly written, counts as not yet
        // rather than as a failure, so polling goes on.
        await(() -> {
            Properties saved = new Properties();
            try (FileReader reader = new FileReader(file)) {
                saved.load(reader);
            } catch (IOException e) {
                return false;
            }
            // Calling equals on the expected value means a missing key (null) never matches.
            return value.equals(saved.getProperty(key));
        });
    }

    @Test
    public void missingFileShowsToast() throws Exception {
        assertEquals(null, open(null));
        assertEquals("server.properties file does not exist. Start the server first.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void loadsTheSevenValues() throws Exception {
        PropertiesBinding b = open("motd=Hi\nserver-port=19133\nmax-players=7\nview-distance=12\npvp=off\nhardcore=on\ngamemode=adventure\n");
        assertEquals("Hi", b.motdInput.getText().toString());
        assertEquals("19133", b.portInput.getText().toString());
        assertEquals("7", b.maxPlayersInput.getText().toString());
        // The slider value is compared with zero tolerance: 12 in the file must load as exactly
        // 12f.
        assertEquals(12f, b.viewDistanceSlider.getValue(), 0f);
        assertTrue(!b.pvpSwitch.isChecked() && b.hardcoreSwitch.isChecked());
        assertEquals(R.id.prop_adventure, b.gamemodeGroup.getCheckedRadioButtonId());
    }

    @Test
    public void fileGoneWhenTheEditorIsRebuiltKeepsItOpenAndSaveWritesItAgain() throws Exception {
        open(FILE);
        // The file is removed before the activity is rebuilt, so the restored editor must stay
        // open with the values it already loaded. Save must then write the file again, which
        // motd=Hi coming back proves.
        file.delete();
        main = controller.recreate().get();
        ((PropertiesFragment) shown()).binding.saveButton.performClick();
        awaitSaved("motd", "Hi");
    }

    @Test
    public void pvpSwitchRewritesFile() throws Exception {
        open(FILE).pvpSwitch.performClick();
        awaitSaved("pvp", "off");
    }

    @Test
    public void hardcoreSwitchRewritesFile() throws Exception {
        open(FILE).hardcoreSwitch.performClick();
        awaitSaved("hardcore", "on");
    }

    @Test
    public void gamemodeRadioRewritesFile() throws Exception {
        open(FILE).gamemodeGroup.findViewById(R.id.prop_creative).performClick();
        awaitSaved("gamemode", "creative");
    }

    @Test
    public void viewDistanceSliderRewritesFile() throws Exception {
        // The slider holds 20f, but the file must read "20", so the value is written without a
        // fraction.
        open(FILE).viewDistanceSlider.setValue(20f);
        awaitSaved("view-distance", "20");
    }

    @Test
    public void applyButtonRewritesFile() throws Exception {
        PropertiesBinding b = open(FILE);
        b.motdInput.setText("Welcome");
        b.applyButton.performClick();
        awaitSaved("motd", "Welcome");
    }

    @Test
    public void saveButtonRewritesFileAndCloses() throws Exception {
        PropertiesBinding b = open(FILE);
        b.portInput.setText("19140");
        b.maxPlayersInput.setText("9");
        b.saveButton.performClick();
        awaitSaved("max-players", "9");
        awaitSaved("server-port", "19140");
        // Save also leaves the editor for Servermanagement; this is polled because the navigation
        // may land after the write.
        await(() -> shown() instanceof Servermanagement);
    }
}
