// Stand-in for MPAndroidChart's AxisBase (com.github.PhilJay:MPAndroidChart), which can't be had here.
// Fields are public under the names the app's copy of the axis renderer (render.AxisRenderer) uses.
package com.github.mikephil.charting.components;

import android.graphics.Color;

import java.util.ArrayList;
import java.util.Locale;

public abstract class AxisBase extends ComponentBase {
    public int gridColor = Color.GRAY;
    public float gridLineWidth = 1f;
    public int axisLineColor = Color.GRAY;
    public float axisLineWidth = 1f;
    public boolean drawGridLines = true;
    public boolean drawAxisLine = true;
    public boolean drawLabels = true;
    /** Limit lines are never added here. */
    public final ArrayList<Object> limitLines = new ArrayList<>();
    public float[] mEntries = new float[0];
    public int mEntryCount;
    public int mDecimals;
    public float mAxisMinimum;
    public float mAxisMaximum;
    public float mAxisRange;

    /** Sets the axis bounds from the data bounds; an empty range is widened by 1 on each side. */
    public void calculate(float dataMin, float dataMax) {
        if (dataMax - dataMin == 0f) {
            dataMax += 1f;
            dataMin -= 1f;
        }
        mAxisMinimum = dataMin;
        mAxisMaximum = dataMax;
        mAxisRange = Math.abs(dataMax - dataMin);
    }

    public String getFormattedLabel(int index) {
        if (index < 0 || index >= mEntries.length) return "";
        // Plain %.Nf in US format, without the thousands grouping that the library's default axis
        // formatter adds.
        return String.format(Locale.US, "%." + mDecimals + "f", mEntries[index]);
    }
}
