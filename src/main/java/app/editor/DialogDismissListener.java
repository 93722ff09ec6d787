/*
 * Closes a dialog when its cancel button is tapped. Both mode values call cancel, so the mode
 * callers pass changes nothing.
 */
package app.editor;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

public final class DialogDismissListener implements View.OnClickListener {
   public final int mode;
   public final AlertDialog dialog;

   public DialogDismissListener(final AlertDialog dialog, final int mode) {
      this.mode = mode;
      this.dialog = dialog;
   }

   @Override
   public final void onClick(final View view) {
      switch(this.mode) {
      case 0:
         this.dialog.cancel();
         return;
      default:
         this.dialog.cancel();
         return;
      }
   }
}
