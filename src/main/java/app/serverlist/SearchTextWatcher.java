/*
 * Filters the shared version list as the search text changes and hands the matches to the adapter.
 * onTextChanged does all the work; the other two callbacks are empty. A version matches when its
 * title or description contains the text, ignoring case.
 */
package app.serverlist;

import android.text.Editable;
import android.text.TextWatcher;

import java.util.ArrayList;
import java.util.Locale;

import kotlin.jvm.internal.Intrinsics;

public final class SearchTextWatcher implements TextWatcher {
    public final VersionAdapter adapter;
    public final ArrayList versions;

    public SearchTextWatcher(VersionAdapter adapter, ArrayList versions) {
        this.adapter = adapter;
        this.versions = versions;
    }

    @Override
    public final void afterTextChanged(Editable editable) {
    }

    @Override
    public final void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        // A new list is built on every keystroke, so the adapter never receives the shared list
        // itself.
        ArrayList matches = new ArrayList();

        // The loader adds to versions on another thread under the same lock.
        synchronized (this.versions) {
            for (Version version : (ArrayList<Version>) this.versions) {
                // Locale.ROOT keeps lowercasing the same on every device locale.
                String lowercaseTitle = version.title.toLowerCase(Locale.ROOT);
                Intrinsics.checkNotNullExpressionValue(lowercaseTitle, "toLowerCase(...)");
                String query = String.valueOf(charSequence).toLowerCase(Locale.ROOT);
                Intrinsics.checkNotNullExpressionValue(query, "toLowerCase(...)");

                // An empty query matches every title, because contains("") is true, so clearing
                // the field shows the whole list.
                if (lowercaseTitle.contains(query)) {
                    matches.add(version);
                } else {
                    // The description is checked only when the title missed, so a version is added
                    // at most once.
                    String lowercaseDescription = version.description.toLowerCase(Locale.ROOT);
                    Intrinsics.checkNotNullExpressionValue(lowercaseDescription, "toLowerCase(...)");
                    String descriptionQuery = String.valueOf(charSequence).toLowerCase(Locale.ROOT);
                    Intrinsics.checkNotNullExpressionValue(descriptionQuery, "toLowerCase(...)");

                    if (lowercaseDescription.contains(descriptionQuery)) {
                        matches.add(version);
                    }
                }

            }
        }

        // Called after the lock is released, with a private list the loader cannot change.
        adapter.updateItems(matches);
    }
}
