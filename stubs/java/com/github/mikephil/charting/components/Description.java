// Stand-in for MPAndroidChart's Description (com.github.PhilJay:MPAndroidChart), which can't be had here.
package com.github.mikephil.charting.components;

public class Description extends ComponentBase {
    public String text = "Description Label";

    public void setText(String text) {
        this.text = text;
    }
}
