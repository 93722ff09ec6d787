package app.editor;

import android.view.View;
import android.widget.RadioGroup;

import androidx.appcompat.widget.AppCompatEditText;

import androidx.appcompat.app.AlertDialog;
import com.google.android.material.textfield.TextInputEditText;

/**
 * Confirm button of the new-item dialog. It creates an item named by the text field, then closes
 * the dialog.
 */
public final class NameDialogConfirmListener implements View.OnClickListener {
   public final RadioGroup radioGroup;
   public final ServerFilesFragment owner;
   public final TextInputEditText nameInput;
   public final AlertDialog dialog;

   public NameDialogConfirmListener(final RadioGroup radioGroup, final ServerFilesFragment owner, final TextInputEditText nameInput, final AlertDialog dialog) {
      this.radioGroup = radioGroup;
      this.owner = owner;
      this.nameInput = nameInput;
      this.dialog = dialog;
   }

   @Override
   public final void onClick(final View view) {
      int checkedId = this.radioGroup.getCheckedRadioButtonId();
      ServerFilesFragment owner = this.owner;
      AppCompatEditText input = this.nameInput;
      // Only this one radio button passes false to createItem. Any other choice, including none
      // checked (-1), passes true.
      if (checkedId == 2131362337) {
         owner.createItem(String.valueOf(input.getText()), false);
      } else {
         owner.createItem(String.valueOf(input.getText()), true);
      }

      this.dialog.cancel();
   }
}
