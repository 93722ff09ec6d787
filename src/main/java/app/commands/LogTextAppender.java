package app.commands;

import android.view.View;
import android.widget.ScrollView;

import androidx.appcompat.widget.AppCompatTextView;

import checks.NullChecks;
import app.console.ConsoleOutputListener;
import overlay.OverlayWindow;
import tasks.ViewTask;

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
        NullChecks.checkParameter(charSequence, "it");
        // Text is only ever appended here, never cleared, so the view grows with the log.
        this.textView.append(charSequence);
        View scrollView2 = this.scrollView;
        NullChecks.checkNotNull(scrollView2);
        // getClass() acts only as a null check on helper.
        this.helper.getClass();
        // postDelayed runs ViewTask on the UI thread 100 ms after the append.
        scrollView2.postDelayed(new ViewTask(scrollView2, 8), 100L);
    }
}
