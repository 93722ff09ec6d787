/*
 * Starts and stops the game server from Main's home screen and checks what follows: the
 * compatibility dialog, the switch to the console tab, the foreground notification and wake lock,
 * and the files the service lays out. It also checks the coloured console log mirrored to
 * current.log, the command box, and the start/stop button's text, icon and panel. Every test
 * builds Main through home. tearDown's endServer kills any process still held in
 * ServerConsole.serverProcess and clears the static listeners, so nothing carries into the next
 * test. The public static helpers follow the order click, idle, then run the started service by
 * hand.
 */
package app.console;

import static com.peltavik.pmmpplugins.Host.await;
import static com.peltavik.pmmpplugins.Host.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;
import androidx.preference.PreferenceManager;
import app.commands.ConsoleFragment;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.peltavik.pmmpplugins.Host;
import com.peltavik.pmmpplugins.IconButton;
import com.peltavik.pmmpplugins.Main;
import com.peltavik.pmmpplugins.R;
import com.peltavik.pmmpplugins.server.ServerService;
import java.io.File;
import java.time.Duration;
import java.util.concurrent.TimeUnit;
import kotlin.io.FilesKt;
import kotlin.text.Charsets;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPowerManager;

/** Starting and stopping the game server with the stand-in, from Main's home screen. */
@RunWith(RobolectricTestRunner.class)
public class ServerTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private Main main;

    @Before
    public void setUp() throws Exception {
        main = home();
    }

    @After
    public void tearDown() throws Exception {
        endServer();
    }

    @Test
    public void startRunsTheStandInAndItsOutputReachesConsoleAndLog() throws Exception {
        // With x86_64 as the only 64-bit ABI, the start is expected to show the Compatibility
        // Warning dialog asserted next.
        ShadowBuild.setSupported64BitAbis(new String[] {"x86_64"});
        ServerService service = startServer(main);
        // Searches every dialog shown so far, not only the latest. A dialog with no alert title
        // gives null and is skipped.
        assertTrue(ShadowDialog.getShownDialogs().stream().map(d -> (TextView) d.findViewById(androidx.appcompat.R.id.alertTitle))
                .anyMatch(title -> title != null && "Compatibility Warning".contentEquals(title.getText())));
        assertTrue(((BottomNavigationView) main.findViewById(R.id.bottomNavigation)).getMenu().findItem(R.id.nav_console).isChecked());
        assertTrue(shadowOf(service).getLastForegroundNotification() != null && ShadowPowerManager.getLatestWakeLock().isHeld());
        File srv = Host.serverDir(app);
        // The service must have laid out php.ini, a tmp folder and server.properties in the server
        // folder before the server prints its output.
        assertTrue(new File(srv, "php.ini").isFile() && new File(srv, "tmp").isDirectory() && new File(srv, "server.properties").isFile());
        Spanned log = (Spanned) console(main).log.getText();
        // The same line must reach both the on-screen log and current.log in the files dir.
        assertTrue(log.toString().contains("Loading server properties") && currentLog().contains("Loading server properties"));
        // At least one ForegroundColorSpan shows that the log carries colouring, not just plain
        // text.
        assertTrue(log.getSpans(0, log.length(), ForegroundColorSpan.class).length > 0);
        show(main, R.id.nav_home);
        IconButton button = main.findViewById(R.id.saves);
        // While running, the home button offers Stop with the stop icon.
        assertEquals("Stop server", button.getText());
        assertEquals(R.drawable.ic_stop, button.getIcon());
    }

    @Test
    public void typedCommandIsSentWithoutSlashesAndEmptyBoxGetsSnackbar() throws Exception {
        startServer(main);
        ConsoleFragment console = console(main);
        // The leading slash is stripped: the log shows "Command -> say hello", the server answers
        // "[Server] hello", and the box is cleared as soon as the command is sent.
        console.commandBox.setText("/say hello");
        main.findViewById(R.id.console_send).performClick();
        assertEquals("", console.commandBox.getText().toString());
        await(() -> console.log.getText().toString().contains("[Server] hello"));
        assertTrue(console.log.getText().toString().contains("Command -> say hello"));
        // A second send, with the box now empty, gets the inputCommand snackbar instead of a
        // command.
        main.findViewById(R.id.console_send).performClick();
        idle();
        assertEquals(main.getString(R.string.inputCommand), snackbar(main));
    }

    @Test
    public void stopButtonSendsStopAndPutsButtonPanelAndLogBack() throws Exception {
        startServer(main);
        // The reference is kept because the app sets serverProcess to null once the server has
        // stopped.
        Process process = ServerConsole.serverProcess;
        show(main, R.id.nav_home);
        IconButton button = main.findViewById(R.id.saves);
        button.performClick();
        assertEquals(main.getString(R.string.stopping_server), button.getText());
        assertFalse(button.isEnabled());
        // waitFor returns false if the process is still alive after 10 seconds.
        assertTrue(process.waitFor(10, TimeUnit.SECONDS));
        assertEquals(0, process.exitValue()); // ended by "stop", not killed
        assertEquals(ServerService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        // Teardown is complete once serverProcess is null and current.log no longer holds the last
        // run's output.
        await(() -> ServerConsole.serverProcess == null && !currentLog().contains("Loading server properties"));
        // Runs three seconds of delayed main-thread work before the restored button is checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals("Start server", button.getText());
        assertEquals(R.drawable.ic_play, button.getIcon());
        assertTrue(button.isEnabled());
        // The panel background is compared by the drawable resource it was created from.
        assertEquals(R.drawable.controlpanel, shadowOf(main.findViewById(R.id.editorPanel).getBackground()).getCreatedFromResId());
    }

    @Test
    public void processEndingByItselfStopsServiceAndPutsButtonBack() throws Exception {
        startServer(main);
        show(main, R.id.nav_home);
        ServerConsole.serverProcess.toHandle().destroy(); // the handle only signals it; Process.destroy would also close the output the app is reading
        IconButton button = main.findViewById(R.id.saves);
        // Polled, because the process's end is noticed off the test thread.
        await(() -> "Start server".equals(button.getText()));
        assertEquals(R.drawable.controlpanel, shadowOf(main.findViewById(R.id.editorPanel).getBackground()).getCreatedFromResId());
        assertEquals(ServerService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
    }

    // Helpers shared with app.commands.ConsoleTest.

    /** Main on its home screen, with the host ready and the stand-in server installed. */
    public static Main home() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Host.prepare(app);
        Host.installServer(app);
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("discord", true).commit();
        Main main = Robolectric.buildActivity(Main.class).setup().get();
        idle();
        return main;
    }

    /** Clicks the start button, runs the service it starts as Android would, and waits for the server's "Done". */
    public static ServerService startServer(Main main) throws Exception {
        main.findViewById(R.id.saves).performClick();
        idle();
        // The click only asks Android to start the service, and Robolectric does not run it. The
        // test therefore takes the started intent and calls create and startCommand itself.
        ServerService service = Robolectric.buildService(ServerService.class, shadowOf(main.getApplication()).getNextStartedService())
                .create().startCommand(0, 1).get();
        // "Done (" in the console log marks the server as fully started.
        await(() -> console(main).log.getText().toString().contains("Done ("));
        return service;
    }

    /** Kills a server the test left running and waits for the app's teardown of it. */
    public static void endServer() throws Exception {
        Process process = ServerConsole.serverProcess;
        // Null when no server is running, in which case only the listeners are cleared.
        if (process != null) {
            process.toHandle().destroyForcibly(); // as above, the app reads the output to its end
            process.waitFor(10, TimeUnit.SECONDS);
            await(() -> ServerConsole.serverProcess == null);
        }
        // listeners is static, so it is emptied to keep entries from one test out of the next.
        ServerConsole.listeners.clear();
    }

    public static ConsoleFragment console(Main main) {
        // The cast fails if the frame holds a screen other than the console.
        return (ConsoleFragment) main.getSupportFragmentManager().findFragmentById(R.id.frame);
    }

    public static String currentLog() {
        // Reads the whole current.log from the files dir as UTF-8.
        return FilesKt.readText(new File(RuntimeEnvironment.getApplication().getFilesDir(), "current.log"), Charsets.UTF_8);
    }

    /** Clicks a bottom-navigation item; the screen it shows. */
    @SuppressWarnings("unchecked")
    public static <T> T show(Main main, int item) {
        main.findViewById(item).performClick();
        idle();
        // The unchecked cast gives whatever type the caller assigns to. A wrong type fails only
        // where the result is used.
        return (T) main.getSupportFragmentManager().findFragmentById(R.id.frame);
    }

    public static String snackbar(Main main) {
        TextView text = main.findViewById(com.google.android.material.R.id.snackbar_text);
        // Null when no snackbar has been shown.
        return text == null ? null : text.getText().toString();
    }
}
