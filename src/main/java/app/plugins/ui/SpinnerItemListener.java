/*
 * Handles a selection in an AdapterView for one of three targets. Kind 0 writes the selected
 * version's API range into the detail view. Kind 1 moves a popup list's selection. Any other kind
 * stores the chosen entry value in a drop-down preference if its change listener allows it.
 * onNothingSelected does nothing for any kind.
 */
package app.plugins.ui;

import android.view.View;
import android.widget.AdapterView;

import androidx.appcompat.widget.ListPopupWindow;

import androidx.preference.DropDownPreference;

import com.peltavik.pmmpplugins.plugin.Plugin;

import java.util.List;

/**
 * One listener covers three uses, chosen by kind. The target is a PluginDetailFragment for 0, a
 * ListPopupWindow for 1, and a DropDownPreference for any other kind.
 */
public final class SpinnerItemListener implements AdapterView.OnItemSelectedListener {
    /**
     * Must match the runtime type of target, or the cast in onItemSelected throws
     * ClassCastException.
     */
    public final int kind;
    public final Object target;

    public SpinnerItemListener(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onNothingSelected(AdapterView<?> parent) {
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
                // pluginBinding must be set before the spinner reports a selection.
                if (pluginBinding == null) {
                    kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("pluginBinding");
                    throw null;
                }
                StringBuilder builder = new StringBuilder();
                // Indexed by the spinner position, so its order must match the spinner's items.
                List versions = fragment.pluginVersions;
                if (versions == null) {
                    kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("pluginVersions");
                    throw null;
                }
                StringBuilder text = builder.append(((Plugin) versions.get(position)).getFromApi()).append(" -> ");
                List toVersions = fragment.pluginVersions;
                if (toVersions == null) {
                    kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("pluginVersions");
                    throw null;
                }
                // Both ends come from the same entry. For example, fromApi 3.0.0 and toApi 4.0.0
                // give "3.0.0 -> 4.0.0".
                pluginBinding.apiText.setText(text.append(((Plugin) toVersions.get(position)).getToApi()).toString());
                return;
            }
            case 1: {
                // -1 is AdapterView.INVALID_POSITION and leaves the popup unchanged.
                if (position != -1) {
                    ListPopupWindow popup = (ListPopupWindow) target;
                    // The selection is set only while the popup has a list view.
                    if (popup.getListView() != null) {
                        popup.setSelection(position);
                    }
                }

                break;
            }
            default: {
                // Negative positions are ignored. The preference changes only when the chosen
                // entry differs from the current value, so choosing it again does nothing.
                if (position >= 0) {
                    DropDownPreference preference = (DropDownPreference) target;
                    // position must be within the preference's entry values, or this throws
                    // ArrayIndexOutOfBoundsException.
                    String value = preference.getEntryValues()[position].toString();
                    if (!value.equals(preference.getValue())) {
                        // callChangeListener lets the preference's listener refuse the new value;
                        // setValue runs only when it returns true.
                        if (preference.callChangeListener(value)) preference.setValue(value);
                    }
                }

                return;
            }
        }
    }
}
