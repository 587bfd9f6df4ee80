// Stand-in for MPAndroidChart (com.github.mikephil.charting, not served by any registry): only
// the members the app calls.
package com.github.mikephil.charting.components;

/**
 * Chart description stand-in: keeps whether it is shown.
 */
public class Description {

    private boolean mEnabled = true;

    public void setEnabled(boolean enabled) {
        mEnabled = enabled;
    }

    public boolean isEnabled() {
        return mEnabled;
    }
}
