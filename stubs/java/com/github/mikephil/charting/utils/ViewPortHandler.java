// Stand-in for MPAndroidChart's ViewPortHandler (com.github.PhilJay:MPAndroidChart), which can't be had here.
// The fields the app's inlined chart code touches are public, under the names the app uses
// (matrix = mMatrixTouch, contentRect = mContentRect, chartWidth/Height, minScaleX/maxScaleX).
package com.github.mikephil.charting.utils;

import android.graphics.Matrix;
import android.graphics.RectF;
import android.view.View;

public class ViewPortHandler {
    public final Matrix matrix = new Matrix();
    public final RectF contentRect = new RectF();
    public float chartWidth;
    public float chartHeight;
    public float minScaleX = 1f;
    public float maxScaleX = Float.MAX_VALUE;
    private final float[] values = new float[9];

    /** Room is left for the axis labels on the left and the legend at the bottom. */
    public void setChartDimens(float width, float height) {
        chartWidth = width;
        chartHeight = height;
        contentRect.set(Utils.convertDpToPixel(36f), Utils.convertDpToPixel(8f), width - Utils.convertDpToPixel(8f), height - Utils.convertDpToPixel(24f));
    }

    /** Keeps the x scale within [minScaleX, maxScaleX] and the x translation within the content. */
    public void limitTransform(Matrix m, RectF content) {
        m.getValues(values);
        float scaleX = Math.min(Math.max(minScaleX, values[Matrix.MSCALE_X]), maxScaleX);
        float maxTransX = -content.width() * (scaleX - 1f);
        values[Matrix.MTRANS_X] = Math.min(Math.max(values[Matrix.MTRANS_X], maxTransX), 0f);
        values[Matrix.MSCALE_X] = scaleX;
        m.setValues(values);
    }

    /** Moves the given pixel position to the left edge of the content (then limited) and redraws. */
    public void centerViewPort(float[] transformedPts, View view) {
        matrix.postTranslate(-(transformedPts[0] - contentRect.left), 0f);
        limitTransform(matrix, contentRect);
        view.invalidate();
    }
}
