// Stand-in for MPAndroidChart's Legend (com.github.PhilJay:MPAndroidChart), which can't be had here.
package com.github.mikephil.charting.components;

public class Legend extends ComponentBase {

    public enum LegendForm { NONE, EMPTY, DEFAULT, SQUARE, CIRCLE, LINE }
}
