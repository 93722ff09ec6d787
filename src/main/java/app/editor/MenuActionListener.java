/*
 * Handles two callbacks of the file list screen: clicks in the popup menu over the selected files,
 * and the result of an activity launched for a result. Menu items zip the selection, share it
 * through a FileProvider, or show a dialog with its total size and its file and directory counts.
 * Each of those figures is recomputed by walking the selected files. The activity result copies
 * the fragment's rootFile to the returned Uri on an IO coroutine tied to the fragment's lifecycle.
 */
package app.editor;

import android.content.Intent;
import android.net.Uri;
import android.view.MenuItem;
import android.view.View;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.appcompat.widget.PopupMenu;
import androidx.core.content.FileProvider;
import androidx.lifecycle.LifecycleOwnerKt;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import com.peltavik.pmmpplugins.R;
import com.peltavik.pmmpplugins.file.FileAdapter.ServerFile;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.Iterator;

import kotlin.io.FileWalkDirection;
import kotlin.io.FilesKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;
import org.apache.commons.io.FileUtils;

/**
 * One instance serves as both callbacks; the same fragment and view supply the selection, the
 * context and the lifecycle.
 */
public final class MenuActionListener implements ActivityResultCallback<ActivityResult>, PopupMenu.OnMenuItemClickListener {
    public final ServerFilesFragment fragment;
    public final View view;

    public MenuActionListener(ServerFilesFragment fragment, View view) {
        this.fragment = fragment;
        this.view = view;
    }

    @Override
    public void onActivityResult(ActivityResult result) {
        Intrinsics.checkNotNullParameter(result, "result");
        // Any exception from opening rootFile or launching the copy is caught and discarded, so
        // the callback returns normally with no copy.
        try {
            // Nothing happens when rootFile is null; the copy source is always rootFile, not the
            // selection.
            if (fragment.rootFile != null) {
                Intent intent = result.getData();
                // A result with no data leaves destination null, and it is passed on to the
                // coroutine as is.
                Uri destination = intent != null ? intent.getData() : null;
                File file = fragment.rootFile;
                Intrinsics.checkNotNull(file);
                FileInputStream fileInputStream = new FileInputStream(file);
                // The opened stream goes to CopyToUriCoroutine on the IO dispatcher, in a scope
                // that is cancelled when the fragment's lifecycle is destroyed.
                BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(fragment), Dispatchers.getIO(), CoroutineStart.DEFAULT, new CopyToUriCoroutine(fileInputStream, view, fragment, destination, null));
            }
        } catch (Exception ignored) {
        }
    }

    @Override
    public boolean onMenuItemClick(MenuItem menuItem) {
        // Recognised items return true to consume the click; any other id returns false.
        boolean handled = true;
        int itemId = menuItem.getItemId();
        if (itemId == R.id.files_zip) {
            fragment.showZipNameDialog();
        } else {
            if (itemId == R.id.files_share) {
                Intent intent = new Intent(Intent.ACTION_SEND_MULTIPLE);
                intent.setType("*/*");
                // setFlags replaces all flags with read permission and then write permission is
                // added, so receivers can open the shared Uris.
                intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION).addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                ArrayList selectedFiles = fragment.getSelectedFiles();
                ArrayList uris = new ArrayList<>(selectedFiles.size());
                Iterator iterator = selectedFiles.iterator();
                while (iterator.hasNext()) {
                    // Each selected file becomes a content Uri from the provider whose authority
                    // is the package name plus .fileprovider. getUriForFile throws
                    // IllegalArgumentException for a file outside the provider's configured paths.
                    uris.add(FileProvider.getUriForFile(view.getContext(), view.getContext().getPackageName() + ".fileprovider", ((ServerFile) iterator.next()).getFileInstance()));
                }
                intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
                view.getContext().startActivity(Intent.createChooser(intent, "Send to:"));
            } else if (itemId == R.id.files_info) {
                // Three separate walks below give total bytes, the directory count and the file
                // count. Each walk starts at a selected file and yields it first, so a selected
                // directory counts itself and a selected plain file adds its own size.
                FileWalkDirection direction = FileWalkDirection.TOP_DOWN;
                Iterator sizeIterator = fragment.getSelectedFiles().iterator();
                long totalSize = 0;
                while (sizeIterator.hasNext()) {
                    File fileInstance = ((ServerFile) sizeIterator.next()).getFileInstance();
                    Intrinsics.checkNotNullParameter(fileInstance, "<this>");
                    Iterator walk = FilesKt.walk(fileInstance, direction).iterator();
                    long fileSize = 0;
                    while (walk.hasNext()) {
                        // The lengths of all walked entries, at every depth, are summed into one
                        // long.
                        fileSize += ((File) walk.next()).length();
                    }
                    totalSize += fileSize;
                }
                // byteCountToDisplaySize truncates to whole units; for example, 1536 bytes shows
                // as 1 KB.
                String size = FileUtils.byteCountToDisplaySize(totalSize);
                Iterator directoryIterator = fragment.getSelectedFiles().iterator();
                int directoryCount = 0;
                while (directoryIterator.hasNext()) {
                    File fileInstance = ((ServerFile) directoryIterator.next()).getFileInstance();
                    Intrinsics.checkNotNullParameter(fileInstance, "<this>");
                    Iterator walk = FilesKt.walk(fileInstance, direction).iterator();
                    int count = 0;
                    while (walk.hasNext()) {
                        // The counter goes up only for directories, and wrapping past
                        // Integer.MAX_VALUE to a negative value raises ArithmeticException.
                        if (((File) walk.next()).isDirectory() && (count = count + 1) < 0) {
                            throw new ArithmeticException("Count overflow has happened.");
                        }
                    }
                    directoryCount += count;
                }
                Iterator fileIterator = fragment.getSelectedFiles().iterator();
                int fileCount = 0;
                while (fileIterator.hasNext()) {
                    File fileInstance = ((ServerFile) fileIterator.next()).getFileInstance();
                    Intrinsics.checkNotNullParameter(fileInstance, "<this>");
                    Iterator walk = FilesKt.walk(fileInstance, direction).iterator();
                    int count = 0;
                    while (walk.hasNext()) {
                        if (((File) walk.next()).isFile() && (count = count + 1) < 0) {
                            throw new ArithmeticException("Count overflow has happened.");
                        }
                    }
                    fileCount += count;
                }
                MaterialAlertDialogBuilder dialogBuilder = new MaterialAlertDialogBuilder(view.getContext());
                // The title counts only the selected items, not the entries found by walking them.
                String title = fragment.getSelectedFiles().size() + " elements";
                dialogBuilder.setTitle(title);
                // trimIndent drops the blank first and last lines and the shared indent, leaving
                // two lines such as Size: 3 MB and Content: 12 Files, 2 Directories.
                dialogBuilder.setMessage(StringsKt.trimIndent("\n                                Size: " + size + "\n                                Content: " + fileCount + " Files, " + directoryCount + " Directories\n                            "));
                dialogBuilder.show();
                return handled;
            } else {
                handled = false;
            }
        }
        return handled;
    }
}
