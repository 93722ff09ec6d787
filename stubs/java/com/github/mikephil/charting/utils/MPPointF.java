// Stand-in for MPAndroidChart's MPPointF (com.github.PhilJay:MPAndroidChart), which can't be had here.
// Only the data set's icon offset holds one; nothing reads it.
package com.github.mikephil.charting.utils;

public class MPPointF {
}
