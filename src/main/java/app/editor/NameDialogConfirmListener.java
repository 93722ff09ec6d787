/*
 * Creates a new item from the new-item sheet: it reads the typed name and the checked radio
 * button, passes them to the fragment's createItem, then closes the dialog.
 */
package app.editor;

import android.view.View;
import android.widget.RadioGroup;

import com.peltavik.pmmpplugins.R;

import androidx.appcompat.app.AlertDialog;
import com.google.android.material.textfield.TextInputEditText;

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
      // The second createItem argument is false only when the file radio button is checked. Any
      // other choice, or none at all (getCheckedRadioButtonId returns -1), passes true. The name
      // is passed unchecked, so empty text arrives as an empty string.
      int checkedId = this.radioGroup.getCheckedRadioButtonId();
      if (checkedId == R.id.files_radio_file) {
         this.owner.createItem(String.valueOf(this.nameInput.getText()), false);
      } else {
         this.owner.createItem(String.valueOf(this.nameInput.getText()), true);
      }

      this.dialog.cancel();
   }
}
