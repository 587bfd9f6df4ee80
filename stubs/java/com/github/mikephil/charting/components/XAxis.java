// Stand-in for MPAndroidChart (com.github.mikephil.charting, not served by any registry): only
// the members the app calls.
package com.github.mikephil.charting.components;

import com.github.mikephil.charting.formatter.IndexAxisValueFormatter;

/**
 * X axis stand-in: keeps its label formatter; the other settings only affect drawing, which the
 * stand-in does not do.
 */
public class XAxis {

    public enum XAxisPosition {
        BOTTOM
    }

    private IndexAxisValueFormatter mValueFormatter;

    /** Drawing-only setting: the stand-in draws nothing. */
    public void setPosition(XAxisPosition position) {
    }

    /** Drawing-only setting: the stand-in draws nothing. */
    public void setLabelCount(int count) {
    }

    public void setValueFormatter(IndexAxisValueFormatter formatter) {
        mValueFormatter = formatter;
    }

    public IndexAxisValueFormatter getValueFormatter() {
        return mValueFormatter;
    }

    /** Drawing-only setting: the stand-in draws nothing. */
    public void setCenterAxisLabels(boolean enabled) {
    }

    /** Drawing-only setting: the stand-in draws nothing. */
    public void setDrawAxisLine(boolean enabled) {
    }

    /** Drawing-only setting: the stand-in draws nothing. */
    public void setDrawGridLines(boolean enabled) {
    }
}
