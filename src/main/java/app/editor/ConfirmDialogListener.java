package app.editor;

import android.content.DialogInterface;

import coroutines.CoroutineLauncher;
import coroutines.IoDispatcher;
import coroutines.MainDispatcher;

import java.io.File;

/**
 * Positive button of the extract prompts in FileClickListener. Mode 0 handles a phar; any other
 * mode handles a zip.
 */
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
         // Runs UnpharProcess for the file on the IO dispatcher, off the main thread.
         CoroutineLauncher.launch(androidx.lifecycle.O_2.e(owner), IoDispatcher.dispatcher, new UnpharProcess(owner, this.file, null), 2);
         break;
      }
      default: {
         ServerFilesFragment owner = this.owner;
         androidx.lifecycle.p_2 scope = androidx.lifecycle.O_2.e(owner);
         MainDispatcher key = MainDispatcher.INSTANCE;
         // This task runs on the main dispatcher, with an ErrorLogConsumer as its context.
         CoroutineLauncher.launch(scope, new ErrorLogConsumer(key, 1), new ShowSnackbarTask(owner, this.file, null), 2);
      }
      }
   }
}
