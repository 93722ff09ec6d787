/*
 * Text watcher used in two roles, with kind choosing both the role and the type of owner. For kind
 * 0, owner is an EditorFragment, and afterTextChanged treats the watched text as a search key: it
 * clears the editor's background highlights, marks every case-sensitive match in yellow and shows
 * the match count. For any other kind, owner is a PluginListAdapter, and onTextChanged filters the
 * shared plugin cache by a case-insensitive name match and passes the result to the adapter. Each
 * role leaves the other callback empty, and beforeTextChanged does nothing in either role.
 */
package app.editor;

import android.graphics.Color;
import android.text.Editable;
import android.text.Spannable;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.style.BackgroundColorSpan;
import android.view.View;

import androidx.appcompat.widget.AppCompatEditText;

import app.plugins.ui.PluginListAdapter;
import app.plugins.ui.PluginListFragment;

import com.peltavik.pmmpplugins.plugin.Plugin;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Locale;

import com.peltavik.pmmpplugins.databinding.EditorBinding;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

public final class SearchTextWatcher implements TextWatcher {
    // 0: search in the editor, otherwise: filter the plugin list
    public final int kind;
    /**
     * Cast on use to EditorFragment or PluginListAdapter according to kind; a mismatch throws
     * ClassCastException.
     */
    public final Object owner;

    public SearchTextWatcher(Object owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final void afterTextChanged(Editable s) {
        switch (this.kind) {
            case 0:
                String key = String.valueOf(s);
                EditorFragment fragment = (EditorFragment) this.owner;
                AppCompatEditText editorView = fragment.editorView;
                // With no editor view or text there is nothing to search, and the old highlights
                // stay as they are.
                if (editorView == null) {
                    return;
                }
                Spannable editable = editorView.getText();
                if (editable == null) {
                    return;
                }
                ArrayList<Integer> indices = new ArrayList<>();
                Spannable editableText = fragment.editorView.getEditableText();
                if (editableText != null) {
                    for (int i = 0; i < editableText.length(); i++) {
                        char c = editableText.charAt(i);
                        char[] keyChars = key.toCharArray();
                        Intrinsics.checkNotNullExpressionValue(keyChars, "toCharArray(...)");
                        for (char keyChar : keyChars) {
                            if (c == keyChar) {
                                break;
                            }
                        }
                    }
                }
                // Clear the previous highlights
                Spanned editableText2 = fragment.editorView.getEditableText();
                // Every BackgroundColorSpan across the whole text is removed, not only the yellow
                // ones set below, so a new key never shows stale matches.
                BackgroundColorSpan[] highlights = editableText2 != null ? editableText2.getSpans(0, editable.length(), BackgroundColorSpan.class) : null;
                if (highlights != null) {
                    for (BackgroundColorSpan highlight : highlights) {
                        Spannable editableText3 = fragment.editorView.getEditableText();
                        if (editableText3 != null) {
                            editableText3.removeSpan(highlight);
                        }
                    }
                }
                // An empty key hides the match counter and leaves the text with no highlights.
                if (key.length() == 0) {
                    EditorBinding editorBinding = fragment.binding;
                    if (editorBinding != null) {
                        editorBinding.matchCount.setVisibility(View.GONE);
                        return;
                    }
                    return;
                }
                EditorBinding editorBinding2 = fragment.binding;
                if (editorBinding2 != null) {
                    editorBinding2.matchCount.setVisibility(View.VISIBLE);
                }
                // Highlight every occurrence of the key and count them
                int index = StringsKt.indexOf(editable, key, 0, false);
                // With no match, the counter shows 0.
                if (index == -1) {
                    if (editorBinding2 != null) {
                        editorBinding2.matchCount.setText("0");
                    }
                    return;
                }
                int count = 0;
                // Matching is case-sensitive, and each new search starts at the end of the last
                // match, so matches never overlap: the key "aa" in "aaaa" gives spans at 0 and 2
                // and a count of 2, but in "aaa" it gives only 1.
                while (index != -1) {
                    count++;
                    Spannable editableText4 = fragment.editorView.getEditableText();
                    if (editableText4 != null) {
                        // The span is exclusive at both ends, so text typed right next to a match
                        // does not take on the highlight.
                        editableText4.setSpan(new BackgroundColorSpan(Color.YELLOW), index, key.length() + index, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                    index = StringsKt.indexOf(editable, key, index + key.length(), false);
                    indices.add(Integer.valueOf(index));
                }
                if (count > 0) {
                    EditorBinding editorBinding3 = fragment.binding;
                    if (editorBinding3 != null) {
                        editorBinding3.matchCount.setVisibility(View.VISIBLE);
                    }
                    EditorBinding editorBinding4 = fragment.binding;
                    if (editorBinding4 != null) {
                        editorBinding4.matchCount.setText(String.valueOf(count));
                    }
                    return;
                }
                return;
            default:
                return;
        }
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
        // The plugin filter reruns on every change of the query text.
        switch (this.kind) {
            case 0:
                return;
            default:
                PluginListAdapter adapter = (PluginListAdapter) this.owner;
                // A new list is built on each change, so the adapter receives only the current
                // matches.
                ArrayList<Plugin> matches = new ArrayList<>();
                ArrayList pluginCache = PluginListFragment.Companion.getPluginCache();
                // A null plugin cache stops the filter with an exception before anything reaches
                // the adapter.
                Intrinsics.checkNotNull(pluginCache);
                // The cache is scanned under its own lock, so other code that locks the same list
                // cannot change it mid-scan.
                synchronized (pluginCache) {
                    Iterator it = pluginCache.iterator();
                    while (it.hasNext()) {
                        Plugin plugin = (Plugin) it.next();
                        String name = plugin.getName();
                        // Plugins whose name is null never appear in the result.
                        if (name != null) {
                            // Locale.ROOT keeps lowercasing the same on every device, so a locale
                            // such as Turkish cannot change how "I" maps.
                            Locale locale = Locale.ROOT;
                            String lowerName = name.toLowerCase(locale);
                            Intrinsics.checkNotNullExpressionValue(lowerName, "toLowerCase(...)");
                            String lowerQuery = String.valueOf(s).toLowerCase(locale);
                            Intrinsics.checkNotNullExpressionValue(lowerQuery, "toLowerCase(...)");
                            // Example: the query "World" becomes "world" and matches a plugin
                            // named "MyWorlds".
                            if (StringsKt.contains(lowerName, lowerQuery, false)) {
                                matches.add(plugin);
                            }
                        }
                    }
                }
                // An empty list is passed on when nothing matches.
                adapter.setPlugins(matches);
                return;
        }
    }
}
