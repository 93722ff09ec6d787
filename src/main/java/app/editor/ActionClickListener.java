package app.editor;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RadioGroup;

import appdialog.AppDialog;
import appdialog.DialogParams;
import com.airbnb.lottie.LottieAnimationView;
import com.google.android.gms.internal.ads.kd;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textview.MaterialTextView;
import com.peltavik.pmmpplugins.file.FileAdapter$ServerFile;
import databinding.ServerFilesBinding;
import dialogbuilder.DialogBuilder;
import fileops.FileUtils;
import fragments.ResultLauncher;
import kotlin.jvm.internal.Intrinsics;
import menuinflater.PopupMenuInflater;
import navigation.FragmentRefresher;
import paths.PathUtils;
import popupmenu.PopupHelper;
import popupmenu.PopupMenuModel;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Handles the toolbar and options-bar buttons of ServerFilesFragment. actionId picks the action,
 * and any id above 6 takes the default branch.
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
      // Cancels the current selection and drops any pending copy or cut items, so a later paste
      // has nothing to place.
      case 0: {
         ServerFilesFragment owner = this.owner;
         owner.clearSelection();
         SharedState.pendingItems.clear();
         owner.hideOptionsBar();
         return;
      }
      // Starts archiving the selection. The dirty flag is reset before deselecting, so selection
      // taps stop along with the bar.
      case 1: {
         ServerFilesFragment owner = this.owner;
         owner.hideOptionsBar();
         owner.showZipNameDialog();
         SharedState.dirty = false;
         owner.deselectAll();
         return;
      }
      // Deletes every selected file from disk and from the adapter list, then redraws the list
      // once after the loop rather than once per file.
      case 2: {
         SharedState.dirty = false;
         ServerFilesFragment owner = this.owner;
         Iterator selected = owner.getSelectedFiles().iterator();

         while(selected.hasNext()) {
            FileAdapter$ServerFile file = (FileAdapter$ServerFile)selected.next();
            FileAdapter fileAdapter = owner.adapter;
            if (fileAdapter == null) {
               Intrinsics.throwUninitializedPropertyAccessException("adapter");
               throw null;
            }

            // The entry leaves the list before its file is deleted, so the list drops it even if
            // the deletion fails.
            fileAdapter.files.remove(file);
            String path = file.getPath();
            FileUtils.delete(new File(path));
         }

         FileAdapter adapter = owner.adapter;
         if (adapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("adapter");
            throw null;
         }

         adapter.observable.notifyChanged();
         owner.hideOptionsBar();
         owner.clearSelection();
         FileAdapter currentAdapter = owner.adapter;
         if (currentAdapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("adapter");
            throw null;
         }

         // When the directory ends up empty, the loading animation is made visible.
         if (currentAdapter.files.isEmpty()) {
            ServerFilesBinding binding = owner.binding;
            if (binding != null) {
               ((LottieAnimationView)binding.loadingView).setVisibility(0);
            }
         }

         return;
      }
      // Pastes the pending items into the directory this fragment shows. Each target keeps its
      // source's name.
      case 3: {
         Iterator pending = SharedState.pendingItems.iterator();
         ServerFilesFragment owner = this.owner;

         while(pending.hasNext()) {
            FileAdapter$ServerFile item = (FileAdapter$ServerFile)pending.next();
            File source = item.getFileInstance();
            FileAdapter$ServerFile serverFile = owner.serverFile;
            if (serverFile == null) {
               Intrinsics.throwUninitializedPropertyAccessException("serverFile");
               throw null;
            }

            // The target path is the current directory path, a slash, then the source file name.
            String targetPath = PathUtils.join(serverFile.getPath(), "/", source.getName());
            File target = new File(targetPath);

            // A failure on one item is swallowed and the loop goes on to the next. The list entry
            // is added only when the copy or cut returned normally.
            try {
               if (item.getCopy()) {
                  FileUtils.copy(source, target);
               }

               // A cut is a copy followed by deleting the source, so the source is removed only
               // after the copy returned.
               if (item.getCut()) {
                  FileUtils.copy(source, target);
                  FileUtils.delete(source);
               }

               FileAdapter adapter = owner.adapter;
               if (adapter == null) {
                  Intrinsics.throwUninitializedPropertyAccessException("adapter");
                  throw null;
               }

               List files = adapter.files;
               String path = target.getPath();
               Intrinsics.checkNotNullExpressionValue(path, "getPath(...)");
               files.add(new FileAdapter$ServerFile(false, path, null, false, false, 29, null));
               FileAdapter updatedAdapter = owner.adapter;
               if (updatedAdapter == null) {
                  Intrinsics.throwUninitializedPropertyAccessException("adapter");
                  throw null;
               }

               int size = updatedAdapter.files.size();
               updatedAdapter.observable.notifyItemRangeInserted(size, 1);
            } catch (Exception e) {
            }
         }

         // Hides the loading animation once the loop ends, whether or not the items succeeded.
         ServerFilesBinding binding = owner.binding;
         if (binding != null) {
            ((LottieAnimationView)binding.loadingView).setVisibility(8);
         }

         owner.clearSelection();
         return;
      }
      // Opens a popup anchored on the clicked view. The three removed ids are the entries that
      // FileMenuItemListener handles as the file operation, rename and export.
      case 4: {
         Context context = view.getContext();
         kd popup = new kd(context, view);
         PopupMenuInflater inflater = new PopupMenuInflater(context);
         PopupMenuModel menu = (PopupMenuModel)popup.z;
         inflater.inflate(2131689473, menu);
         menu.removeItem(2131362296);
         menu.removeItem(2131362349);
         menu.removeItem(2131362042);
         ServerFilesFragment owner = this.owner;
         ArrayList selected = owner.getSelectedFiles();
         // Sharing is only offered when no directory is selected
         if (!selected.isEmpty()) {
            Iterator iterator = selected.iterator();

            // Stops at the first directory found, since one directory is enough to drop the share
            // entry.
            do {
               if (!iterator.hasNext()) {
                  break;
               }

               if (((FileAdapter$ServerFile)iterator.next()).getFileInstance().isDirectory()) {
                  menu.removeItem(2131362404);
                  break;
               }
            } while(true);
         }

         popup.C = new MenuActionListener(owner, view);
         PopupHelper helper = (PopupHelper)popup.B;
         // Shows the popup only when it is not already showing. The helper needs an anchor view
         // and reports a missing one as an IllegalStateException.
         if (!helper.isShowing()) {
            if (helper.anchorView == null) {
               throw new IllegalStateException("MenuPopupHelper cannot be used without an anchor");
            }

            helper.showPopup(0, 0, false, false);
         }
         return;
      }
      case 5: {
         ResultLauncher launcher = this.owner.openDocumentLauncher;
         if (launcher == null) {
            Intrinsics.throwUninitializedPropertyAccessException("openDocumentLauncher");
            throw null;
         }

         launcher.launch(new String[]{"*/*"});
         return;
      }
      // Dialog for creating an item. The radio group picks the kind and the text field gives the
      // name; NameDialogConfirmListener reads both on confirm.
      case 6: {
         ServerFilesFragment owner = this.owner;
         View dialogView = View.inflate(owner.getHostActivity(), 2131558435, null);
         View groupView = dialogView.findViewById(2131362044);
         Intrinsics.checkNotNullExpressionValue(groupView, "findViewById(...)");
         RadioGroup radioGroup = (RadioGroup)groupView;
         TextInputEditText nameInput = (TextInputEditText)dialogView.findViewById(2131362045);
         MaterialTextView cancelButton = (MaterialTextView)dialogView.findViewById(2131361917);
         MaterialTextView confirmButton = (MaterialTextView)dialogView.findViewById(2131361968);
         Context context = owner.requireContext();
         DialogBuilder builder = new DialogBuilder(context);
         // A transparent window background, so only the inflated layout's own background shows.
         builder.background = new ColorDrawable(0);
         ((DialogParams)builder.params).view = dialogView;
         AppDialog dialog = builder.create();
         Window window = dialog.getWindow();
         if (window != null) {
            WindowManager.LayoutParams params = null;
            Window dialogWindow = dialog.getWindow();
            if (dialogWindow != null) {
               params = dialogWindow.getAttributes();
            }

            if (params != null) {
               // Gravity 80 is Gravity.BOTTOM and width -1 is MATCH_PARENT, which places the
               // dialog full width at the bottom of the screen.
               params.gravity = 80;
            }

            if (params != null) {
               params.width = -1;
            }

            window.setAttributes(params);
         }

         confirmButton.setOnClickListener(new NameDialogConfirmListener(radioGroup, owner, nameInput, dialog));
         dialog.show();
         cancelButton.setOnClickListener(new DialogDismissListener(dialog, 0));
         return;
      }
      // Flips the loaded flag, which FileClickListener needs together with dirty before a tap
      // toggles selection, then refreshes the fragment.
      default: {
         SharedState.loaded ^= true;
         ServerFilesFragment owner = this.owner;
         FragmentRefresher.refresh(owner.getFragmentManagerRef(), owner);
         return;
      }
      }
   }
}
