// Stand-in for MPAndroidChart's DefaultFillFormatter (com.github.PhilJay:MPAndroidChart), which can't be had here.
// The stand-in LineChart fills down to the bottom of the content, so it has no members.
package com.github.mikephil.charting.formatter;

public class DefaultFillFormatter {
}
