// Stand-in for MPAndroidChart's MoveViewJob (com.github.PhilJay:MPAndroidChart), which can't be had here.
package com.github.mikephil.charting.jobs;

import android.view.View;

import com.github.mikephil.charting.utils.Transformer;
import com.github.mikephil.charting.utils.ViewPortHandler;

public class MoveViewJob extends ViewPortJob {

    public static MoveViewJob getInstance(ViewPortHandler viewPortHandler, float xValue, float yValue, Transformer trans, View v) {
        // A new job on every call, while the library takes one from an object pool.
        MoveViewJob job = new MoveViewJob();
        job.viewPort = viewPortHandler;
        job.xValue = xValue;
        job.yValue = yValue;
        job.transformer = trans;
        job.view = v;
        return job;
    }

    @Override
    public void run() {
        pts[0] = xValue;
        pts[1] = yValue;
        transformer.pointValuesToPixel(pts);
        viewPort.centerViewPort(pts, view);
    }
}
