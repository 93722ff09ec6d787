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
    public final OverlayWindow helper;
    public final ScrollView scrollView;

    public LogTextAppender(AppCompatTextView appCompatTextView, OverlayWindow overlayWindow, ScrollView scrollView2) {
        this.textView = appCompatTextView;
        this.helper = overlayWindow;
        this.scrollView = scrollView2;
    }

    @Override
    public final void onOutput(CharSequence charSequence) {
        Intrinsics.checkNotNullParameter(charSequence, "it");
        // Text is only ever appended here, never cleared, so the view grows with the log.
        this.textView.append(charSequence);
        ScrollView scrollView2 = this.scrollView;
        Intrinsics.checkNotNull(scrollView2);
        // getClass() acts only as a null check on helper.
        this.helper.getClass();
        // postDelayed scrolls to the end on the UI thread 100 ms after the append.
        scrollView2.postDelayed(() -> scrollView2.fullScroll(View.FOCUS_DOWN), 100L);
    }
}
