/*
 * Walks the file manager and editor through Main's bottom navigation against a small real folder.
 * Before each test the static SharedState flags and pending items are reset. The server folder
 * gets the folders sub and Dir and the files a.txt ("hello") and b.txt ("bbb"), and then the files
 * tab is opened. Tests act only through views found by id, dialogs, and long-press menus found in
 * the topmost window. click and idle give the main looper one second after each action. Background
 * work such as export, import, zip, phar and script runs is awaited with waitFor, which polls for
 * up to twenty seconds. The tall h1200dp screen lets every row be laid out, since row and names
 * read only the list's attached children.
 */
package app.editor;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inspector.WindowInspector;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.core.content.ContextCompat;
import androidx.preference.PreferenceManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.lifecycle.LifecycleOwnerKt;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import com.peltavik.pmmpplugins.Host;
import com.peltavik.pmmpplugins.Main;
import com.peltavik.pmmpplugins.R;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.Job;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

/** The file manager and the editor, reached through Main's bottom navigation. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1200dp")
public class ServerFilesTest {
    private Main main;
    private File srv;

    @Before
    public void open() throws Exception {
        // These SharedState fields are static, so grid mode, selection mode and pending items
        // would survive from the previous test unless they are reset here.
        SharedState.gridLayout = SharedState.selecting = false;
        SharedState.pendingItems.clear();
        Host.prepare(RuntimeEnvironment.getApplication());
        // Committed before Main is built so the activity reads these values on start.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putBoolean("discord", true).putInt("age", 30).commit();
        srv = Host.serverDir(RuntimeEnvironment.getApplication());
        new File(srv, "sub").mkdirs();
        new File(srv, "Dir").mkdirs();
        Files.writeString(new File(srv, "b.txt").toPath(), "bbb");
        // a.txt holds five bytes, which the properties test expects to see.
        Files.writeString(new File(srv, "a.txt").toPath(), "hello");
        main = Robolectric.buildActivity(Main.class).setup().get();
        main.findViewById(R.id.nav_files).performClick();
        idle();
    }

    @Test
    public void browseFoldersChipsBackEmptyAndGrid() {
        // Folders are listed before files, each group alphabetically.
        assertEquals(List.of("Dir", "sub", "a.txt", "b.txt"), names());
        click(row("sub"));
        // sub is empty, so there are no rows and loadingView is shown instead.
        assertEquals(List.of(), names());
        assertEquals(View.VISIBLE, view(R.id.loadingView).getVisibility());
        ViewGroup chips = (ViewGroup) view(R.id.pathView);
        // The last path chip is the current folder. Clicking the one before it goes back up to the
        // top folder, where the listing has four rows again.
        assertEquals("sub", ((TextView) chips.getChildAt(chips.getChildCount() - 1)).getText().toString());
        click(chips.getChildAt(chips.getChildCount() - 2));
        assertEquals(4, names().size());
        click(view(R.id.actionBack));
        // After a chip jump, actionBack returns to sub, so it follows the visited folders rather
        // than the parent folder.
        assertTrue(files().serverFile.getPath().endsWith("/sub"));
        // System back leaves sub for the top folder, where the grid switch is then tested on the
        // four rows.
        main.getOnBackPressedDispatcher().onBackPressed();
        click(view(R.id.viewMode));
        assertEquals(4, names().size());
        assertTrue(((RecyclerView) view(R.id.fileList)).getLayoutManager() instanceof GridLayoutManager);
        main.getOnBackPressedDispatcher().onBackPressed(); // at the top folder: back leaves
        assertTrue(main.isFinishing());
    }

    @Test
    public void createFileFolderAndSkipEmptyName() {
        newItem("new.txt", R.id.files_radio_file);
        newItem("made", R.id.files_radio_folder);
        // An empty name creates nothing, so the three dialogs and newFolder below add three
        // entries: 4 + 3 = 7.
        newItem("", R.id.files_radio_file);
        click(view(R.id.newFolder));
        ((EditText) dialog().findViewById(R.id.create_file_name)).setText("nf");
        click(dialog().getButton(AlertDialog.BUTTON_POSITIVE));
        assertTrue(new File(srv, "new.txt").isFile() && new File(srv, "made").isDirectory() && new File(srv, "nf").isDirectory());
        assertEquals(7, names().size());
        assertTrue(names().containsAll(List.of("new.txt", "made", "nf")));
    }

    @Test
    public void renameFile() {
        menu("a.txt", "Rename");
        EditText name = dialog().findViewById(R.id.files_new_item_name);
        // The rename box starts with the file's current name.
        assertEquals("a.txt", name.getText().toString());
        name.setText("c.txt");
        click(dialog().findViewById(R.id.files_new_item_confirm));
        assertFalse(new File(srv, "a.txt").exists());
        assertTrue(new File(srv, "c.txt").exists() && names().contains("c.txt"));
        menu("b.txt", "Rename");
        ((EditText) dialog().findViewById(R.id.files_new_item_name)).setText("Dir"); // a folder's name: the rename fails
        click(dialog().findViewById(R.id.files_new_item_confirm));
        assertTrue(new File(srv, "b.txt").isFile());
        // b.txt keeps its name, and the listing still sorts folders first, now with c.txt in place
        // of a.txt.
        assertEquals(List.of("Dir", "sub", "b.txt", "c.txt"), names());
    }

    @Test
    public void propertiesOfFileAndSelection() {
        menu("a.txt", "Properties");
        // a.txt holds "hello", so its size reads 5 bytes.
        assertTrue(message().startsWith("Type: File\n\nSize: 5 bytes"));
        select("a.txt");
        select("b.txt");
        click(view(R.id.more));
        // With two rows selected, the more button opens the menu, and a null row picks from that
        // menu as shown.
        menu(null, "Properties");
        // The two selected files are counted, and there are no folders among them.
        assertTrue(message().contains("Content: 2 Files, 0 Directories"));
    }

    @Test
    public void shareThroughFileProvider() {
        menu("a.txt", "Share");
        // Share starts a chooser, which wraps the ACTION_SEND intent carrying the stream URI.
        Intent chooser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent.class);
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM, Uri.class);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("com.peltavik.pmmpplugins.fileprovider", uri.getAuthority());
        assertTrue(uri.getPath().endsWith("/BetterAltay/a.txt"));
    }

    @Test
    public void exportAndImportPickedDocuments() throws Exception {
        menu("a.txt", "Export");
        // Export asks for a document to be created for a result, suggesting the file's own name as
        // the title.
        ShadowActivity.IntentForResult create = shadowOf(main).getNextStartedActivityForResult();
        assertEquals("a.txt", create.intent.getStringExtra(Intent.EXTRA_TITLE));
        Uri out = Uri.parse("content://docs/out");
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // Registers an in-memory sink for the chosen URI so the export's bytes can be read back.
        shadowOf(main.getContentResolver()).registerOutputStream(out, bytes);
        shadowOf(main).receiveResult(create.intent, Activity.RESULT_OK, new Intent().setData(out));
        // The export writes off the main thread, so the sink is polled until it holds "hello".
        waitFor(() -> bytes.toString().equals("hello"));

        File picked = new File(Files.createTempDirectory("picked").toFile(), "doc");
        picked.mkdir();
        Files.writeString(new File(picked, "../evil.txt").toPath(), "x");
        Files.writeString(new File(picked, "in.txt").toPath(), "imported");
        // picked/doc/../evil.txt is picked/evil.txt, outside doc. Both names are turned into
        // document URIs through Host.Documents.serve and imported one after the other.
        Uri evil = Host.Documents.serve(picked, "../evil.txt"), good = Host.Documents.serve(picked, "in.txt");
        for (Uri uri : new Uri[] {evil, good}) {
            click(view(R.id.importFile));
            Intent open = shadowOf(main).getNextStartedActivityForResult().intent;
            assertEquals(Intent.ACTION_OPEN_DOCUMENT, open.getAction());
            shadowOf(main).receiveResult(open, Activity.RESULT_OK, new Intent().setData(uri));
        }
        waitFor(() -> names().contains("in.txt"));
        assertEquals("imported", Files.readString(new File(srv, "in.txt").toPath()));
        // toRealPath resolves links so the path can be compared with the canonical paths of the
        // open descriptors.
        String imported = new File(srv, "in.txt").toPath().toRealPath().toString();
        for (File fd : new File("/proc/self/fd").listFiles()) { // the copy closed its file
            assertNotEquals(imported, fd.getCanonicalPath());
        }
        // A document name with ../ must not put a file one level above srv.
        assertFalse(new File(srv.getParentFile(), "evil.txt").exists());
        // Only in.txt was added: 4 + 1 = 5.
        assertEquals(5, names().size());
    }

    @Test
    public void pullToRefreshReadsTheFolderAgainAndKeepsTheClipboard() throws Exception {
        select("a.txt");
        click(view(R.id.copy));
        // The new file is written behind the listing's back, so only a reread can show it.
        Files.writeString(new File(srv, "c.txt").toPath(), "c");
        SwipeRefreshLayout pull = (SwipeRefreshLayout) view(R.id.pullToRefresh);
        ((SwipeRefreshLayout.OnRefreshListener) ReflectionHelpers.getField(pull, "mListener")).onRefresh();
        idle();
        assertTrue(names().contains("c.txt"));
        // Paste stays visible, showing the copied selection survived the refresh.
        assertEquals(View.VISIBLE, view(R.id.paste).getVisibility());
    }

    @Test
    public void selectOneAllNone() {
        select("a.txt");
        assertEquals(View.VISIBLE, view(R.id.optionsBar).getVisibility());
        // selectAll toggles: the first click selects all four rows, the second clears them and
        // hides the options bar.
        click(view(R.id.selectAll));
        assertEquals(4, files().getSelectedFiles().size());
        click(view(R.id.selectAll));
        assertEquals(0, files().getSelectedFiles().size());
        assertEquals(View.GONE, view(R.id.optionsBar).getVisibility());
    }

    @Test
    public void copyCutPasteDeleteCancel() {
        select("a.txt");
        click(view(R.id.copy));
        click(row("sub"));
        click(view(R.id.paste));
        click(view(R.id.actionBack));
        select("b.txt");
        click(view(R.id.cut));
        click(row("sub"));
        click(view(R.id.paste));
        // sub now holds a copy of a.txt and the moved b.txt.
        assertEquals(List.of("a.txt", "b.txt"), names());
        assertTrue(new File(srv, "a.txt").exists() && !new File(srv, "b.txt").exists() && new File(srv, "sub/b.txt").exists());
        click(view(R.id.actionBack));
        select("a.txt");
        select("Dir");
        // A file and a folder are deleted together in one action.
        click(view(R.id.delete));
        assertFalse(new File(srv, "a.txt").exists() || new File(srv, "Dir").exists());
        select("sub");
        // cancel only clears the selection: sub stays on disk and in the listing.
        click(view(R.id.cancel));
        assertEquals(0, files().getSelectedFiles().size());
        assertEquals(List.of("sub"), names());
    }

    @Test
    public void zipSelectionThenUnzipByTap() throws Exception {
        // x.txt inside Dir checks that the zip takes in folder contents.
        Files.writeString(new File(srv, "Dir/x.txt").toPath(), "x");
        select("a.txt");
        select("Dir");
        click(view(R.id.zip));
        ((EditText) dialog().findViewById(R.id.create_file_name)).setText("arch");
        // The name "arch" gets .zip added.
        click(dialog().getButton(AlertDialog.BUTTON_POSITIVE));
        waitFor(() -> names().contains("arch.zip"));
        try (java.util.zip.ZipFile zip = new java.util.zip.ZipFile(new File(srv, "arch.zip"))) {
            assertNotNull(zip.getEntry("a.txt"));
            assertNotNull(zip.getEntry("Dir/x.txt"));
        }
        // x.txt is removed so that only extraction can bring it back. Tapping a zip row asks to
        // extract it.
        new File(srv, "Dir/x.txt").delete();
        click(row("arch.zip"));
        assertEquals("Extract arch.zip ?", title());
        click(dialog().getButton(AlertDialog.BUTTON_POSITIVE));
        waitFor(() -> new File(srv, "Dir/x.txt").exists());
    }

    @Test
    public void buildPharFromFolderThenExtractByTap() throws Exception {
        Files.writeString(new File(srv, "Dir/plugin.yml").toPath(), "name: P");
        // A finished build rebuilds the listing with a new adapter, so a different adapter
        // instance marks the build as done.
        RecyclerView.Adapter before = files().adapter;
        menu("Dir", "Build phar");
        waitFor(() -> files().adapter != before && names().contains("Dir.phar"));
        // Dir is deleted so that plugin.yml can only come back from the phar.
        kotlin.io.FilesKt.deleteRecursively(new File(srv, "Dir"));
        RecyclerView.Adapter built = files().adapter;
        click(row("Dir.phar"));
        assertEquals("Extract Phar file?", title());
        click(dialog().getButton(AlertDialog.BUTTON_POSITIVE));
        waitFor(() -> files().adapter != built);
        assertEquals("name: P", Files.readString(new File(srv, "Dir/plugin.yml").toPath()));
    }

    @Test
    public void editorLoadsHighlightsSearchesRunsAndSaves() throws Exception {
        // The binary file does not open an editor: after tapping it, the listing is still shown.
        Files.write(new File(srv, "sub/blob.bin").toPath(), new byte[] {0, 1, 2, 3, 4, 5, 6, 7});
        Files.writeString(new File(srv, "sub/t.php").toPath(), "<?php\n# note\necho 'hi';\n");
        click(row("sub"));
        click(row("blob.bin"));
        assertTrue(frame() instanceof ServerFilesFragment);
        click(row("t.php"));
        EditorFragment editor = (EditorFragment) frame();
        // loadDone turns true once the text has been loaded and shown.
        waitFor(() -> editor.loadDone);
        Spanned text = editor.editorView.getText();
        assertEquals("<?php\n# note\necho 'hi';\n", text.toString());
        // "<?php\n" is 6 characters and "# note\n" 7 more, so echo spans offsets 13 to 17.
        ForegroundColorSpan[] echo = text.getSpans(13, 17, ForegroundColorSpan.class);
        assertEquals(ContextCompat.getColor(main, R.color.files_php_builtin), echo[0].getForegroundColor());
        click(editor.binding.search);
        editor.binding.searchInput.setText("e");
        // "e" occurs once in "note" and once in "echo", giving 2.
        assertEquals("2", editor.binding.matchCount.getText().toString());
        click(editor.binding.run);
        // The run finishes in the background, and its output dialog is titled with the script's
        // file name.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && "Output of t.php".equals(title()));
        assertEquals("hi", message());
        // The script writes 70000 characters to both stderr and stdout, more than a pipe holds.
        // The dialog must still end up showing the full stdout.
        editor.editorView.setText("<?php fwrite(STDERR, str_repeat('e', 70000)); echo str_repeat('o', 70000);");
        click(editor.binding.run); // more than a pipe holds, on both outputs
        waitFor(() -> message().equals("o".repeat(70000)));
        AppCompatEditText shown = editor.editorView;
        editor.editorView = null; // released, as after the view is destroyed: the save leaves the file
        // Launches a FileSaver directly on the IO dispatcher in the editor's lifecycle scope, then
        // waits for the job to complete.
        Job save = BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(editor), Dispatchers.getIO(), CoroutineStart.DEFAULT, new FileSaver(editor));
        waitFor(save::isCompleted);
        assertEquals("<?php\n# note\necho 'hi';\n", Files.readString(new File(srv, "sub/t.php").toPath()));
        editor.editorView = shown;
        editor.editorView.setText("<?php echo 1;");
        // Save writes the text and then returns to the file list.
        click(editor.binding.save);
        waitFor(() -> frame() instanceof ServerFilesFragment);
        assertEquals("<?php echo 1;", Files.readString(new File(srv, "sub/t.php").toPath()));
    }

    private void newItem(String name, int kind) {
        click(view(R.id.add));
        ((EditText) dialog().findViewById(R.id.files_new_item_name)).setText(name);
        click(dialog().findViewById(kind));
        click(dialog().findViewById(R.id.files_new_item_confirm));
    }

    private void select(String name) {
        // Selection goes through the row's checkbox rather than a tap on the row, which would open
        // it.
        click(row(name).findViewById(R.id.checkbox));
    }

    /** Opens a row's long-press menu (or, with no row, the menu already shown) and picks an item. */
    private void menu(String row, String title) {
        if (row != null) {
            row(row).performLongClick();
            idle();
        }
        // The popup menu is the last window added, so its ListView is searched from there.
        List<View> windows = WindowInspector.getGlobalWindowViews();
        ListView list = find(windows.get(windows.size() - 1));
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (((MenuItem) list.getAdapter().getItem(i)).getTitle().toString().equals(title)) {
                // The item is picked by position; no row view is needed for the click.
                list.performItemClick(null, i, 0);
                idle();
                return;
            }
        }
        fail("no menu item " + title);
    }

    private static ListView find(View v) {
        // Depth-first search that stops at the first ListView found; it gives null if the tree has
        // none.
        ListView found = v instanceof ListView ? (ListView) v : null;
        for (int i = 0; found == null && v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            found = find(((ViewGroup) v).getChildAt(i));
        }
        return found;
    }

    private ServerFilesFragment files() {
        return (ServerFilesFragment) frame();
    }

    private androidx.fragment.app.Fragment frame() {
        return main.getSupportFragmentManager().findFragmentById(R.id.frame);
    }

    private View view(int id) {
        // requireView throws if the file manager has no view, for example when another screen is
        // shown.
        return files().requireView().findViewById(id);
    }

    private View row(String name) {
        RecyclerView list = (RecyclerView) view(R.id.fileList);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (((TextView) list.getChildAt(i).findViewById(R.id.name)).getText().toString().equals(name)) {
                return list.getChildAt(i);
            }
        }
        // A row that is not laid out, or not in the folder, fails with the current listing in the
        // message.
        throw new AssertionError("no row " + name + " in " + names());
    }

    private List<String> names() {
        RecyclerView list = (RecyclerView) view(R.id.fileList);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            names.add(((TextView) list.getChildAt(i).findViewById(R.id.name)).getText().toString());
        }
        return names;
    }

    private static AlertDialog dialog() {
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    private static String title() {
        return ((TextView) dialog().findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString();
    }

    private static String message() {
        return ((TextView) dialog().findViewById(android.R.id.message)).getText().toString();
    }

    private static void click(View v) {
        v.performClick();
        idle();
    }

    private static void idle() {
        // Runs one second of main-looper time, including work posted with a delay of up to that
        // long.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        // The twenty-second limit is wall-clock time, since the awaited work runs on real threads.
        long end = System.currentTimeMillis() + 20000;
        while (true) {
            // Idling before each check lets results posted back to the main thread reach the
            // views.
            idle();
            if (done.getAsBoolean()) {
                return;
            }
            assertTrue("timed out", System.currentTimeMillis() < end);
            // The short sleep gives background threads real time between polls.
            Thread.sleep(50);
        }
    }
}
