// Stand-in for MPAndroidChart (com.github.mikephil.charting, not served by any registry): only
// the members the app calls.
package com.github.mikephil.charting.data;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the stand-in data sets: keeps the entries, the label and the colours.
 */
public abstract class DataSet<T extends Entry> {

    private final List<T> mValues;
    private final String mLabel;
    protected final List<Integer> mColors = new ArrayList<>();

    public DataSet(List<T> values, String label) {
        mValues = values != null ? values : new ArrayList<T>();
        mLabel = label;
    }

    public List<T> getValues() {
        return mValues;
    }

    public int getEntryCount() {
        return mValues.size();
    }

    public T getEntryForIndex(int index) {
        return mValues.get(index);
    }

    public String getLabel() {
        return mLabel;
    }

    public List<Integer> getColors() {
        return mColors;
    }

    /** Drawing-only setting: the stand-in draws nothing. */
    public void setValueTextSize(float size) {
    }
}
