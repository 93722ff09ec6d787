// Stand-in for MPAndroidChart's renderer AxisRenderer (com.github.PhilJay:MPAndroidChart), which can't be had
// here: the base of the app's copy of the y-axis renderer (render.AxisRenderer). Fields are protected, under
// the names that copy uses (viewPort = mViewPortHandler, labelPaint = mAxisLabelPaint, axisLinePaint = mAxisLinePaint, ...).
package com.github.mikephil.charting.renderer;

import android.graphics.Color;
import android.graphics.Paint;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.utils.Transformer;
import com.github.mikephil.charting.utils.ViewPortHandler;

public abstract class AxisRenderer {
    protected final ViewPortHandler viewPort;
    protected final Transformer transformer;
    protected final AxisBase axis;
    protected Paint gridPaint;
    protected Paint labelPaint;
    protected Paint axisLinePaint;

    public AxisRenderer(ViewPortHandler viewPortHandler, Transformer trans, AxisBase axis) {
        this.viewPort = viewPortHandler;
        this.transformer = trans;
        this.axis = axis;
        if (viewPortHandler == null) return;
        labelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        gridPaint = new Paint();
        gridPaint.setColor(Color.GRAY);
        gridPaint.setStrokeWidth(1f);
        gridPaint.setStyle(Paint.Style.STROKE);
        axisLinePaint = new Paint();
        axisLinePaint.setColor(Color.BLACK);
        axisLinePaint.setStrokeWidth(1f);
        axisLinePaint.setStyle(Paint.Style.STROKE);
    }

    /** Puts about six round label values between min and max into the axis entries. */
    public void computeAxis(float min, float max, boolean inverted) {
        double interval = Math.abs(max - min) / 6.0;
        if (!(interval > 0) || Double.isInfinite(interval)) {
            axis.mEntries = new float[0];
            axis.mEntryCount = 0;
            return;
        }
        double magnitude = Math.pow(10, Math.floor(Math.log10(interval)));
        // The step is rounded up in its leading digit: min 0 and max 44 give 44 / 6 = 7.33,
        // magnitude 1, step 8, entries 0, 8, ... 40 and 0 decimals, while the library snaps such a
        // step to 10.
        interval = Math.ceil(interval / magnitude) * magnitude;
        double first = Math.ceil(Math.min(min, max) / interval) * interval;
        int count = Math.max(0, (int) Math.floor((Math.max(min, max) - first) / interval) + 1);
        axis.mEntries = new float[count];
        for (int i = 0; i < count; i++) axis.mEntries[i] = (float) (first + i * interval);
        axis.mEntryCount = count;
        axis.mDecimals = (int) Math.max(0, Math.ceil(-Math.log10(interval)));
    }
}
