// Stand-in for MPAndroidChart's Transformer (com.github.PhilJay:MPAndroidChart), which can't be had here.
package com.github.mikephil.charting.utils;

import android.graphics.Matrix;
import android.graphics.RectF;

public class Transformer {
    protected final Matrix mMatrixValueToPx = new Matrix();
    protected final Matrix mMatrixOffset = new Matrix();
    protected final ViewPortHandler mViewPortHandler;

    public Transformer(ViewPortHandler viewPortHandler) {
        mViewPortHandler = viewPortHandler;
    }

    /** Maps the chart's value ranges onto the content rect (y grows upwards). */
    public void prepareMatrixValuePx(float xChartMin, float deltaX, float deltaY, float yChartMin) {
        RectF content = mViewPortHandler.contentRect;
        mMatrixValueToPx.reset();
        mMatrixValueToPx.postTranslate(-xChartMin, -yChartMin);
        // No guard for a zero range here, while the library turns an infinite scale into 0.
        mMatrixValueToPx.postScale(content.width() / deltaX, -content.height() / deltaY);
        mMatrixOffset.reset();
        mMatrixOffset.postTranslate(content.left, content.bottom);
    }

    /** Turns (x, y) value pairs into pixel positions in place. */
    public void pointValuesToPixel(float[] pts) {
        mMatrixValueToPx.mapPoints(pts);
        mViewPortHandler.matrix.mapPoints(pts);
        mMatrixOffset.mapPoints(pts);
    }
}
