// Stand-in for MPAndroidChart (com.github.mikephil.charting, not served by any registry): only
// the colour constants the app uses.
package com.github.mikephil.charting.utils;

/**
 * Colour sets for charts.
 */
public final class ColorTemplate {

    /** Bright ARGB colours for pie slices: blue, red, green, amber, purple, teal. */
    public static final int[] JOYFUL_COLORS = {
            0xFF1F5FA8, 0xFFD0432B, 0xFF2E9A4E, 0xFFE8A317, 0xFF7B3FA0, 0xFF2AA5A5
    };

    private ColorTemplate() {
    }
}
