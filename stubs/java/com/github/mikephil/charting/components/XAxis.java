// Stand-in for MPAndroidChart's XAxis (com.github.PhilJay:MPAndroidChart), which can't be had here.
package com.github.mikephil.charting.components;

public class XAxis extends AxisBase {
}
