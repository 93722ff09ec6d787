/*
 * Tests Main's start and its home-screen buttons under Robolectric. start(firstRun) prepares Host,
 * sets "discord" to the opposite of firstRun so the first-run dialog shows only when asked for,
 * turns check_updates off, builds Main and runs the main looper. Each test then clicks views by id
 * and reads the started intents or the latest dialog. The night-mode default is static in
 * AppCompatDelegate and would carry over to later tests, so @After resets it.
 */
package com.peltavik.pmmpplugins;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.preference.PreferenceManager;
import com.peltavik.pmmpplugins.server.Servermanagement;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** The start and the home screen's own jobs. */
@RunWith(RobolectricTestRunner.class)
public class MainTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void dayMode() {
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM);
    }

    private Main start(boolean firstRun) throws Exception {
        Host.prepare(app);
        // commit writes synchronously, so Main reads these values when it is created.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("discord", !firstRun).putBoolean("check_updates", false).commit();
        Main main = Robolectric.buildActivity(Main.class).setup().get();
        // Runs the work Main posted during setup before anything is asserted.
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    @Test
    public void startsOnTheHomeScreenWithItsButtons() throws Exception {
        Main main = start(false);
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.frame) instanceof Servermanagement);
        // Only checks that each id resolves to a view in the home layout; what the buttons do is
        // covered by the tests below.
        for (int id : new int[] {R.id.saves, R.id.download, R.id.skins_install, R.id.btnConsole, R.id.downloadhead,
                R.id.delhead, R.id.editor, R.id.clearConsole, R.id.editorPanel}) {
            assertNotNull(main.findViewById(id));
        }
        assertEquals("Start server", ((IconButton) main.findViewById(R.id.saves)).getText());
        assertNotNull(main.findViewById(R.id.bottomNavigation));
    }

    @Test
    public void pinnedIdsKeepTheirValues() throws Exception {
        // These literal values pin the generated resource ids, so a resource change that moves one
        // of them fails here; the getString call checks that the raw value still resolves to the
        // start text.
        assertEquals(0x7f0a0168, R.id.frame);
        assertEquals(0x7f0a00a1, R.id.nav_console);
        assertEquals(0x7f130140, R.string.start_server);
        assertEquals(0x7f08013a, R.drawable.ic_play);
        assertEquals("Start server", app.getString(0x7f130140));
    }

    @Test
    public void firstRunDialogVisitStoresTheChoiceAndOpensTheLink() throws Exception {
        Main main = start(true);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.visit).performClick();
        // Visit stores true, the value that start(false) writes to skip the dialog.
        assertTrue(PreferenceManager.getDefaultSharedPreferences(app).getBoolean("discord", false));
        Intent link = shadowOf(app).getNextStartedActivity();
        assertEquals("https://chat.example/invite", link.getDataString());
    }

    @Test
    public void firstRunDialogContinueClosesItAndItComesBack() throws Exception {
        start(true);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.continueb).performClick();
        assertFalse(dialog.isShowing());
        // start(true) writes "discord" false again and builds a new Main, so the dialog is shown
        // by a fresh activity.
        start(true);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void chatAndStoreButtonsOpenTheirLinks() throws Exception {
        Main main = start(false);
        // getNextStartedActivity takes started intents in order, so each assert reads the intent
        // from the click just before it.
        main.findViewById(R.id.btnConsole).performClick();
        assertEquals("https://chat.example/invite", shadowOf(app).getNextStartedActivity().getDataString());
        main.findViewById(R.id.delete).performClick();
        assertEquals("https://store.example/app", shadowOf(app).getNextStartedActivity().getDataString());
    }

    @Test
    public void helpButtonShowsTheHelpDialog() throws Exception {
        Main main = start(false);
        main.findViewById(R.id.downloadhead).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(main.getString(R.string.help_message), ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
    }

    @Test
    public void themeToggleRecreatesMainOnTheHomeScreen() throws Exception {
        start(false);
        // start only prepares and sets the preferences; the Main clicked here is this second one,
        // held by a controller so it can be recreated.
        ActivityController<Main> controller = Robolectric.buildActivity(Main.class).setup();
        // clearConsole is the button that switches night mode on, as the next assert shows.
        controller.get().findViewById(R.id.clearConsole).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode());
        // Recreating applies the theme; the asserts check that the home screen comes back rather
        // than an empty frame.
        Main recreated = controller.recreate().get();
        assertTrue(recreated.getSupportFragmentManager().findFragmentById(R.id.frame) instanceof Servermanagement);
        assertNotNull(recreated.findViewById(R.id.saves));
    }
}
