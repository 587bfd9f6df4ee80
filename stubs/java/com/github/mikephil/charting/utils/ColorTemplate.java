// Stand-in for MPAndroidChart (com.github.mikephil.charting, not served by any registry): only
// the colour constants the app uses.
package com.github.mikephil.charting.utils;

/**
 * Colour sets for charts.
 */
public final class ColorTemplate {

    /** Five bright ARGB colours: pink, orange, yellow, green, blue. */
    public static final int[] JOYFUL_COLORS = {
            0xFFD9508A, 0xFFFE9507, 0xFFFEF778, 0xFF6AA786, 0xFF35C2D1
    };

    private ColorTemplate() {
    }
}
