// Stand-in for MPAndroidChart (com.github.mikephil.charting, not served by any registry): only
// the members the app calls; the chart keeps what it is given and draws nothing.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.util.AttributeSet;

import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;

/**
 * Bar chart stand-in: keeps its data and axes.
 */
public class BarChart extends Chart<BarData> {

    private final XAxis mXAxis = new XAxis();
    private final YAxis mAxisLeft = new YAxis();

    public BarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public XAxis getXAxis() {
        return mXAxis;
    }

    public YAxis getAxisLeft() {
        return mAxisLeft;
    }

    /** Drawing-only setting: the stand-in draws nothing. */
    public void setDrawBarShadow(boolean enabled) {
    }

    /** Drawing-only setting: the stand-in draws nothing. */
    public void setDrawValueAboveBar(boolean enabled) {
    }

    /** Drawing-only setting: the stand-in draws nothing. */
    public void setMaxVisibleValueCount(int count) {
    }

    /** Touch setting: the stand-in has no gestures. */
    public void setScaleEnabled(boolean enabled) {
    }

    /** Touch setting: the stand-in has no gestures. */
    public void setPinchZoom(boolean enabled) {
    }

    /** Drawing-only setting: the stand-in draws nothing. */
    public void setDrawGridBackground(boolean enabled) {
    }

    /** Drawing-only setting: the stand-in draws nothing. */
    public void setFitBars(boolean enabled) {
    }
}
