/*
 * Tests the server versions list, the update check Main runs at start and the server downloader,
 * using release folders written under Host.webRoot(). release() adds a tag folder with notes.txt
 * and one file, and records it for removal after each test. Each test launches Main with the
 * check_updates preference set, either opening the premium BetterAltay versions screen through
 * Settings or waiting for the start-up update dialog. Installs are checked by comparing the
 * downloaded PocketMine-MP.phar with the release file and reading the version stored in Main's
 * activity preferences.
 */
package app.serverlist;

import static com.peltavik.pmmpplugins.Host.await;
import static com.peltavik.pmmpplugins.Host.idle;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.TextView;
import androidx.appcompat.app.AlertDialog;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.PreferenceManager;
import androidx.recyclerview.widget.RecyclerView;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;
import com.peltavik.pmmpplugins.Host;
import com.peltavik.pmmpplugins.Main;
import com.peltavik.pmmpplugins.R;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The server versions list, the update check at start and the downloader, against the web stand-in. */
@RunWith(RobolectricTestRunner.class)
public class VersionsTest {
    /**
     * The Robolectric application, used for Host paths and shared preferences.
     */
    private final Application ctx = RuntimeEnvironment.getApplication();
    /**
     * Tag folders written by release(), removed after each test so later tests see only their own
     * releases.
     */
    private final List<File> added = new ArrayList<>();
    private Main main;

    @Before
    public void prepare() throws Exception {
        Host.prepare(ctx);
    }

    @After
    public void removeReleases() {
        for (File dir : added) {
            // Only the files directly in each tag folder are deleted, which covers what release()
            // writes.
            for (File f : dir.listFiles()) f.delete();
            dir.delete();
        }
    }

    /** A release folder of the web stand-in: its notes (the body) and, when phar, a server file. */
    private File release(String tag, String notes, String file) throws Exception {
        File dir = new File(Host.webRoot(), "releases/" + tag);
        dir.mkdirs();
        added.add(dir);
        Files.writeString(new File(dir, "notes.txt").toPath(), notes);
        // The file name decides whether the release counts: only a PocketMine-MP.phar release is
        // listed, not one with only README.md.
        File f = new File(dir, file);
        Files.writeString(f.toPath(), "<?php echo 'server " + tag + "';");
        return f;
    }

    private void launch(boolean checkUpdates) throws Exception {
        // check_updates decides whether Main offers an update at start; it is written before the
        // activity is built so onCreate sees it.
        PreferenceManager.getDefaultSharedPreferences(ctx).edit().putBoolean("discord", true).putBoolean("check_updates", checkUpdates).commit();
        main = Robolectric.buildActivity(Main.class).setup().get();
        idle();
    }

    /** home -> Settings -> the BetterAltay versions entry (premium), waiting until the list is loaded. */
    private RecyclerView openVersions() throws Exception {
        launch(false);
        main.findViewById(R.id.delhead).performClick();
        idle();
        // A completed purchase with purchaseState 1 is delivered so the premium versions entry can
        // be opened.
        BillingClient.completePurchaseForTest(new Purchase("{\"purchaseState\":1}", ""));
        idle();
        ((PreferenceFragmentCompat) main.getSupportFragmentManager().findFragmentById(R.id.frame)).findPreference("versionmanager_altay").performClick();
        idle();
        // The indicator going GONE marks the end of loading the release list.
        await(() -> main.findViewById(R.id.indicator).getVisibility() == View.GONE);
        return main.findViewById(R.id.list);
    }

    private static List<String> rows(RecyclerView list) {
        // requestLayout makes a list laid out before, and filtered since, rebind its rows in this
        // fresh layout pass.
        list.requestLayout();
        list.measure(0, 0);
        list.layout(0, 0, 1000, 4000);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            View row = list.findViewHolderForAdapterPosition(i).itemView;
            rows.add(((TextView) row.findViewById(R.id.title)).getText() + "|" + ((TextView) row.findViewById(R.id.description)).getText());
        }
        return rows;
    }

    private SharedPreferences mainPrefs() {
        // Activity.getPreferences uses a file named after the activity class, the same "Main" file
        // that a test seeds through ctx.
        return main.getPreferences(0);
    }

    /** Waits for the progress dialog to close, then checks the server file and the stored version. */
    private void assertInstalled(AlertDialog progress, File source, int code, String tag) throws Exception {
        // The title is read first, while the dialog is still showing.
        assertEquals(main.getString(R.string.downloading), ((TextView) progress.findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString());
        await(() -> !progress.isShowing());
        assertArrayEquals(Files.readAllBytes(source.toPath()), Files.readAllBytes(new File(Host.serverDir(ctx), "PocketMine-MP.phar").toPath()));
        assertEquals("100 %", ((TextView) progress.findViewById(R.id.progress_text)).getText().toString());
        // Tag 5.4.0 is expected as code 5004000, the same scheme as 5003010 for 5.3.10.
        assertEquals(code, mainPrefs().getInt("current_version", 0));
        assertEquals(tag, mainPrefs().getString("current_version_pmmp", null));
    }

    private AlertDialog updateDialog() throws Exception {
        // The update dialog appears only after the check completes in the background.
        await(() -> ShadowDialog.getLatestDialog() != null);
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void listShowsReleasesWithServerPhar() throws Exception {
        release("5.4.0", "Faster worlds", "PocketMine-MP.phar");
        release("5.5.0", "Docs only", "README.md");
        // 5.5.0 is missing because it has no server file; 5.3.0, which no test here adds, appears
        // with empty notes.
        assertEquals(List.of("BetterAltay 5.4.0|Faster worlds", "BetterAltay 5.3.0|"), rows(openVersions()));
        assertEquals(main.getString(R.string.install), main.getTitle().toString());
        assertTrue("check_updates off: no update check at start", ShadowDialog.getShownDialogs().isEmpty());
    }

    @Test
    public void searchFiltersByTitleAndDescription() throws Exception {
        release("5.4.0", "Faster worlds", "PocketMine-MP.phar");
        RecyclerView list = openVersions();
        TextView search = main.findViewById(R.id.search_input);
        search.setText("FASTER");
        assertEquals(List.of("BetterAltay 5.4.0|Faster worlds"), rows(list));
        search.setText("5.3");
        assertEquals(List.of("BetterAltay 5.3.0|"), rows(list));
    }

    @Test
    public void tapInstallsReleaseWithProgress() throws Exception {
        File phar = release("5.4.0", "Faster worlds", "PocketMine-MP.phar");
        RecyclerView list = openVersions();
        // Laying out the list first ensures position 0 has a view holder to click.
        rows(list);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertInstalled((AlertDialog) ShadowDialog.getLatestDialog(), phar, 5004000, "5.4.0");
    }

    @Test
    public void newerReleaseAtStartOffersUpdateAndOkInstallsIt() throws Exception {
        File phar = release("5.4.0", "", "PocketMine-MP.phar");
        // Stored before launch so 5.4.0 counts as newer than the installed version.
        ctx.getSharedPreferences("Main", 0).edit().putInt("current_version", 5003010).commit(); // 5.3.10
        launch(true);
        AlertDialog dialog = updateDialog();
        assertEquals("Update for 5.4.0", ((TextView) dialog.findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The download dialog replaces the update dialog; waiting for a different latest dialog
        // avoids reading the old one.
        await(() -> ShadowDialog.getLatestDialog() != dialog);
        assertInstalled((AlertDialog) ShadowDialog.getLatestDialog(), phar, 5004000, "5.4.0");
    }

    @Test
    public void updateDialogOtherButtonTurnsChecksOff() throws Exception {
        launch(true);
        AlertDialog dialog = updateDialog();
        // With no releases added, 5.3.0 is the newest one offered.
        assertEquals("Update for 5.3.0", ((TextView) dialog.findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        // The default true in getBoolean means the assertion passes only if false was actually
        // stored.
        assertFalse(PreferenceManager.getDefaultSharedPreferences(ctx).getBoolean("check_updates", true));
    }

    @Test
    public void missingReleaseFileFailsDownloadAndEmptyListFailsCheck() throws Exception {
        File phar = release("5.4.0", "", "PocketMine-MP.phar");
        RecyclerView list = openVersions();
        rows(list);
        phar.delete(); // listed, then gone: 404
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        AlertDialog progress = (AlertDialog) ShadowDialog.getLatestDialog();
        await(() -> !progress.isShowing());
        assertFalse(new File(Host.serverDir(ctx), "PocketMine-MP.phar").exists());
        // A failed download leaves no server file and stores no version.
        assertFalse(mainPrefs().contains("current_version"));

        File releases = new File(Host.webRoot(), "releases"), aside = new File(Host.webRoot(), "aside");
        assertTrue(releases.renameTo(aside));
        try {
            // Moving the releases folder aside leaves no release list, so the start-up check fails
            // and shows a toast beginning with the JSONException class name.
            launch(true); // no releases: the check fails with its toast
            await(() -> ShadowToast.getLatestToast() != null);
            assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().startsWith("org.json.JSONException"));
        } finally {
            // Restoring the folder in finally keeps removeReleases and later tests working even if
            // the assertions fail.
            aside.renameTo(releases);
        }
    }
}
