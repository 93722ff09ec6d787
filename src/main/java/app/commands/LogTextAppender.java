package app.commands;

import android.view.View;
import android.widget.ScrollView;

import androidx.appcompat.widget.AppCompatTextView;

import kotlin.jvm.internal.Intrinsics;
import app.console.ConsoleOutputListener;
import overlay.OverlayWindow;

/**
 * Appends console output to the text view, then posts a follow-up task to the scroll view.
 */
public final class LogTextAppender implements ConsoleOutputListener {
    public final AppCompatTextView textView;
    public final OverlayWindow window;
    public final ScrollView scrollView;

    public LogTextAppender(AppCompatTextView textView, OverlayWindow window, ScrollView scrollView) {
        this.textView = textView;
        this.window = window;
        this.scrollView = scrollView;
    }

    @Override
    public final void onOutput(CharSequence text) {
        Intrinsics.checkNotNullParameter(text, "it");
        // Text is only ever appended here, never cleared, so the view grows with the log.
        this.textView.append(text);
        ScrollView scrollView = this.scrollView;
        Intrinsics.checkNotNull(scrollView);
        // getClass() acts only as a null check on window.
        this.window.getClass();
        // postDelayed scrolls to the end on the UI thread 100 ms after the append.
        scrollView.postDelayed(() -> scrollView.fullScroll(View.FOCUS_DOWN), 100L);
    }
}
