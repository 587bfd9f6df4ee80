// Stand-in for MPAndroidChart (com.github.mikephil.charting, not served by any registry): only
// the members the app calls; the chart keeps what it is given and draws nothing.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.util.AttributeSet;

import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.PieData;

/**
 * Pie chart stand-in: keeps its data and legend.
 */
public class PieChart extends Chart<PieData> {

    private final Legend mLegend = new Legend();

    public PieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Legend getLegend() {
        return mLegend;
    }

    /** Drawing-only setting: the stand-in draws nothing. */
    public void setDrawHoleEnabled(boolean enabled) {
    }

    /** Drawing-only setting: the stand-in draws nothing. */
    public void setHoleColor(int color) {
    }

    /** Drawing-only setting: the stand-in draws nothing. */
    public void setDrawEntryLabels(boolean enabled) {
    }

    /**
     * Highlights the given values; the stand-in has no highlighting (the app only clears it with
     * null). The real library takes Highlight[].
     */
    public void highlightValues(Object[] highlights) {
    }
}
