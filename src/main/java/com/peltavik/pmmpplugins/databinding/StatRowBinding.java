/*
 * Pairs the label and value text views of one row. StatusBinding holds one pair for each row, so a
 * row is filled by setting its two texts.
 */
package com.peltavik.pmmpplugins.databinding;

import android.view.View;

import com.google.android.material.textview.MaterialTextView;
import com.peltavik.pmmpplugins.R;

/** View binding of layout stat_row (one labelled value of the status screen). */
public final class StatRowBinding {
    public final MaterialTextView label;
    public final MaterialTextView value;

    private StatRowBinding(MaterialTextView label, MaterialTextView value) {
        this.label = label;
        this.value = value;
    }

    /**
     * The search runs only inside rootView, so each row's own root must be passed in. Every row
     * repeats the same two ids, so searching from the screen root would always return the first
     * row's views.
     */
    public static StatRowBinding bind(View rootView) {
        return new StatRowBinding(rootView.findViewById(R.id.label), rootView.findViewById(R.id.value));
    }
}
