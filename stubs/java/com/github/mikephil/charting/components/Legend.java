// Stand-in for MPAndroidChart (com.github.mikephil.charting, not served by any registry): only
// the members the app calls.
package com.github.mikephil.charting.components;

/**
 * Legend stand-in; its settings only affect drawing, which the stand-in does not do.
 */
public class Legend {

    public enum LegendVerticalAlignment {
        BOTTOM
    }

    public enum LegendHorizontalAlignment {
        LEFT
    }

    public enum LegendOrientation {
        VERTICAL
    }

    /** Drawing-only setting: the stand-in draws nothing. */
    public void setEnabled(boolean enabled) {
    }

    /** Drawing-only setting: the stand-in draws nothing. */
    public void setVerticalAlignment(LegendVerticalAlignment value) {
    }

    /** Drawing-only setting: the stand-in draws nothing. */
    public void setHorizontalAlignment(LegendHorizontalAlignment value) {
    }

    /** Drawing-only setting: the stand-in draws nothing. */
    public void setOrientation(LegendOrientation value) {
    }

    /** Drawing-only setting: the stand-in draws nothing. */
    public void setWordWrapEnabled(boolean enabled) {
    }

    /** Drawing-only setting: the stand-in draws nothing. */
    public void setDrawInside(boolean value) {
    }

    /** Drawing-only setting: the stand-in draws nothing. */
    public void setXOffset(float xOffset) {
    }

    /** Drawing-only setting: the stand-in draws nothing. */
    public void setYOffset(float yOffset) {
    }
}
