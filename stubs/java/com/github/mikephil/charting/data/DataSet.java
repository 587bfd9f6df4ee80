// Stand-in for MPAndroidChart (com.github.mikephil.charting, not served by any registry): only
// the members the app calls.
package com.github.mikephil.charting.data;

import java.util.List;

/**
 * Base of the stand-in data sets: keeps the entries; the label and the drawing settings only
 * affect drawing, which the stand-in does not do.
 */
public abstract class DataSet<T extends Entry> {

    private final List<T> mValues;

    public DataSet(List<T> values, String label) {
        mValues = values;
    }

    public List<T> getValues() {
        return mValues;
    }

    public T getEntryForIndex(int index) {
        return mValues.get(index);
    }

    /** Drawing-only setting: the stand-in draws nothing. */
    public void setValueTextSize(float size) {
    }
}
