// Stand-in for MPAndroidChart (com.github.mikephil.charting, not served by any registry): only
// the members the app calls.
package com.github.mikephil.charting.components;

/**
 * Y axis stand-in; the stand-in draws nothing, so it has nothing to show.
 */
public class YAxis {

    /** Drawing-only setting: the stand-in draws nothing. */
    public void setEnabled(boolean enabled) {
    }
}
