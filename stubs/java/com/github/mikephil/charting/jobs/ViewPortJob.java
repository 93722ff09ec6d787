// Stand-in for MPAndroidChart's ViewPortJob (com.github.PhilJay:MPAndroidChart), which can't be had here.
// Its fields are public, under the names the app's inlined moveViewToX code uses.
package com.github.mikephil.charting.jobs;

import android.view.View;

import com.github.mikephil.charting.utils.Transformer;
import com.github.mikephil.charting.utils.ViewPortHandler;

public abstract class ViewPortJob implements Runnable {
    protected final float[] pts = new float[2];
    public ViewPortHandler viewPort;
    public float xValue;
    public float yValue;
    public Transformer transformer;
    public View view;
}
