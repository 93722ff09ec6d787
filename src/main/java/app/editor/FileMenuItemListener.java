package app.editor;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.MenuItem;
import android.view.View;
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

/**
 * Handles the per-file popup menu. serverFile is used for the file operation and export; localFile
 * is used for rename, properties and share.
 */
public final class FileMenuItemListener implements PopupMenu.OnMenuItemClickListener {
   public final ServerFilesFragment owner;
   public final ServerFile serverFile;
   public final File localFile;
   public final View anchorView;
   public final ArrayList fileList;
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
      if (itemId == 2131362296) {
         // Runs PharBuildProcess for the server file on the IO dispatcher.
         BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(owner), Dispatchers.getIO(), CoroutineStart.DEFAULT, new PharBuildProcess(owner, serverFile));
      } else if (itemId == 2131362042) {
         // Stored on the fragment before launching, and read back just below for the document
         // title.
         owner.rootFile = serverFile.getFileInstance();
         ActivityResultLauncher launcher = owner.exportDocumentLauncher;
         if (launcher == null) {
            Intrinsics.throwUninitializedPropertyAccessException("exportDocumentLauncher");
            throw null;
         }

         Intent intent = new Intent("android.intent.action.CREATE_DOCUMENT");
         File exportFile = owner.rootFile;
         Intrinsics.checkNotNull(exportFile);
         intent.putExtra("android.intent.extra.TITLE", exportFile.getName());
         // Flags 3 combine the read and write URI permission grants.
         intent.setFlags(3);
         intent.setType("*/*");
         launcher.launch(intent);
      } else {
         File file = this.localFile;
         if (itemId == 2131362349) {
            // Reuses the new-item layout as a rename dialog: title and button relabelled, current
            // name prefilled, kind radio group hidden.
            View dialogView = View.inflate(owner.getActivity(), 2131558435, null);
            View groupView = dialogView.findViewById(2131362044);
            Intrinsics.checkNotNullExpressionValue(groupView, "findViewById(...)");
            RadioGroup radioGroup = (RadioGroup)groupView;
            View titleView = dialogView.findViewById(2131362278);
            Intrinsics.checkNotNullExpressionValue(titleView, "findViewById(...)");
            MaterialTextView title = (MaterialTextView)titleView;
            TextInputEditText nameInput = (TextInputEditText)dialogView.findViewById(2131362045);
            MaterialTextView cancelButton = (MaterialTextView)dialogView.findViewById(2131361917);
            MaterialTextView confirmButton = (MaterialTextView)dialogView.findViewById(2131361968);
            title.setText("Rename file");
            confirmButton.setText("Rename");
            nameInput.setText(file.getName());
            radioGroup.setVisibility(8);
            Context context = owner.requireContext();
            MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(context);
            builder.setBackground(new ColorDrawable(0));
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
                  params.gravity = 80;
               }

               if (params != null) {
                  params.width = -1;
               }

               window.setAttributes(params);
            }

            cancelButton.setOnClickListener(new DialogDismissListener(dialog, 1));
            // RenameClickListener receives the list and the position this menu was opened for.
            confirmButton.setOnClickListener(new RenameClickListener(file, nameInput, this.fileList, this.position, owner, dialog));
            dialog.show();
         } else {
            View anchor = this.anchorView;
            if (itemId == 2131362118) {
               // Properties dialog showing type, size, last-modified date in the default locale's
               // date format, and the full path.
               String size = FileUtils.byteCountToDisplaySize(file.length());
               String modified = DateFormat.getDateInstance().format(Long.valueOf(file.lastModified()));
               String type;
               // Anything that is not a regular file, including a missing path, gets the second
               // type string.
               if (file.isFile()) {
                  type = anchor.getContext().getString(2131951740);
               } else {
                  type = anchor.getContext().getString(2131951718);
               }

               Intrinsics.checkNotNullExpressionValue(type, "getString(...)");
               MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(anchor.getContext());
               String name = file.getName();
               builder.setTitle(name);
               builder.setMessage("Type: " + type + "\n\nSize: " + size + "\n\nLast modified: " + modified + "\n\nPath: " + file.getPath());
               builder.show();
            } else if (itemId == 2131362404) {
               // Read and write grants let the receiving app open the content URI.
               Intent intent = new Intent("android.intent.action.SEND");
               intent.setType("*/*");
               intent.setFlags(1).addFlags(2);
               Context context = anchor.getContext();
               Context ownerContext = owner.getContext();
               // Throws if the fragment no longer has a context.
               Intrinsics.checkNotNull(ownerContext);
               String packageName = ownerContext.getPackageName();
               // The authority is the package name plus ".fileprovider" and must match the
               // provider the app declares. getUriForFile throws IllegalArgumentException for
               // files outside its configured paths.
               intent.putExtra("android.intent.extra.STREAM", FileProvider.getUriForFile(context, packageName + ".fileprovider", file));
               anchor.getContext().startActivity(Intent.createChooser(intent, "Send to:"));
            }
         }
      }

      // Every item reports the click as handled, including unknown ids.
      return true;
   }
}
