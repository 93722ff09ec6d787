/*
 * Handles taps on the file browser's toolbar and options-bar buttons. One class serves every
 * button, and actionId picks the action: cancel a pending copy or cut, archive or delete the
 * selection, paste pending items into the shown directory, open the bulk-action popup, launch the
 * document picker, create a new item, or switch the layout. It reads and writes the static
 * SharedState flags and the pending list that FileClickListener fills. It edits the fragment's
 * FileAdapter list by hand before notifying the adapter.
 */
package app.editor;

import android.content.Context;
import android.view.MenuInflater;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RadioGroup;

import androidx.activity.result.ActivityResultLauncher;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.PopupMenu;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textview.MaterialTextView;
import com.peltavik.pmmpplugins.file.FileAdapter.ServerFile;
import com.peltavik.pmmpplugins.R;
import com.peltavik.pmmpplugins.databinding.ServerFilesBinding;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import kotlin.io.FilesKt;
import org.apache.commons.io.FileUtils;
import kotlin.jvm.internal.Intrinsics;
import android.view.Menu;
import navigation.FragmentRefresher;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * actionId chooses the branch of onClick: 0 to 6 have their own cases, and any other value toggles
 * the layout. owner is the fragment whose adapter, binding and launchers each case uses.
 */
public final class ActionClickListener implements View.OnClickListener {
   public final int actionId;
   public final ServerFilesFragment owner;

   public ActionClickListener(final ServerFilesFragment owner, final int actionId) {
      this.actionId = actionId;
      this.owner = owner;
   }

   @Override
   public final void onClick(final View view) {
      switch(this.actionId) {
      // Cancels a pending copy or cut: it empties SharedState.pendingItems, which case 3 would
      // otherwise paste, then clears the selection and hides the bar.
      case 0: {
         ServerFilesFragment owner = this.owner;
         owner.clearSelection();
         SharedState.pendingItems.clear();
         owner.hideOptionsBar();
         return;
      }
      // Starts archiving the selection. The selecting flag is reset, so selection taps stop along with
      // the bar; the selection stays until the zip is written (DeferredAction clears it).
      case 1: {
         ServerFilesFragment owner = this.owner;
         owner.hideOptionsBar();
         owner.showZipNameDialog();
         SharedState.selecting = false;
         return;
      }
      // Deletes every selected item. Each one is dropped from the adapter's list and then removed
      // from disk recursively, so a directory goes with all its contents; the deleteRecursively
      // result is not checked.
      case 2: {
         SharedState.selecting = false;
         ServerFilesFragment owner = this.owner;
         Iterator selected = owner.getSelectedFiles().iterator();

         while(selected.hasNext()) {
            ServerFile file = (ServerFile)selected.next();
            FileAdapter fileAdapter = owner.adapter;
            // The adapter field is a Kotlin lateinit property. If it is unset, this throws
            // UninitializedPropertyAccessException, and the throw null after it is never reached.
            if (fileAdapter == null) {
               Intrinsics.throwUninitializedPropertyAccessException("adapter");
               throw null;
            }

            fileAdapter.files.remove(file);
            String path = file.getPath();
            FilesKt.deleteRecursively(new File(path));
         }

         FileAdapter adapter = owner.adapter;
         if (adapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("adapter");
            throw null;
         }

         // One full refresh after the loop, because the removals came from arbitrary positions in
         // the list.
         adapter.notifyDataSetChanged();
         owner.hideOptionsBar();
         owner.clearSelection();
         FileAdapter currentAdapter = owner.adapter;
         if (currentAdapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("adapter");
            throw null;
         }

         // When the deletion left the list empty, binding.loadingView is made visible; a null
         // binding skips this.
         if (currentAdapter.files.isEmpty()) {
            ServerFilesBinding binding = owner.binding;
            if (binding != null) {
               binding.loadingView.setVisibility(View.VISIBLE);
            }
         }

         return;
      }
      // Pastes the items gathered by FileClickListener modes 0 and 1 into the directory this
      // fragment shows. The target keeps the source name: directory path /srv/plugins and source
      // a.phar give /srv/plugins/a.phar. FileUtils overwrites an existing file of that name and
      // merges into an existing directory.
      case 3: {
         Iterator pending = SharedState.pendingItems.iterator();
         ServerFilesFragment owner = this.owner;

         while(pending.hasNext()) {
            ServerFile item = (ServerFile)pending.next();
            File source = item.getFileInstance();
            ServerFile serverFile = owner.serverFile;
            if (serverFile == null) {
               Intrinsics.throwUninitializedPropertyAccessException("serverFile");
               throw null;
            }

            String targetPath = serverFile.getPath() + "/" + source.getName();
            File target = new File(targetPath);

            // An exception on one item is caught and dropped: that item gets no list entry, and
            // the loop moves on to the next one.
            try {
               if (item.getCopy()) {
                  if (source.isDirectory()) FileUtils.copyDirectory(source, target); else FileUtils.copyFile(source, target);
               }

               // A cut item is copied first, and its source is deleted only after the copy
               // returns, so a copy that throws leaves the source in place.
               if (item.getCut()) {
                  if (source.isDirectory()) FileUtils.copyDirectory(source, target); else FileUtils.copyFile(source, target);
                  FilesKt.deleteRecursively(source);
               }

               FileAdapter adapter = owner.adapter;
               if (adapter == null) {
                  Intrinsics.throwUninitializedPropertyAccessException("adapter");
                  throw null;
               }

               List files = adapter.files;
               String path = target.getPath();
               Intrinsics.checkNotNullExpressionValue(path, "getPath(...)");
               files.add(new ServerFile(false, path, new File(path), false, false));
               FileAdapter updatedAdapter = owner.adapter;
               if (updatedAdapter == null) {
                  Intrinsics.throwUninitializedPropertyAccessException("adapter");
                  throw null;
               }

               // The entry was appended, so it sits at size - 1. With 4 items before the add, size
               // is 5 and position 4 is announced as one inserted item.
               int size = updatedAdapter.files.size();
               updatedAdapter.notifyItemRangeInserted(size - 1, 1);
            } catch (Exception e) {
            }
         }

         // Runs once every pending item has been tried: the loading view is hidden and the
         // selection cleared.
         ServerFilesBinding binding = owner.binding;
         if (binding != null) {
            binding.loadingView.setVisibility(View.GONE);
         }

         owner.clearSelection();
         return;
      }
      // Opens the bulk-action popup from file_menu with the single-file entries (play, rename,
      // export) removed. Picks go to MenuActionListener with the tapped view.
      case 4: {
         Context context = view.getContext();
         PopupMenu popup = new PopupMenu(context, view);
         MenuInflater inflater = popup.getMenuInflater();
         Menu menu = popup.getMenu();
         inflater.inflate(R.menu.file_menu, menu);
         menu.removeItem(R.id.play_php);
         menu.removeItem(R.id.files_rename);
         menu.removeItem(R.id.files_export);
         ServerFilesFragment owner = this.owner;
         ArrayList selected = owner.getSelectedFiles();
         // Sharing is only offered when no directory is selected
         if (!selected.isEmpty()) {
            Iterator iterator = selected.iterator();

            // Stops at the first directory or at the end of the selection, so the share entry is
            // removed at most once.
            do {
               if (!iterator.hasNext()) {
                  break;
               }

               if (((ServerFile)iterator.next()).getFileInstance().isDirectory()) {
                  menu.removeItem(R.id.files_share);
                  break;
               }
            } while(true);
         }

         popup.setOnMenuItemClickListener(new MenuActionListener(owner, view));
         popup.show();
         return;
      }
      case 5: {
         ActivityResultLauncher launcher = this.owner.openDocumentLauncher;
         if (launcher == null) {
            Intrinsics.throwUninitializedPropertyAccessException("openDocumentLauncher");
            throw null;
         }

         launcher.launch(new String[]{"*/*"});
         return;
      }
      // Shows the new-item sheet as a dialog. Confirm hands the typed name and the checked radio
      // button to NameDialogConfirmListener, and cancel just closes the dialog.
      case 6: {
         ServerFilesFragment owner = this.owner;
         View dialogView = View.inflate(owner.getActivity(), R.layout.files_new_item_sheet, null);
         View groupView = dialogView.findViewById(R.id.files_new_item_kind);
         Intrinsics.checkNotNullExpressionValue(groupView, "findViewById(...)");
         RadioGroup radioGroup = (RadioGroup)groupView;
         TextInputEditText nameInput = (TextInputEditText)dialogView.findViewById(R.id.files_new_item_name);
         MaterialTextView cancelButton = (MaterialTextView)dialogView.findViewById(R.id.files_new_item_cancel);
         MaterialTextView confirmButton = (MaterialTextView)dialogView.findViewById(R.id.files_new_item_confirm);
         Context context = owner.requireContext();
         MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(context);
         // The transparent background leaves only the inflated sheet visible.
         builder.setBackground(new ColorDrawable(Color.TRANSPARENT));
         builder.setView(dialogView);
         AlertDialog dialog = builder.create();
         // The edited attributes are written back with setAttributes so the window applies the new
         // gravity and width. With no window, the dialog keeps its default placement.
         Window window = dialog.getWindow();
         if (window != null) {
            WindowManager.LayoutParams params = null;
            Window dialogWindow = dialog.getWindow();
            if (dialogWindow != null) {
               params = dialogWindow.getAttributes();
            }

            if (params != null) {
               // Places the dialog full width at the bottom of the screen.
               params.gravity = Gravity.BOTTOM;
            }

            if (params != null) {
               params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            }

            window.setAttributes(params);
         }

         confirmButton.setOnClickListener(new NameDialogConfirmListener(radioGroup, owner, nameInput, dialog));
         // The cancel listener is attached after show; that is enough, because clicks can only
         // arrive once the dialog is on screen.
         dialog.show();
         cancelButton.setOnClickListener(new DialogDismissListener(dialog, 0));
         return;
      }
      // Flips the gridLayout flag, which FileClickListener needs together with selecting before a tap
      // toggles selection, then refreshes the fragment.
      default: {
         SharedState.gridLayout ^= true;
         ServerFilesFragment owner = this.owner;
         FragmentRefresher.refresh(owner.getParentFragmentManager(), owner);
         return;
      }
      }
   }
}
