/*
 * Plain holder of the console screen's views: public mutable fields that stay null until assigned,
 * with no lookup logic, so every field must be set before anything reads it.
 */
package app.binding;

import android.widget.FrameLayout;
import android.widget.ScrollView;

import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatTextView;

import com.google.android.material.chip.Chip;

/** Views of the console screen (layout fragment_console), filled in by ConsoleFragment.onCreateView. */
public final class ConsoleBinding {
    public FrameLayout frame;
    public Chip clearChip, copyChip, saveChip, commandsChip;
    public AppCompatImageButton sendButton, overlayButton, minecraftButton;
    public ScrollView scrollView;
    public AppCompatTextView textView;
}
