// Stand-in for MPAndroidChart (com.github.mikephil.charting, not served by any registry): only
// the members the app calls.
package com.github.mikephil.charting.formatter;

import java.util.Collection;

/**
 * Axis labels by index: the value at x = i is labelled with the i-th text.
 */
public class IndexAxisValueFormatter {

    private final String[] mValues;

    public IndexAxisValueFormatter(Collection<String> values) {
        mValues = values.toArray(new String[0]);
    }

    /**
     * The label for the axis value, which is the index of a bar.
     */
    public String getFormattedValue(float value) {
        return mValues[(int) value];
    }
}
