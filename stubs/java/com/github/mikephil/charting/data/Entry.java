// Stand-in for MPAndroidChart's Entry (com.github.PhilJay:MPAndroidChart), which can't be had here.
// The fields are public, under the names the app's inlined Entry constructor uses.
package com.github.mikephil.charting.data;

public class Entry {
    public float x;
    public float y;
    public Object data;
}
