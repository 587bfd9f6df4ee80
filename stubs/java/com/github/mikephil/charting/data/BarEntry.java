// Stand-in for MPAndroidChart (com.github.mikephil.charting, not served by any registry): only
// the members the app calls.
package com.github.mikephil.charting.data;

/**
 * One bar: x position and height.
 */
public class BarEntry extends Entry {

    public BarEntry(float x, float y) {
        super(x, y);
    }
}
