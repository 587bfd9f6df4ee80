// Stand-in for MPAndroidChart (com.github.mikephil.charting, not served by any registry): only
// the members the app calls.
package com.github.mikephil.charting.data;

import java.util.List;

/**
 * Bar data set stand-in: entries, label, bar colour, value text colour and whether values show.
 */
public class BarDataSet extends DataSet<BarEntry> {

    private int mValueTextColor;
    private boolean mDrawValues = true;

    public BarDataSet(List<BarEntry> values, String label) {
        super(values, label);
    }

    public void setColor(int color) {
        mColors.clear();
        mColors.add(color);
    }

    public void setValueTextColor(int color) {
        mValueTextColor = color;
    }

    public int getValueTextColor() {
        return mValueTextColor;
    }

    public void setDrawValues(boolean enabled) {
        mDrawValues = enabled;
    }

    public boolean isDrawValuesEnabled() {
        return mDrawValues;
    }
}
