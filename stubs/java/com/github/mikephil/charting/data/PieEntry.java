// Stand-in for MPAndroidChart (com.github.mikephil.charting, not served by any registry): only
// the members the app calls.
package com.github.mikephil.charting.data;

/**
 * One pie slice: value (kept as y), label and attached object.
 */
public class PieEntry extends Entry {

    private final String mLabel;

    public PieEntry(float value, String label, Object data) {
        super(value, data);
        mLabel = label;
    }

    public String getLabel() {
        return mLabel;
    }
}
