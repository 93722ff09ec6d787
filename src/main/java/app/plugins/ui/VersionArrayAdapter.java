/*
 * Adapts an array of Plugin versions for a spinner, showing each item's version string in a
 * plugin_version_item row. The open drop-down list uses the same row view as the closed spinner.
 */
package app.plugins.ui;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.textview.MaterialTextView;
import com.peltavik.pmmpplugins.R;
import com.peltavik.pmmpplugins.plugin.Plugin;

/**
 * Wrapper for an array of [Plugin]s, for use with [ArrayAdapter] for displaying a [Spinner]
 * of plugin versions.
 */
public final class VersionArrayAdapter extends ArrayAdapter {
    /**
     * The same array is passed to the superclass, so positions index both.
     */
    public final Plugin[] versions;

    public VersionArrayAdapter(AppCompatActivity activity, Plugin[] versions) {
        super(activity, R.layout.plugin_version_item, versions);
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(versions, "versions");
        this.versions = versions;
    }

    @Override
    public final View getDropDownView(int position, View convertView, ViewGroup parent) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(parent, "parent");
        // Drop-down rows are built exactly like the closed spinner's view.
        return getView(position, convertView, parent);
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(parent, "parent");
        if (convertView == null) {
            // A new row is inflated with no parent only when there is no recycled view to reuse.
            convertView = View.inflate(this.getContext(), R.layout.plugin_version_item, null);
        }
        TextView versionText = (MaterialTextView) convertView.findViewById(R.id.plugin_version_text);
        // A row without the version text view is returned unchanged.
        if (versionText != null) {
            Plugin plugin = this.versions[position];
            versionText.setText(plugin.getVersion());
        }

        return convertView;
    }
}
