// Stand-in for MPAndroidChart's ComponentBase (com.github.PhilJay:MPAndroidChart), which can't be had here.
// Fields are public under the names the app's copy of the axis renderer (render.AxisRenderer) uses.
package com.github.mikephil.charting.components;

import android.graphics.Color;

import com.github.mikephil.charting.utils.Utils;

public abstract class ComponentBase {
    public boolean enabled = true;
    public int textColor = Color.BLACK;
    public float textSize = Utils.convertDpToPixel(10f);
    public float xOffset = Utils.convertDpToPixel(5f);
    public float yOffset = Utils.convertDpToPixel(5f);

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setTextColor(int color) {
        textColor = color;
    }
}
