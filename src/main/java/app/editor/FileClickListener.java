/*
 * Handles taps on the copy and cut buttons and on file list rows. Modes 0 and 1 fill
 * SharedState.pendingItems with the selection, marked as copy or cut, for ActionClickListener's
 * paste to consume later, then show the two views passed in. A row tap either toggles selection or
 * opens the tapped entry by kind. A phar or zip prompts for extraction through
 * ConfirmDialogListener, a directory opens in a new ServerFilesFragment, and a non-binary regular
 * file opens in EditorFragment.
 */
package app.editor;

import android.content.Context;
import android.view.View;

import com.peltavik.pmmpplugins.R;

import androidx.appcompat.widget.AppCompatImageView;

import androidx.core.os.BundleKt;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import com.peltavik.pmmpplugins.file.FileAdapter.ServerFile;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import kotlin.Pair;
import kotlin.io.ByteStreamsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.Charsets;
import kotlin.text.StringsKt;

import java.io.File;
import java.io.InputStream;
import java.util.Iterator;

/**
 * One listener with three roles chosen by mode, and the fields change type with it. Modes 0 and 1
 * take the fragment and two image views. Other modes take a FileViewHolder as owner and its
 * FileAdapter as cancelViewOrAdapter.
 */
public final class FileClickListener implements View.OnClickListener {
   /**
    * Chooses the branch of onClick: 0 is copy, 1 is cut, and any other value is a row tap.
    */
   public final int mode;
   public final Object owner;
   public final Object cancelViewOrAdapter;
   /**
    * Made visible together with cancelViewOrAdapter in modes 0 and 1; row taps do not use it.
    */
   public final View refreshView;

   public FileClickListener(final Object owner, final Object cancelViewOrAdapter, final View refreshView, final int mode) {
      this.mode = mode;
      this.owner = owner;
      this.cancelViewOrAdapter = cancelViewOrAdapter;
      this.refreshView = refreshView;
   }

   @Override
   public final void onClick(final View view) {
      Iterator iterator;
      ServerFile selected;
      switch(this.mode) {
      case 0:
         // Selection mode ends and any earlier pending list is dropped, so a new copy replaces a
         // previous one instead of adding to it.
         SharedState.selecting = false;
         SharedState.pendingItems.clear();
         iterator = ((ServerFilesFragment)this.owner).getSelectedFiles().iterator();

         while(iterator.hasNext()) {
            selected = (ServerFile)iterator.next();
            // Both flags are set explicitly, so a cut flag left from an earlier action does not
            // survive into this copy.
            selected.setCopy(true);
            selected.setCut(false);
            SharedState.pendingItems.add(selected);
         }

         ((ServerFilesFragment)this.owner).deselectAll();
         ((AppCompatImageView)this.cancelViewOrAdapter).setVisibility(View.VISIBLE);
         this.refreshView.setVisibility(View.VISIBLE);
         ((ServerFilesFragment)this.owner).hideOptionsBar();
         break;
      case 1:
         SharedState.selecting = false;
         SharedState.pendingItems.clear();
         iterator = ((ServerFilesFragment)this.owner).getSelectedFiles().iterator();

         while(iterator.hasNext()) {
            selected = (ServerFile)iterator.next();
            // Same as mode 0 with the flags reversed, so paste deletes each source after copying
            // it.
            selected.setCopy(false);
            selected.setCut(true);
            SharedState.pendingItems.add(selected);
         }

         ((ServerFilesFragment)this.owner).deselectAll();
         ((AppCompatImageView)this.cancelViewOrAdapter).setVisibility(View.VISIBLE);
         this.refreshView.setVisibility(View.VISIBLE);
         ((ServerFilesFragment)this.owner).hideOptionsBar();
         break;
      default:
         FileViewHolder holder = (FileViewHolder)this.owner;
         // Selection toggles only when both the gridLayout and selecting flags are set; in every
         // other case the tap opens the entry.
         if (SharedState.gridLayout && SharedState.selecting) {
            holder.toggleSelection();
         } else {
            FileAdapter adapter = (FileAdapter)this.cancelViewOrAdapter;
            FileSelectionListener callback = adapter.listener;
            // If the adapter has no listener, the tap does nothing.
            if (callback != null) {
               int position = holder.getBindingAdapterPosition();
               // The binding adapter position maps the holder back to its ServerFile in
               // adapter.files.
               ServerFile file = adapter.files.get(position);
               Intrinsics.checkNotNullParameter(file, "file");
               File fileInstance = file.getFileInstance();
               String name = fileInstance.getName();
               Intrinsics.checkNotNullExpressionValue(name, "getName(...)");
               // The suffix checks are case-sensitive, so a name ending in .PHAR is not matched.
               // The .phar test runs before the .zip and directory checks, so a directory named
               // x.phar also gets the extract prompt.
               boolean isPhar = StringsKt.endsWith(name, ".phar", false);
               ServerFilesFragment fragment = callback.fragment;
               if (isPhar) {
                  Context context = fragment.getContext();
                  if (context != null) {
                     MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(context);
                     builder.setTitle("Extract Phar file?");
                     builder.setMessage("Click ok to extract the contents of the phar file");
                     // Only the Ok button acts: ConfirmDialogListener mode 0 then extracts the
                     // phar on the IO dispatcher. Dismissing the dialog any other way does
                     // nothing.
                     builder.setPositiveButton("Ok", new ConfirmDialogListener(fragment, fileInstance, 0));
                     builder.show();
                  }
               } else {
                  if (StringsKt.endsWith(name, ".zip", false)) {
                     View anchor = callback.view;
                     MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(anchor.getContext());
                     String title = anchor.getContext().getString(R.string.files_unzip_title) + " " + (new File(file.getPath())).getName() + " ?";
                     builder.setTitle(title);
                     // The unzip button hands the file to ConfirmDialogListener mode 1.
                     builder.setPositiveButton(anchor.getContext().getString(R.string.files_unzip), new ConfirmDialogListener(fragment, fileInstance, 1));
                     builder.show();
                  } else if (fileInstance.isDirectory()) {
                     FragmentManager manager = fragment.getParentFragmentManager();
                     FragmentTransaction transaction = manager.beginTransaction();
                     transaction.setReorderingAllowed(true);
                     // Added to the back stack, so Back returns to the listing that was replaced.
                     transaction.addToBackStack(null);
                     Pair[] args = new Pair[]{new Pair("file", file)};
                     transaction.replace(R.id.frame, ServerFilesFragment.class, BundleKt.bundleOf(args));
                     transaction.commit();
                  } else if (fileInstance.isFile()) {
                     String path = file.getPath();
                     // A path ending in php, such as index.php, skips the probe and counts as
                     // text.
                     boolean isPhp = StringsKt.endsWith(path, "php", false);
                     boolean isData = false;
                     // Binary files are detected through the output of the "file" command
                     if (!isPhp) {
                        try {
                           Process fileCommand = Runtime.getRuntime().exec(new String[]{"file", path});
                           InputStream inputStream = fileCommand.getInputStream();
                           Intrinsics.checkNotNullExpressionValue(inputStream, "getInputStream(...)");
                           byte[] bytes = ByteStreamsKt.readBytes(inputStream);
                           fileCommand.destroy();
                           // The probe output has the form path: description, and the trimmed text
                           // after the first colon must equal data exactly. For example, x.bin:
                           // data yields data and blocks opening, while x.txt: ASCII text does
                           // not. Any failure, such as the command being unavailable, leaves
                           // isData false, so the file still opens.
                           isData = Intrinsics.areEqual(StringsKt.trim((CharSequence)StringsKt.split(new String(bytes, Charsets.UTF_8), new String[]{":"}, false, 0).get(1)).toString(), "data");
                        } catch (Exception e) {
                        }
                     }

                     // A file judged binary gets no response to the tap.
                     if (!isData) {
                        // A file over 300000 bytes, for example 300001, opens with the
                        // optimization argument set to true; exactly 300000 takes the plain path.
                        if (file.getFileInstance().length() > 300000L) {
                           // Only this large-file branch checks for a context before opening the
                           // editor.
                           if (fragment.getContext() != null) {
                              FragmentManager manager = fragment.getParentFragmentManager();
                              FragmentTransaction transaction = manager.beginTransaction();
                              transaction.setReorderingAllowed(true);
                              transaction.addToBackStack(null);
                              Pair[] args = new Pair[2];
                              args[0] = new Pair("file", file);
                              args[1] = new Pair("optimization", Boolean.TRUE);
                              transaction.replace(R.id.frame, EditorFragment.class, BundleKt.bundleOf(args));
                              transaction.commit();
                           }
                        } else {
                           FragmentManager manager = fragment.getParentFragmentManager();
                           FragmentTransaction transaction = manager.beginTransaction();
                           transaction.setReorderingAllowed(true);
                           transaction.addToBackStack(null);
                           Pair[] args = new Pair[]{new Pair("file", file)};
                           transaction.replace(R.id.frame, EditorFragment.class, BundleKt.bundleOf(args));
                           transaction.commit();
                        }
                     }
                  }
               }
            }
         }
      }

   }
}
