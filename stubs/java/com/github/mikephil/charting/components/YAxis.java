// Stand-in for MPAndroidChart's YAxis (com.github.PhilJay:MPAndroidChart), which can't be had here.
// Fields are public under the names the app's copy of the axis renderer (render.AxisRenderer) uses.
package com.github.mikephil.charting.components;

public class YAxis extends AxisBase {

    public enum AxisDependency { LEFT, RIGHT }

    public enum YAxisLabelPosition { OUTSIDE_CHART, INSIDE_CHART }

    public final AxisDependency side;
    public YAxisLabelPosition labelPosition = YAxisLabelPosition.OUTSIDE_CHART;
    public boolean drawFirstLabel = true;
    public boolean drawLastLabel = true;

    public YAxis(AxisDependency side) {
        this.side = side;
        yOffset = 0f;
    }

    /** Like the library: 10 % room above and below the data. */
    @Override
    public void calculate(float dataMin, float dataMax) {
        super.calculate(dataMin, dataMax);
        float space = mAxisRange / 10f;
        super.calculate(mAxisMinimum - space, mAxisMaximum + space);
    }
}
