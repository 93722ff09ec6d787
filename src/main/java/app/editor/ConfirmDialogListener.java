/*
 * Runs the positive-button action of the phar and zip confirmation dialogs built by
 * FileClickListener. Mode 0 starts UnpharProcess on the IO dispatcher; any other mode starts
 * ShowSnackbarTask with ErrorLogConsumer as its exception handler. Both coroutines run in the
 * fragment's lifecycle scope, so they are cancelled when that lifecycle is destroyed.
 */
package app.editor;

import android.content.DialogInterface;

import androidx.lifecycle.LifecycleCoroutineScope;
import androidx.lifecycle.LifecycleOwnerKt;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineExceptionHandler;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;

import java.io.File;

public final class ConfirmDialogListener implements DialogInterface.OnClickListener {
   public final int mode;
   public final ServerFilesFragment owner;
   public final File file;

   public ConfirmDialogListener(final ServerFilesFragment owner, final File file, final int mode) {
      this.mode = mode;
      this.owner = owner;
      this.file = file;
   }

   @Override
   public final void onClick(final DialogInterface dialog, final int which) {
      switch(this.mode) {
      case 0: {
         ServerFilesFragment owner = this.owner;
         BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(owner), Dispatchers.getIO(), CoroutineStart.DEFAULT, new UnpharProcess(owner, this.file));
         break;
      }
      default: {
         ServerFilesFragment owner = this.owner;
         LifecycleCoroutineScope scope = LifecycleOwnerKt.getLifecycleScope(owner);
         // No dispatcher is given here, so the task runs on the lifecycle scope's main-thread
         // dispatcher. The which argument is ignored.
         BuildersKt.launch(scope, new ErrorLogConsumer(CoroutineExceptionHandler.Key, 1), CoroutineStart.DEFAULT, new ShowSnackbarTask(owner, this.file));
      }
      }
   }
}
