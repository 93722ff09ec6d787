// Stand-in for MPAndroidChart's LineData (com.github.PhilJay:MPAndroidChart), which can't be had here.
// The app inlines the library constructor (DispatchRunnable), so the fields it sets are public here,
// under the names the app uses (dataSets = mDataSets, yMax = mYMax, leftMax = mLeftAxisMax, ...).
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.components.YAxis;

import java.util.List;

public class LineData {
    public float yMax;
    public float yMin;
    public float xMax;
    public float xMin;
    public float leftMax;
    public float leftMin;
    public float rightMax;
    public float rightMin;
    public List<LineDataSet> dataSets;

    /** Recomputes the bounds from the data sets. */
    public void notifyDataChanged() {
        yMax = leftMax = rightMax = xMax = -Float.MAX_VALUE;
        yMin = leftMin = rightMin = xMin = Float.MAX_VALUE;
        for (LineDataSet set : dataSets) {
            yMax = Math.max(yMax, set.yMax);
            yMin = Math.min(yMin, set.yMin);
            xMax = Math.max(xMax, set.xMax);
            xMin = Math.min(xMin, set.xMin);
            if (set.axisDependency == YAxis.AxisDependency.LEFT) {
                leftMax = Math.max(leftMax, set.yMax);
                leftMin = Math.min(leftMin, set.yMin);
            } else {
                rightMax = Math.max(rightMax, set.yMax);
                rightMin = Math.min(rightMin, set.yMin);
            }
        }
    }
}
