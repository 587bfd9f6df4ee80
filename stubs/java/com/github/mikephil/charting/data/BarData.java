// Stand-in for MPAndroidChart (com.github.mikephil.charting, not served by any registry): only
// the members the app calls.
package com.github.mikephil.charting.data;

import java.util.Collections;

/**
 * Bar chart data stand-in: its single data set.
 */
public class BarData extends ChartData<BarDataSet> {

    public BarData(BarDataSet dataSet) {
        super(Collections.singletonList(dataSet));
    }
}
