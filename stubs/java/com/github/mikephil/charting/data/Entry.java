// Stand-in for MPAndroidChart (com.github.mikephil.charting, not served by any registry): only
// the members the app calls.
package com.github.mikephil.charting.data;

/**
 * One chart value: y and an optional object the app attaches to it.
 */
public class Entry {

    private final float mY;
    private final Object mData;

    public Entry(float y, Object data) {
        mY = y;
        mData = data;
    }

    public float getY() {
        return mY;
    }

    public Object getData() {
        return mData;
    }
}
