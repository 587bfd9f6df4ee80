// Stand-in for MPAndroidChart (com.github.mikephil.charting, not served by any registry): only
// the members the app calls.
package com.github.mikephil.charting.data;

import java.util.List;

/**
 * Pie data set stand-in: its entries; the colour and label placement settings only affect
 * drawing, which the stand-in does not do.
 */
public class PieDataSet extends DataSet<PieEntry> {

    public enum ValuePosition {
        OUTSIDE_SLICE
    }

    public PieDataSet(List<PieEntry> values, String label) {
        super(values, label);
    }

    /** Drawing-only setting: the stand-in draws nothing. */
    public void setColors(int... colors) {
    }

    /** Drawing-only setting: the stand-in draws nothing. */
    public void setSelectionShift(float shift) {
    }

    /** Drawing-only setting: the stand-in draws nothing. */
    public void setValueLinePart1OffsetPercentage(float percent) {
    }

    /** Drawing-only setting: the stand-in draws nothing. */
    public void setValueLinePart1Length(float length) {
    }

    /** Drawing-only setting: the stand-in draws nothing. */
    public void setValueLinePart2Length(float length) {
    }

    /** Drawing-only setting: the stand-in draws nothing. */
    public void setValueLineColor(int color) {
    }

    /** Drawing-only setting: the stand-in draws nothing. */
    public void setXValuePosition(ValuePosition position) {
    }

    /** Drawing-only setting: the stand-in draws nothing. */
    public void setYValuePosition(ValuePosition position) {
    }
}
