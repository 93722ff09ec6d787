package app.editor;

import android.content.Intent;
import android.net.Uri;
import android.view.MenuItem;
import android.view.View;

import androidx.core.content.FileProvider;

import com.peltavik.pmmpplugins.file.FileAdapter$ServerFile;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.Iterator;

/**
 * Handles the activity result for copying rootFile to a chosen destination, and the selection menu
 * actions.
 */
public final class MenuActionListener implements f.b_2, o.E0_2 {
    public final ServerFilesFragment fragment;
    public final View view;

    public MenuActionListener(ServerFilesFragment serverFilesFragment, View view) {
        this.fragment = serverFilesFragment;
        this.view = view;
    }

    @Override
    public void d(Object obj) {
        ServerFilesFragment serverFilesFragment = this.fragment;
        View view = this.view;
        f.a_2 activityResult = (f.a_2) obj;
        z5.h_2.e(activityResult, "result");
        try {
            // Nothing happens when rootFile is unset.
            if (serverFilesFragment.rootFile != null) {
                Intent intent = activityResult.z;
                // The destination Uri is null when the result carries no Intent.
                Uri data = intent != null ? intent.getData() : null;
                File file = serverFilesFragment.rootFile;
                z5.h_2.b(file);
                FileInputStream fileInputStream = new FileInputStream(file);
                // The open stream is handed to CopyToUriCoroutine and is not closed here.
                H5.C_2.l(androidx.lifecycle.O_2.e(serverFilesFragment), H5.K_2.b, new CopyToUriCoroutine(fileInputStream, view, serverFilesFragment, data, null), 2);
            }
        } catch (Exception ignored) {
        }
    }

    @Override
    public boolean onMenuItemClick(MenuItem menuItem) {
        // Returns false only for item ids this listener does not know.
        boolean handled = true;
        int itemId = menuItem.getItemId();
        ServerFilesFragment serverFilesFragment = this.fragment;
        if (itemId == 2131362549) {
            serverFilesFragment.showZipNameDialog();
        } else {
            View view = this.view;
            if (itemId == 2131362404) {
                Intent intent = new Intent("android.intent.action.SEND_MULTIPLE");
                intent.setType("*/*");
                intent.setFlags(1).setFlags(2);
                ArrayList selectedFiles = serverFilesFragment.getSelectedFiles();
                ArrayList uris = new ArrayList<>(o5.h_2.y(selectedFiles));
                Iterator iterator = selectedFiles.iterator();
                while (iterator.hasNext()) {
                    // One content Uri per selected file; the authority is the package name plus
                    // ".fileprovider" and must match a FileProvider declared for this app, or
                    // getUriForFile throws IllegalArgumentException.
                    uris.add(FileProvider.getUriForFile(view.getContext(), f.d_2.h(view.getContext().getPackageName(), ".fileprovider"), ((FileAdapter$ServerFile) iterator.next()).getFileInstance()));
                }
                intent.putParcelableArrayListExtra("android.intent.extra.STREAM", uris);
                view.getContext().startActivity(Intent.createChooser(intent, "Send to:"));
            } else if (itemId == 2131362118) {
                // The selection is walked three separate times, once each for total size,
                // directory count and file count.
                w5.j direction = w5.j.TOP_DOWN;
                Iterator sizeIterator = serverFilesFragment.getSelectedFiles().iterator();
                long totalSize = 0;
                while (sizeIterator.hasNext()) {
                    File fileInstance = ((FileAdapter$ServerFile) sizeIterator.next()).getFileInstance();
                    z5.h_2.e(fileInstance, "<this>");
                    w5.g_2 walk = new w5.g_2(new w5.i_2(fileInstance, direction, null));
                    long fileSize = 0;
                    while (walk.hasNext()) {
                        // length() of every entry the walk yields is summed into a long, with no
                        // overflow check.
                        fileSize += ((File) walk.next()).length();
                    }
                    totalSize += fileSize;
                }
                String format = f6.b_2.a(totalSize);
                Iterator directoryIterator = serverFilesFragment.getSelectedFiles().iterator();
                int directoryCount = 0;
                while (directoryIterator.hasNext()) {
                    File fileInstance2 = ((FileAdapter$ServerFile) directoryIterator.next()).getFileInstance();
                    z5.h_2.e(fileInstance2, "<this>");
                    w5.g_2 walk = new w5.g_2(new w5.i_2(fileInstance2, direction, null));
                    int count = 0;
                    while (walk.hasNext()) {
                        // Counts are ints; wrapping past Integer.MAX_VALUE to a negative number
                        // throws rather than showing a wrong total.
                        if (((File) walk.next()).isDirectory() && (count = count + 1) < 0) {
                            throw new ArithmeticException("Count overflow has happened.");
                        }
                    }
                    directoryCount += count;
                }
                Iterator fileIterator = serverFilesFragment.getSelectedFiles().iterator();
                int fileCount = 0;
                while (fileIterator.hasNext()) {
                    File fileInstance3 = ((FileAdapter$ServerFile) fileIterator.next()).getFileInstance();
                    z5.h_2.e(fileInstance3, "<this>");
                    w5.g_2 walk = new w5.g_2(new w5.i_2(fileInstance3, direction, null));
                    int count = 0;
                    while (walk.hasNext()) {
                        if (((File) walk.next()).isFile() && (count = count + 1) < 0) {
                            throw new ArithmeticException("Count overflow has happened.");
                        }
                    }
                    fileCount += count;
                }
                t1.j dialogBuilder = new F3.b_2(view.getContext());
                // The title counts selected items, not the entries found by the walks.
                String title = serverFilesFragment.getSelectedFiles().size() + " elements";
                i.d_2 params = (i.d_2) dialogBuilder.z;
                params.d = title;
                params.f = F5.i_2.u("\n                                Size: " + format + "\n                                Content: " + fileCount + " Files, " + directoryCount + " Directories\n                            ");
                dialogBuilder.m();
                return handled;
            } else {
                handled = false;
            }
        }
        return handled;
    }
}
