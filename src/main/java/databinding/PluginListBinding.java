/*
 * Holds the online plugin list screen's root, its RecyclerView, loading indicator and search
 * field. Unlike the other bindings it has a public constructor and no bind, so the caller finds
 * each view itself and passes them in.
 */
package databinding;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.progressindicator.CircularProgressIndicator;

/** View binding of the online plugin list screen (layout plugin_list). */
public final class PluginListBinding implements ViewBinding {
    public final ConstraintLayout rootView;
    public final RecyclerView recyclerView;
    public final CircularProgressIndicator progressIndicator;
    public final AppCompatEditText searchInput;

    public PluginListBinding(ConstraintLayout rootView, RecyclerView recyclerView, CircularProgressIndicator progressIndicator, AppCompatEditText searchInput) {
        this.rootView = rootView;
        this.recyclerView = recyclerView;
        this.progressIndicator = progressIndicator;
        this.searchInput = searchInput;
    }

    /**
     * Narrows the return type to ConstraintLayout, so callers get the concrete root without a
     * cast.
     */
    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }
}
