/*
 * Drives Main through Robolectric to test the plugin catalogue, the plugin detail page, plugin
 * downloads and the installed-plugins screen. Each test writes zip-format plugin files into
 * category folders under Host.webRoot(), opens a screen through a navigation click, and waits for
 * background loading by repeatedly idling the main looper. setUp clears both the server directory
 * and the catalogue folder so tests never see each other's files. tearDown assumes every test has
 * opened Main through open(), because it tears down the controller that open() stores.
 */
package app.plugins;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import androidx.preference.PreferenceManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.webkit.WebSettingsCompat;
import app.plugins.ui.PluginDetailFragment;
import app.plugins.ui.PluginListFragment;
import com.peltavik.pmmpplugins.Host;
import com.peltavik.pmmpplugins.Main;
import com.peltavik.pmmpplugins.R;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;
import javax.imageio.ImageIO;
import kotlin.io.FilesKt;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

/** The plugin catalogue, plugin detail and download, and the installed plugins screen, through Main. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = PluginsTest.WebViewDarkening.class)
public class PluginsTest {
    /** Robolectric's WebView has no WebView APK behind it; a phone's (API 33+) takes the darkening setting. */
    @Implements(WebSettingsCompat.class)
    public static class WebViewDarkening {
        /**
         * The empty body means any call the app makes to allow algorithmic darkening returns
         * without touching the Robolectric WebSettings.
         */
        @Implementation
        protected static void setAlgorithmicDarkeningAllowed(WebSettings settings, boolean allow) {
        }
    }

    /**
     * The Robolectric application, used as the Context for Host paths and default preferences.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Set by open(); tearDown and the helpers reach the live activity through it, which also sees
     * the new instance after recreate().
     */
    private ActivityController<Main> controller;
    /**
     * The server directory from Host.serverDir, captured in setUp, where downloads, imports and
     * installed plugins are checked.
     */
    private File srv;

    @Before
    public void setUp() throws IOException {
        // Must run before the Host paths below are used.
        Host.prepare(app);
        // Written before Main is built, so every test launches with the same value for this
        // preference.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("discord", true).commit();
        // Deleting the server directory makes the installed list and the download targets start
        // empty in every test.
        FilesKt.deleteRecursively(srv = Host.serverDir(app));
        // Removing the catalogue folder keeps plugins written by earlier tests out of each
        // category list.
        FilesKt.deleteRecursively(new File(Host.webRoot(), "plugins"));
    }

    @After
    public void tearDown() {
        controller.pause().stop().destroy();
    }

    /** A zip-format plugin file with its plugin.yml in the catalogue's folder of that category. */
    private static File plugin(String category, String name, String version, String yml, byte[]... icon) throws IOException {
        // Slashes in the name become underscores so every plugin stays one file in its category
        // folder; for example "../1/Evil" at 1.0.0 becomes ".._1_Evil-1.0.0.phar", while
        // plugin.yml keeps the raw name.
        File f = new File(Host.webRoot(), "plugins/" + category + "/" + name.replace('/', '_') + "-" + version + ".phar");
        f.getParentFile().mkdirs();
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(f))) {
            zip.putNextEntry(new ZipEntry("plugin.yml"));
            // The yml argument is appended after the name and version lines, so it must be
            // complete YAML lines ending in a newline, or empty.
            zip.write(("name: " + name + "\nversion: " + version + "\n" + yml).getBytes(UTF_8));
            // Pass no icon for a plugin without one; two icons would write a second icon.png
            // entry, which ZipOutputStream rejects as a duplicate.
            for (byte[] png : icon) {
                zip.putNextEntry(new ZipEntry("icon.png"));
                zip.write(png);
            }
        }
        return f;
    }

    /**
     * Clicking the navigation item and then idling lets the fragment transaction run before the
     * caller looks up views.
     */
    private Main open(int navId) {
        controller = Robolectric.buildActivity(Main.class).setup();
        controller.get().findViewById(navId).performClick();
        idle();
        return controller.get();
    }

    /** Opens the catalogue, taps the category button at index and waits for its list. */
    private RecyclerView category(int index) throws InterruptedException {
        ViewGroup buttons = open(R.id.nav_plugins).findViewById(R.id.plugin_category_list);
        buttons.getChildAt(index).performClick();
        return loadedList();
    }

    private RecyclerView loadedList() throws InterruptedException {
        // The list is only read once the progress view is GONE, so rows reflect the finished load
        // rather than an empty adapter.
        await(() -> controller.get().findViewById(R.id.plugin_list_progress).getVisibility() == View.GONE);
        return controller.get().findViewById(R.id.plugin_list_recycler);
    }

    private static View row(RecyclerView list, int position) {
        // A RecyclerView only binds view holders during layout; measuring and laying out at
        // 1000x4000 binds the rows these tests need, otherwise findViewHolderForAdapterPosition
        // returns null.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 4000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Each shown row as "title subtitle downloads". */
    private static List<String> rows(RecyclerView list) {
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            View row = row(list, i);
            rows.add(text(row, R.id.plugin_item_title) + " " + text(row, R.id.plugin_item_subtitle) + " " + text(row, R.id.plugin_item_downloads));
        }
        return rows;
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * Runs every task already queued on the paused main looper, such as posted results of
     * background loads.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Polls every 50 ms for up to 20 seconds, idling the looper before each check so main-thread
     * callbacks can change the state being tested; past the deadline the test fails with "timed
     * out".
     */
    private static void await(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 20000;
        for (idle(); !done.getAsBoolean(); idle()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(50);
        }
    }

    @Test
    public void categoryButtonOpensItsList() throws Exception {
        plugin("economy", "Bank", "1.0.0", "");
        plugin("fun", "Jokes", "1.0.0", "");
        // Only the Bank plugin is expected, so a category lists only its own folder; its row shows
        // version prefixed with "v" and zero downloads.
        assertEquals(List.of("Bank v1.0.0 0"), rows(category(3))); // "Economy"
    }

    @Test
    public void listShowsNameNewestVersionAndDownloads() throws Exception {
        plugin("general", "Alpha", "1.0.0", "");
        // Two versions of Alpha must collapse into one row showing 2.0.0, the newer one.
        plugin("general", "Alpha", "2.0.0", "");
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // An 8x8 RGB image encoded as PNG becomes Beta's icon.png.
        ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "png", png);
        plugin("general", "Beta", "0.3.0", "", png.toByteArray());
        for (int i = 0; i < 2; i++) // two downloads by others of release 3 (general/Beta-0.3.0.phar)
            new java.net.URL("https://poggit.pmmp.io/r/3/Beta.phar").openStream().readAllBytes();
        RecyclerView list = category(1);
        // Beta shows 2 downloads from the two fetches above; Alpha has none.
        assertEquals(List.of("Alpha v2.0.0 0", "Beta v0.3.0 2"), rows(list));
        ImageView icon = row(list, 1).findViewById(R.id.plugin_item_icon);
        // The icon is loaded after the row is bound, so the test waits until a drawable is set.
        await(() -> icon.getDrawable() != null);
    }

    @Test
    public void searchFiltersByName() throws Exception {
        for (String name : new String[] {"Alpha", "Beta", "BigAlps"}) plugin("admin-tools", name, "1.0.0", "");
        RecyclerView list = category(2);
        ((EditText) controller.get().findViewById(R.id.plugin_list_search)).setText("ALP");
        // "ALP" matches Alpha and BigAlps but not Beta, so the filter ignores case and matches
        // anywhere in the name.
        assertEquals(List.of("Alpha v1.0.0 0", "BigAlps v1.0.0 0"), rows(list));
    }

    @Test
    public void rotationKeepsTheSearch() throws Exception {
        for (String name : new String[] {"Alpha", "Beta"}) plugin("minigame", name, "1.0.0", "");
        category(4);
        ((EditText) controller.get().findViewById(R.id.plugin_list_search)).setText("bet");
        // recreate() destroys and rebuilds the activity as a rotation does; the new list loads
        // again, so it is waited for before checking.
        controller.recreate();
        RecyclerView list = loadedList();
        assertEquals("bet", text(controller.get().findViewById(R.id.frame), R.id.plugin_list_search));
        assertEquals(List.of("Beta v1.0.0 0"), rows(list));
    }

    @Test
    public void detailShowsVersionsPageTagsAndTitleGoesBack() throws Exception {
        plugin("world-editing", "Shop", "1.0.0", "api: 3.0.0\n");
        // The newer version carries the API range, author, an HTML-like description and keywords;
        // the older one has a single API value.
        plugin("world-editing", "Shop", "2.0.0", "api: [4.0.0, 5.1.0]\nauthor: Ann\ndescription: Sells <things>\nkeywords: [economy, shop]\n");
        row(category(6), 0).performClick();
        await(() -> controller.get().getSupportFragmentManager().findFragmentById(R.id.frame) instanceof PluginDetailFragment);
        View detail = controller.get().findViewById(R.id.frame);
        // The API list [4.0.0, 5.1.0] is expected as "4.0.0 to 5.1.0".
        assertEquals("Shop v2.0.0 Ann 4.0.0 to 5.1.0", text(detail, R.id.plugin_detail_name) + " " + text(detail, R.id.plugin_detail_version)
                + " " + text(detail, R.id.plugin_detail_owner) + " " + text(detail, R.id.plugin_detail_api));
        ViewGroup tags = detail.findViewById(R.id.plugin_detail_tags);
        assertEquals("economy shop", ((TextView) tags.getChildAt(0)).getText() + " " + ((TextView) tags.getChildAt(1)).getText());
        ShadowWebView page = shadowOf((android.webkit.WebView) detail.findViewById(R.id.plugin_detail_page));
        await(() -> page.getLastLoadDataWithBaseURL() != null);
        // The page HTML is loaded into the WebView asynchronously; the failure message prints the
        // whole HTML to help diagnose.
        assertTrue(page.getLastLoadDataWithBaseURL().data, page.getLastLoadDataWithBaseURL().data.contains("<h1>Shop</h1>"));
        // The angle brackets in the description must arrive escaped as entities.
        assertTrue(page.getLastLoadDataWithBaseURL().data.contains("Sells &lt;things&gt;"));
        Spinner versions = detail.findViewById(R.id.plugin_detail_versions);
        assertEquals(2, versions.getCount());
        // Position 1 is the older 1.0.0; its single API value 3.0.0 is expected as "3.0.0 ->
        // 3.0.0".
        versions.setSelection(1);
        await(() -> text(detail, R.id.plugin_detail_version_api).equals("3.0.0 -> 3.0.0"));
        detail.findViewById(R.id.plugin_detail_title).performClick();
        idle();
        assertTrue(controller.get().getSupportFragmentManager().findFragmentById(R.id.frame) instanceof PluginListFragment);
    }

    @Test
    public void downloadWritesPluginWithProgressDialog() throws Exception {
        File phar = plugin("developer-tools", "Tools", "1.2.0", "");
        row(category(7), 0).findViewById(R.id.plugin_item_downloads).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The dialog shows at once and closes when the download ends; its progress text is read
        // afterwards.
        await(() -> !dialog.isShowing());
        assertEquals("100 %", text(dialog.findViewById(R.id.progress_bar).getRootView(), R.id.progress_text));
        // The file lands as plugins/Tools.phar, named after the plugin without its version, with
        // the catalogue file's bytes.
        assertArrayEquals(Files.readAllBytes(phar.toPath()), Files.readAllBytes(new File(srv, "plugins/Tools.phar").toPath()));
    }

    @Test
    public void downloadRefusesNameLeavingTheFolder() throws Exception {
        // Resolved under plugins/, "../1/Evil.phar" would point to srv/1/Evil.phar, which the test
        // checks is never created.
        plugin("general", "../1/Evil", "1.0.0", ""); // its file: https://poggit.pmmp.io/r/1/../1/Evil.phar
        row(category(1), 0).findViewById(R.id.plugin_item_downloads).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        await(() -> !dialog.isShowing());
        assertFalse(new File(srv, "1/Evil.phar").exists());
    }

    private ListView installed(String... files) throws IOException {
        for (String name : files) {
            new File(srv, name).getParentFile().mkdirs();
            // Each file holds its own relative path as text; only its existence matters to the
            // screen.
            Files.writeString(new File(srv, name).toPath(), name);
        }
        return open(R.id.nav_installed).findViewById(R.id.plugins_list);
    }

    private static List<String> items(ListView list) {
        List<String> items = new ArrayList<>();
        // A missing adapter yields an empty list; sorting makes the comparison independent of the
        // adapter's order.
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) items.add((String) list.getAdapter().getItem(i));
        items.sort(null);
        return items;
    }

    @Test
    public void installedListsEachPharOnce() throws Exception {
        ListView list = installed("plugins/A.phar", "plugins/B.phar", "plugins/notes.txt");
        // notes.txt is left out, so only .phar files are listed.
        assertEquals(List.of("A.phar", "B.phar"), items(list));
    }

    @Test
    public void installedShowsEmptyText() throws Exception {
        ListView list = installed();
        assertEquals(app.getString(R.string.plugins_none), text(controller.get().findViewById(R.id.frame), R.id.plugins_empty));
        // With no plugins the list itself is hidden and the empty text is shown instead.
        assertEquals(View.GONE, list.getVisibility());
    }

    @Test
    public void tapDeletesPluginWithItsData() throws Exception {
        ListView list = installed("plugins/A.phar", "plugin_data/A/config.yml", "plugins/B.phar");
        // The adapter order is not fixed, so the position of A.phar is looked up before the click.
        list.performItemClick(null, list.getAdapter().getItem(0).equals("A.phar") ? 0 : 1, 0);
        idle();
        assertFalse(new File(srv, "plugins/A.phar").exists());
        // Deleting a plugin also removes plugin_data/A, the data folder matching its name without
        // ".phar".
        assertFalse(new File(srv, "plugin_data/A").exists());
        assertEquals(List.of("B.phar"), items(list));
        assertEquals("Deleted A.phar", text(controller.get().getWindow().getDecorView(), com.google.android.material.R.id.snackbar_text));
    }

    @Test
    public void importsPickedFile() throws Exception {
        Activity main = open(R.id.nav_installed);
        main.findViewById(R.id.plugins_import).performClick();
        Intent pick = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        File folder = Files.createTempDirectory("picked").toFile();
        Files.writeString(new File(folder, "Picked.phar").toPath(), "phar");
        // Host.Documents.serve provides the content Uri returned as the picked document.
        Uri picked = Host.Documents.serve(folder, "Picked.phar");
        shadowOf(main).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picked));
        File target = new File(srv, "plugins/Picked.phar");
        // The import is copied in the background; waiting on the refreshed list ensures the target
        // file is complete before reading it.
        await(() -> items(main.findViewById(R.id.plugins_list)).equals(List.of("Picked.phar")));
        assertEquals("phar", Files.readString(target.toPath()));
        assertEquals("Plugin imported", text(main.getWindow().getDecorView(), com.google.android.material.R.id.snackbar_text));
    }
}
