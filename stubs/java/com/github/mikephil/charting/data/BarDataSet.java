// Stand-in for MPAndroidChart (com.github.mikephil.charting, not served by any registry): only
// the members the app calls.
package com.github.mikephil.charting.data;

import java.util.List;

/**
 * Bar data set stand-in: its entries; the colour and value settings only affect drawing, which
 * the stand-in does not do.
 */
public class BarDataSet extends DataSet<BarEntry> {

    public BarDataSet(List<BarEntry> values, String label) {
        super(values, label);
    }

    /** Drawing-only setting: the stand-in draws nothing. */
    public void setColor(int color) {
    }

    /** Drawing-only setting: the stand-in draws nothing. */
    public void setValueTextColor(int color) {
    }

    /** Drawing-only setting: the stand-in draws nothing. */
    public void setDrawValues(boolean enabled) {
    }
}
