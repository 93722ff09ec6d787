/*
 * Appends each chunk of console output to the fragment's log TextView, then scrolls the console's
 * scroll view to the bottom. fragment.log must be set before any output arrives, or this throws.
 */
package app.commands;

import android.view.View;
import android.widget.TextView;

import app.binding.ConsoleBinding;
import app.console.ConsoleOutputListener;
import kotlin.jvm.internal.Intrinsics;

public final class LogListener implements ConsoleOutputListener {
    public final ConsoleFragment fragment;

    @Override
    public final void onOutput(CharSequence it) {
        Intrinsics.checkNotNullParameter(it, "it");
        ConsoleFragment fragment = this.fragment;
        TextView logView = fragment.log;
        if (logView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("log");
            throw null;
        }
        logView.append(it);
        ConsoleBinding binding = fragment.binding;
        // When the binding is null the text is still appended, but no scroll is scheduled.
        if (binding != null) {
            // The scroll is posted 100 ms later rather than run at once, after the append has been
            // made.
            binding.scrollView.postDelayed(() -> binding.scrollView.fullScroll(View.FOCUS_DOWN), 100L);
        }
    }

    public LogListener(ConsoleFragment fragment) {
        this.fragment = fragment;
    }
}
