/*
 * Wraps the plugins screen's root view for code that works through the ViewBinding interface; this
 * binding looks up no child views.
 */
package com.peltavik.pmmpplugins.databinding;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

/** View binding of the installed plugins screen (layout plugins). */
public final class PluginsBinding implements ViewBinding {
    public final ConstraintLayout rootView;

    private PluginsBinding(ConstraintLayout rootView) {
        this.rootView = rootView;
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * The cast is unchecked, so a root that is not a ConstraintLayout throws ClassCastException
     * here.
     */
    public static PluginsBinding bind(View rootView) {
        return new PluginsBinding((ConstraintLayout) rootView);
    }
}
