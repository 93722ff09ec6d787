/*
 * Handles the per-file popup menu, where each item id triggers one action on the file the menu
 * belongs to. Phar build and export work from serverFile, while rename, info and share work from
 * localFile. Rename reuses the new-item sheet with its type choice hidden. It hands fileList and
 * position to RenameClickListener along with the file and the dialog. Every click is reported as
 * handled.
 */
package app.editor;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RadioGroup;

import androidx.activity.result.ActivityResultLauncher;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.PopupMenu;
import androidx.core.content.FileProvider;
import androidx.lifecycle.LifecycleOwnerKt;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textview.MaterialTextView;
import com.peltavik.pmmpplugins.R;
import com.peltavik.pmmpplugins.file.FileAdapter.ServerFile;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;
import org.apache.commons.io.FileUtils;

import java.io.File;
import java.text.DateFormat;
import java.util.ArrayList;

public final class FileMenuItemListener implements PopupMenu.OnMenuItemClickListener {
   public final ServerFilesFragment owner;
   public final ServerFile serverFile;
   public final File localFile;
   public final View anchorView;
   public final ArrayList fileList;
   /**
    * position travels with fileList to RenameClickListener and is not read elsewhere here.
    */
   public final int position;

   public FileMenuItemListener(final ServerFilesFragment owner, final ServerFile serverFile, final File localFile, final View anchorView, final ArrayList fileList, final int position) {
      this.owner = owner;
      this.serverFile = serverFile;
      this.localFile = localFile;
      this.anchorView = anchorView;
      this.fileList = fileList;
      this.position = position;
   }

   @Override
   public final boolean onMenuItemClick(final MenuItem item) {
      Intrinsics.checkNotNullParameter(item, "item");
      int itemId = item.getItemId();
      ServerFile serverFile = this.serverFile;
      ServerFilesFragment owner = this.owner;
      if (itemId == R.id.play_php) {
         // Runs PharBuildProcess for the server file on the IO dispatcher.
         BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(owner), Dispatchers.getIO(), CoroutineStart.DEFAULT, new PharBuildProcess(owner, serverFile));
      } else if (itemId == R.id.files_export) {
         // rootFile is set on the fragment before the launch and read back straight away to
         // suggest the document name.
         owner.rootFile = serverFile.getFileInstance();
         ActivityResultLauncher launcher = owner.exportDocumentLauncher;
         if (launcher == null) {
            Intrinsics.throwUninitializedPropertyAccessException("exportDocumentLauncher");
            throw null;
         }

         // ACTION_CREATE_DOCUMENT lets the user pick where to save, and EXTRA_TITLE offers the
         // file's own name as the default.
         Intent intent = new Intent(Intent.ACTION_CREATE_DOCUMENT);
         File exportFile = owner.rootFile;
         Intrinsics.checkNotNull(exportFile);
         intent.putExtra(Intent.EXTRA_TITLE, exportFile.getName());
         // Grants read and write access to the document's URI.
         intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
         intent.setType("*/*");
         launcher.launch(intent);
      } else {
         File file = this.localFile;
         if (itemId == R.id.files_rename) {
            // Same sheet and bottom, full-width placement as the new-item dialog in
            // ActionClickListener. Here the title and button text change, the current name is
            // prefilled, and the file-or-folder choice is hidden.
            View dialogView = View.inflate(owner.getActivity(), R.layout.files_new_item_sheet, null);
            View groupView = dialogView.findViewById(R.id.files_new_item_kind);
            Intrinsics.checkNotNullExpressionValue(groupView, "findViewById(...)");
            RadioGroup radioGroup = (RadioGroup)groupView;
            View titleView = dialogView.findViewById(R.id.files_new_item_title);
            Intrinsics.checkNotNullExpressionValue(titleView, "findViewById(...)");
            MaterialTextView title = (MaterialTextView)titleView;
            TextInputEditText nameInput = (TextInputEditText)dialogView.findViewById(R.id.files_new_item_name);
            MaterialTextView cancelButton = (MaterialTextView)dialogView.findViewById(R.id.files_new_item_cancel);
            MaterialTextView confirmButton = (MaterialTextView)dialogView.findViewById(R.id.files_new_item_confirm);
            title.setText("Rename file");
            confirmButton.setText("Rename");
            nameInput.setText(file.getName());
            radioGroup.setVisibility(View.GONE);
            Context context = owner.requireContext();
            MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(context);
            builder.setBackground(new ColorDrawable(Color.TRANSPARENT));
            builder.setView(dialogView);
            AlertDialog dialog = builder.create();
            Window window = dialog.getWindow();
            if (window != null) {
               WindowManager.LayoutParams params = null;
               Window dialogWindow = dialog.getWindow();
               if (dialogWindow != null) {
                  params = dialogWindow.getAttributes();
               }

               if (params != null) {
                  params.gravity = Gravity.BOTTOM;
               }

               if (params != null) {
                  params.width = ViewGroup.LayoutParams.MATCH_PARENT;
               }

               window.setAttributes(params);
            }

            // Mode 1 of DialogDismissListener cancels the dialog exactly as mode 0 does.
            cancelButton.setOnClickListener(new DialogDismissListener(dialog, 1));
            confirmButton.setOnClickListener(new RenameClickListener(file, nameInput, this.fileList, this.position, owner, dialog));
            dialog.show();
         } else {
            View anchor = this.anchorView;
            if (itemId == R.id.files_info) {
               // byteCountToDisplaySize rounds down to whole units, so 1536 bytes shows as 1 KB.
               String size = FileUtils.byteCountToDisplaySize(file.length());
               // Shows the date only, in the default locale's style; the time of day is left out.
               String modified = DateFormat.getDateInstance().format(Long.valueOf(file.lastModified()));
               String type;
               // Anything that is not a regular file, including a path that no longer exists, is
               // labelled as a directory.
               if (file.isFile()) {
                  type = anchor.getContext().getString(R.string.files_type_file);
               } else {
                  type = anchor.getContext().getString(R.string.files_type_directory);
               }

               Intrinsics.checkNotNullExpressionValue(type, "getString(...)");
               MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(anchor.getContext());
               String name = file.getName();
               builder.setTitle(name);
               builder.setMessage("Type: " + type + "\n\nSize: " + size + "\n\nLast modified: " + modified + "\n\nPath: " + file.getPath());
               builder.show();
            } else if (itemId == R.id.files_share) {
               // Shares the file through FileProvider. The authority, the package name plus
               // .fileprovider, must match a provider the app declares, or getUriForFile throws.
               Intent intent = new Intent(Intent.ACTION_SEND);
               intent.setType("*/*");
               intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION).addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
               Context context = anchor.getContext();
               Context ownerContext = owner.getContext();
               Intrinsics.checkNotNull(ownerContext);
               String packageName = ownerContext.getPackageName();
               intent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(context, packageName + ".fileprovider", file));
               anchor.getContext().startActivity(Intent.createChooser(intent, "Send to:"));
            }
         }
      }

      // true marks the click as consumed for every item, including ids that no branch above
      // handles.
      return true;
   }
}
