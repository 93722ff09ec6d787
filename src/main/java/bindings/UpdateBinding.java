/*
 * Keeps the update screen's root, progress indicator and search field as final fields set by the
 * constructor. getRoot gives back the root that was passed in, which is the view that ViewBinding
 * users attach or return.
 */
package bindings;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.progressindicator.CircularProgressIndicator;
import com.google.android.material.textfield.TextInputEditText;

/** The views of layout fragment_update that UpdateFragment keeps. */
public final class UpdateBinding implements ViewBinding {
    public final ConstraintLayout root;
    public final CircularProgressIndicator indicator;
    public final TextInputEditText searchInput;

    public UpdateBinding(ConstraintLayout root, CircularProgressIndicator indicator, TextInputEditText searchInput) {
        this.root = root;
        this.indicator = indicator;
        this.searchInput = searchInput;
    }

    @Override
    public View getRoot() {
        return root;
    }
}
