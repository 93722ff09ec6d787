// Stand-in for MPAndroidChart's LineDataSet (com.github.PhilJay:MPAndroidChart), which can't be had here.
// The app inlines the library constructor (StatusFragment) and addEntry (DispatchRunnable), so the
// fields they set are public here, under the names the app uses (colors = mColors, entries = mEntries, ...).
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.formatter.DefaultFillFormatter;
import com.github.mikephil.charting.utils.MPPointF;

import java.util.List;

public class LineDataSet {

    public enum Mode { LINEAR, STEPPED, CUBIC_BEZIER, HORIZONTAL_BEZIER }

    public List<Integer> colors;
    public List<Integer> valueColors;
    public String label;
    public YAxis.AxisDependency axisDependency;
    public boolean highlightEnabled;
    public Legend.LegendForm legendForm;
    public float formSize;
    public float formLineWidth;
    public boolean drawValues;
    public boolean drawIcons;
    public MPPointF iconsOffset;
    public float valueTextSize;
    public boolean visible;
    public float yMax;
    public float yMin;
    public float xMax;
    public float xMin;
    public List<Entry> entries;
    public int highlightColor;
    public boolean drawVerticalHighlight;
    public boolean drawHorizontalHighlight;
    public float highlightLineWidth;
    public int fillColor;
    public int fillAlpha;
    public float lineWidth;
    public boolean drawFilled;
    public Mode mode;
    public List<Integer> circleColors;
    public int circleHoleColor;
    public float circleRadius;
    public float circleHoleRadius;
    public float cubicIntensity;
    public DefaultFillFormatter fillFormatter;
    public boolean drawCircles;
    public boolean drawCircleHole;

    /** The caller sets every other field itself (the inlined library constructor). */
    public LineDataSet(List<Entry> entries, String label) {
        // Unlike MPAndroidChart, this sets no defaults and computes no bounds from the entries, so
        // the bounds stay 0 and visible stays false until the caller sets them.
        this.entries = entries;
        this.label = label;
    }
}
