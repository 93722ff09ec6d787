package app.plugins.ui;

import android.view.View;
import android.widget.AdapterView;

import androidx.preference.DropDownPreference;

import com.peltavik.pmmpplugins.plugin.Plugin;

import java.util.List;

import o.o0_2;
import o.y0_2;

/**
 * One listener covers three uses, chosen by kind. The target is a PluginDetailFragment for 0, a
 * y0_2 for 1, and a DropDownPreference for any other kind.
 */
public final class SpinnerItemListener implements AdapterView.OnItemSelectedListener {
    public final int kind;
    public final Object target;

    public SpinnerItemListener(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onNothingSelected(AdapterView<?> parent) {
        // Losing the selection has no effect for any kind.
        switch (kind) {
            case 0: {
                break;
            }
        }
    }

    @Override
    public final void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        switch (kind) {
            case 0: {
                PluginDetailFragment fragment = (PluginDetailFragment) target;
                var pluginBinding = fragment.pluginBinding;
                if (pluginBinding == null) {
                    z5.h_2.h("pluginBinding");
                    throw null;
                }
                StringBuilder builder = new StringBuilder();
                List versions = fragment.pluginVersions;
                if (versions == null) {
                    z5.h_2.h("pluginVersions");
                    throw null;
                }
                // Shows the selected entry's API range as "from -> to", e.g. "3.0.0 -> 4.0.0".
                // Both ends come from the same list entry, and pluginVersions is checked before
                // each read.
                StringBuilder text = builder.append(((Plugin) versions.get(position)).getFromApi()).append(" -> ");
                List toVersions = fragment.pluginVersions;
                if (toVersions == null) {
                    z5.h_2.h("pluginVersions");
                    throw null;
                }
                pluginBinding.apiText.setText(text.append(((Plugin) toVersions.get(position)).getToApi()).toString());
                return;
            }
            case 1: {
                // -1 is AdapterView.INVALID_POSITION. The list selection is unhidden only for a
                // real position.
                if (position != -1) {
                    o0_2 listView = ((y0_2) target).A;
                    if (listView != null) {
                        listView.setListSelectionHidden(false);
                    }
                }

                break;
            }
            default: {
                // Negative positions are ignored. The preference changes only when the chosen
                // entry differs from s0, so choosing the current value again does nothing.
                if (position >= 0) {
                    DropDownPreference preference = (DropDownPreference) target;
                    String value = preference.r0_3[position].toString();
                    if (!value.equals(preference.s0)) {
                        preference.A(value);
                    }
                }

                return;
            }
        }
    }
}
