/*
 * Gathers the status screen's views into one object of final fields, taking them ready-made from
 * its caller. Rows are StatRowBinding pairs, so code writes a figure through the row field's label
 * and value, while the chart, progress indicator, info button and frame are held directly. Nothing
 * is looked up or checked here: each argument is stored as given, null included.
 */
package com.peltavik.pmmpplugins.databinding;

import android.widget.FrameLayout;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.github.mikephil.charting.charts.LineChart;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.progressindicator.CircularProgressIndicator;

/**
 * View binding of layout status (the status screen), built by StatusFragment after it has looked
 * up every view. Four address rows, six rows of live server figures.
 */
public final class StatusBinding {
    public final ConstraintLayout root;
    public final LineChart chart;
    public final StatRowBinding loadRow;
    public final FrameLayout frame;
    public final StatRowBinding publicIpRow;
    public final StatRowBinding localIpRow;
    public final StatRowBinding versionRow;
    public final StatRowBinding memoryRow;
    public final StatRowBinding onlineRow;
    public final MaterialButton infoButton;
    public final StatRowBinding portRow;
    public final StatRowBinding softwareRow;
    public final StatRowBinding trafficRow;
    public final CircularProgressIndicator progress;
    public final StatRowBinding tpsRow;

    /**
     * Arguments are positional and not grouped by meaning, and ten of them share the
     * StatRowBinding type. Swapping two rows still compiles, but the screen then shows figures
     * under the wrong label, so callers must follow this order exactly.
     */
    public StatusBinding(ConstraintLayout root, LineChart chart, StatRowBinding loadRow, FrameLayout frame,
            StatRowBinding publicIpRow, StatRowBinding localIpRow, StatRowBinding versionRow, StatRowBinding memoryRow,
            StatRowBinding onlineRow, MaterialButton infoButton, StatRowBinding portRow, StatRowBinding softwareRow,
            StatRowBinding trafficRow, CircularProgressIndicator progress, StatRowBinding tpsRow) {
        this.root = root;
        this.chart = chart;
        this.loadRow = loadRow;
        this.frame = frame;
        this.publicIpRow = publicIpRow;
        this.localIpRow = localIpRow;
        this.versionRow = versionRow;
        this.memoryRow = memoryRow;
        this.onlineRow = onlineRow;
        this.infoButton = infoButton;
        this.portRow = portRow;
        this.softwareRow = softwareRow;
        this.trafficRow = trafficRow;
        this.progress = progress;
        this.tpsRow = tpsRow;
    }
}
