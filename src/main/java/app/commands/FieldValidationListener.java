package app.commands;

import android.content.DialogInterface;

import androidx.lifecycle.LifecycleOwnerKt;

import kotlin.jvm.internal.Intrinsics;

import com.google.android.material.textfield.TextInputEditText;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlin.coroutines.EmptyCoroutineContext;
import com.peltavik.pmmpplugins.R;

/**
 * Checks that the name and text fields of the dialog are filled, and saves the command only when
 * both are non-empty.
 */
public final class FieldValidationListener implements DialogInterface.OnClickListener {
    public final TextInputEditText nameField;
    public final ConsoleFragment fragment;
    public final TextInputEditText textField;

    public FieldValidationListener(TextInputEditText textInputEditText, ConsoleFragment commandFragment, TextInputEditText textInputEditText2) {
        this.nameField = textInputEditText;
        this.fragment = commandFragment;
        this.textField = textInputEditText2;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        CharSequence nameText = this.nameField.getText();
        Intrinsics.checkNotNull(nameText);
        // An empty field only gets an error message. The dialog still closes as usual, and the
        // check below skips the save.
        if (nameText.length() == 0) {
            this.nameField.setError(this.fragment.getString(R.string.field_required));
        }
        CharSequence fieldText = this.textField.getText();
        Intrinsics.checkNotNull(fieldText);
        if (fieldText.length() == 0) {
            this.textField.setError(this.fragment.getString(R.string.field_required));
        }
        // Both fields are read again here, so the save uses their current contents.
        String valueOf = String.valueOf(this.textField.getText());
        String valueOf2 = String.valueOf(this.nameField.getText());
        ConsoleFragment commandFragment = this.fragment;
        commandFragment.getClass();
        if (valueOf.length() != 0 && valueOf2.length() != 0) {
            // The arguments go in as text first, then name.
            BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(commandFragment), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (scope, continuation) -> SaveCommandCoroutineKt.saveCommandCoroutine(commandFragment, valueOf, valueOf2, continuation));
        }
    }
}
