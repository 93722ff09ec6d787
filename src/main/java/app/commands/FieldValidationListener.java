/*
 * Runs when a dialog button is pressed: it marks each empty field with a required-field error and,
 * when both name and command hold text, launches a coroutine on the fragment's lifecycle scope
 * that saves them.
 */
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
 * Checks that the name and command fields of the dialog are filled, and saves the command only when
 * both are non-empty.
 */
public final class FieldValidationListener implements DialogInterface.OnClickListener {
    public final TextInputEditText commandField;
    public final ConsoleFragment fragment;
    public final TextInputEditText nameField;

    public FieldValidationListener(TextInputEditText commandField, ConsoleFragment fragment, TextInputEditText nameField) {
        this.commandField = commandField;
        this.fragment = fragment;
        this.nameField = nameField;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        CharSequence commandText = this.commandField.getText();
        Intrinsics.checkNotNull(commandText);
        // Both checks run, so both fields can show an error at once.
        if (commandText.length() == 0) {
            this.commandField.setError(this.fragment.getString(R.string.field_required));
        }
        CharSequence nameText = this.nameField.getText();
        Intrinsics.checkNotNull(nameText);
        if (nameText.length() == 0) {
            this.nameField.setError(this.fragment.getString(R.string.field_required));
        }
        String name = String.valueOf(this.nameField.getText());
        String command = String.valueOf(this.commandField.getText());
        ConsoleFragment fragment = this.fragment;
        fragment.getClass();
        // Only zero length blocks the save: a name of "ls" with a command of " " (one space)
        // passes, while an empty command sets its error and saves nothing.
        if (name.length() != 0 && command.length() != 0) {
            // name and command are copied to Strings first, so the coroutine saves the text as it
            // was at click time.
            BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(fragment), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (scope, continuation) -> SaveCommandCoroutineKt.saveCommandCoroutine(fragment, name, command, continuation));
        }
    }
}
