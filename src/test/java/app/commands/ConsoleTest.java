/*
 * Tests of the console screen that start from the home screen ServerTest builds and open the
 * console through the bottom navigation. They check what the console shows from live output and
 * from current.log, the copy and clear chips, the text size setting, saved commands, the battery
 * and overlay permission prompts, and the floating window. Tests that need a running server start
 * one through ServerTest and poll with await, and tearDown always ends it. The MeasuringPaint
 * shadow applies to every test in the class.
 */
package app.commands;

import static android.content.DialogInterface.BUTTON_POSITIVE;
import static com.peltavik.pmmpplugins.Host.await;
import static app.console.ServerTest.console;
import static app.console.ServerTest.currentLog;
import static com.peltavik.pmmpplugins.Host.idle;
import static app.console.ServerTest.show;
import static app.console.ServerTest.snackbar;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Paint;
import android.os.Looper;
import android.provider.Settings;
import android.util.TypedValue;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;
import androidx.appcompat.app.AlertDialog;
import androidx.preference.PreferenceManager;
import androidx.recyclerview.widget.RecyclerView;
import app.console.ServerConsole;
import app.console.ServerTest;
import com.peltavik.pmmpplugins.Main;
import com.peltavik.pmmpplugins.R;
import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPaint;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowWindowManagerImpl;

/** The console screen, its saved commands and the floating console. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ConsoleTest.MeasuringPaint.class)
public class ConsoleTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The same current.log the app keeps in its files directory; tests write it directly to supply
     * output logged earlier.
     */
    private final File log = new File(app.getFilesDir(), "current.log");
    private Main main;

    @Before
    public void setUp() throws Exception {
        // Each test starts from a new home screen.
        main = ServerTest.home();
    }

    @After
    public void tearDown() throws Exception {
        ServerTest.endServer();
        // The snackbar a test leaves showing times out, so the next test's shows at once: one queued behind
        // another is held only weakly by the library and can be collected before it shows.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
    }

    @Test
    public void copyAndClearChips() throws Exception {
        ConsoleFragment console = show(main, R.id.nav_console);
        // The view and current.log get the same text, so the clipboard check holds whichever one
        // the copy chip reads; clear must then empty both.
        ServerConsole.notifyListeners("first line\n");
        Files.writeString(log.toPath(), "first line\n");
        main.findViewById(R.id.console_chip_copy).performClick();
        assertEquals("first line\n", app.getSystemService(ClipboardManager.class).getPrimaryClip().getItemAt(0).getText().toString());
        main.findViewById(R.id.console_chip_clear).performClick();
        assertEquals("", console.log.getText().toString());
        assertEquals("", currentLog());
    }

    @Test
    public void textSizeComesFromTheSetting() {
        // commit rather than apply stores the value before the console reads it. The setting is in
        // sp, so the expected size in pixels comes from applyDimension with the test display's
        // metrics: 22 sp at density 1 and font scale 1 gives 22 px.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("textsize", "22").commit();
        float expected = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 22, app.getResources().getDisplayMetrics());
        assertEquals(expected, ((ConsoleFragment) show(main, R.id.nav_console)).log.getTextSize(), 0.01);
    }

    @Test
    public void leftConsoleGetsNoMoreOutput() {
        // A console left for home must drop its listener, so output sent after the switch reaches
        // only the console shown now.
        ConsoleFragment left = show(main, R.id.nav_console);
        show(main, R.id.nav_home);
        ConsoleFragment shown = show(main, R.id.nav_console);
        ServerConsole.notifyListeners("live line\n");
        assertEquals("", left.log.getText().toString());
        assertEquals("live line\n", shown.log.getText().toString());
    }

    @Test
    public void reopenedWhileRunningReadsTheLogBack() throws Exception {
        // The server keeps writing current.log while the console is closed, and the reopened
        // console must read it back; await polls until the loading line appears.
        ServerTest.startServer(main);
        show(main, R.id.nav_home);
        ConsoleFragment console = show(main, R.id.nav_console);
        await(() -> console.log.getText().toString().contains("Loading server properties"));
    }

    @Test
    public void batteryPromptOpensTheExemptionRequest() {
        // Opening the console here brings up the battery prompt, and accepting it starts the
        // exemption request for this app's package.
        show(main, R.id.nav_console);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(app.getString(R.string.battery_optimization_message), ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        dialog.getButton(BUTTON_POSITIVE).performClick();
        idle();
        Intent request = shadowOf(app).getNextStartedActivity();
        assertEquals(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS, request.getAction());
        assertEquals("package:" + app.getPackageName(), request.getDataString());
    }

    @Test
    public void minecraftButtonLaunchesTheGameWhenInstalled() throws Exception {
        show(main, R.id.nav_console);
        // With the game not installed, the button starts nothing.
        main.findViewById(R.id.console_minecraft).performClick();
        assertNull(shadowOf(app).getNextStartedActivity());
        // Registering a launcher activity in the shadow package manager makes the game appear
        // installed, so the second click starts that activity.
        ComponentName game = new ComponentName("com.mojang.minecraftpe", "com.mojang.minecraftpe.MainActivity");
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(game);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(game, launcher);
        main.findViewById(R.id.console_minecraft).performClick();
        assertEquals(game, shadowOf(app).getNextStartedActivity().getComponent());
    }

    @Test
    public void savedCommandIsSavedSentAndDeleted() throws Exception {
        // A running server is needed so the inserted command gets an answer in the log.
        ServerTest.startServer(main);
        ConsoleFragment console = console(main);
        console.commandBox.setText("say picked");
        // Only the name is typed into the dialog; the saved command comes from the text already in
        // the command box.
        AlertDialog save = saveDialog();
        ((EditText) save.findViewById(R.id.commandEditActionBtn)).setText("Greet");
        save.getButton(BUTTON_POSITIVE).performClick();
        await(() -> "Saved!".equals(snackbar(main)));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3)); // it times out, so "Deleted!" isn't queued behind it
        View row = commandList(1).getChildAt(0);
        assertEquals("Greet", ((TextView) row.findViewById(R.id.item_command_title)).getText().toString());
        assertEquals("say picked", ((TextView) row.findViewById(R.id.item_command_detail)).getText().toString());
        // Insert sends the saved command to the server, and its answer proves it ran: say picked
        // is logged as [Server] picked.
        row.findViewById(R.id.item_command_insert).performClick();
        await(() -> console.log.getText().toString().contains("[Server] picked"));
        row.findViewById(R.id.item_command_delete).performClick();
        await(() -> "Deleted!".equals(snackbar(main)));
        // Reopening the list and waiting for zero rows confirms the delete reached the database.
        commandList(0);
    }

    @Test
    public void emptyNameGetsTheErrorAndNothingIsSaved() {
        ((ConsoleFragment) show(main, R.id.nav_console)).commandBox.setText("list");
        AlertDialog save = saveDialog();
        // With no name, only the name field gets the required-field error; the command field,
        // filled from the box, has none, and no snackbar is shown.
        save.getButton(BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(app.getString(R.string.field_required), String.valueOf(((EditText) save.findViewById(R.id.commandEditActionBtn)).getError()));
        assertNull(((EditText) save.findViewById(R.id.commandEditCommandInput)).getError());
        assertNull(snackbar(main));
    }

    @Test
    public void overlayAsksForPermissionThenShowsTheLog() throws Exception {
        show(main, R.id.nav_console);
        // Written before the permission flow, so the window has text to load once it opens.
        Files.writeString(log.toPath(), "logged line<br>");
        main.findViewById(R.id.console_overlay).performClick();
        // The permission is not granted yet, so the button asks for it with a result request, and
        // a cancelled result brings the denied message.
        Intent ask = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, ask.getAction());
        assertEquals("package:" + app.getPackageName(), ask.getDataString());
        shadowOf(main).receiveResult(ask, Activity.RESULT_CANCELED, null);
        idle();
        assertEquals("Permission denied", snackbar(main));
        main.findViewById(R.id.console_overlay).performClick();
        ask = shadowOf(main).getNextStartedActivityForResult().intent;
        // The shadow flag is set before the second result arrives, so this time the window opens.
        ShadowSettings.setCanDrawOverlays(true);
        shadowOf(main).receiveResult(ask, Activity.RESULT_OK, null);
        // The saved log appears asynchronously through the overlay's coroutine, hence await, while
        // live output after it goes through the appender and shows at once.
        await(() -> overlayShows("logged line"));
        ServerConsole.notifyListeners("live line\n");
        assertTrue(overlayShows("live line"));
    }

    private AlertDialog saveDialog() {
        main.findViewById(R.id.console_chip_save).performClick();
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    /** Opens the saved-commands list and waits for it to show n rows. */
    private RecyclerView commandList(int n) throws Exception {
        main.findViewById(R.id.console_chip_commands).performClick();
        RecyclerView list = console(main).commandsRecyclerView;
        // Waits for three things: the list is attached, its adapter reports n items, and n row
        // views are laid out, so getChildAt then returns a real row.
        await(() -> list.isAttachedToWindow() && list.getAdapter().getItemCount() == n && list.getChildCount() == n);
        return list;
    }

    /** Whether a window drawn over other apps shows the text. */
    private boolean overlayShows(String text) {
        ArrayList<View> found = new ArrayList<>();
        // Only TYPE_APPLICATION_OVERLAY windows are searched, which leaves out the activity's own
        // window and its dialogs; OverlayWindow uses that type from API 26 on.
        for (View root : ((ShadowWindowManagerImpl) Shadow.extract(main.getSystemService(WindowManager.class))).getViews()) {
            if (((WindowManager.LayoutParams) root.getLayoutParams()).type == WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY) {
                // Matching checks whether the view's text contains the given text, ignoring case,
                // so part of a line is enough.
                root.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
            }
        }
        return !found.isEmpty();
    }

    /** Text precomputed with a TextView's own params matches it (on a phone; Robolectric's legacy Paint copies lose it). */
    @Implements(Paint.class)
    public static class MeasuringPaint extends ShadowPaint {
        /**
         * Treating every pair of paints as equal for measurement means text precomputed for the
         * console view is accepted when it is set on that view.
         */
        @Implementation
        protected boolean equalsForTextMeasurement(Paint other) {
            return true;
        }
    }
}
