// Stand-in for MPAndroidChart (com.github.mikephil.charting, not served by any registry): only
// the members the app calls.
package com.github.mikephil.charting.data;

/**
 * One bar: its height; the x position only affects drawing, which the stand-in does not do.
 */
public class BarEntry extends Entry {

    public BarEntry(float x, float y) {
        super(y, null);
    }
}
