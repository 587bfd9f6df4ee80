// Stand-in for MPAndroidChart (com.github.mikephil.charting, not served by any registry): only
// the members the app calls; the chart keeps what it is given and draws nothing.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.data.ChartData;

/**
 * Base of the stand-in charts: keeps the data and the description.
 */
public abstract class Chart<T extends ChartData<?>> extends View {

    private T mData;
    private final Description mDescription = new Description();

    public Chart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setData(T data) {
        mData = data;
        invalidate();
    }

    public T getData() {
        return mData;
    }

    public Description getDescription() {
        return mDescription;
    }

    /** Drawing-only setting: the stand-in draws nothing. */
    public void setNoDataText(String text) {
    }

    /** Drawing-only setting: the stand-in draws nothing. */
    public void setExtraLeftOffset(float offset) {
    }

    /** Drawing-only setting: the stand-in draws nothing. */
    public void setExtraRightOffset(float offset) {
    }

    /** Drawing-only setting: the stand-in draws nothing. */
    public void setExtraTopOffset(float offset) {
    }

    /** Drawing-only setting: the stand-in draws nothing. */
    public void setExtraBottomOffset(float offset) {
    }

    /** Animation: the stand-in draws nothing, so there is nothing to animate. */
    public void animateX(int durationMillis) {
    }

    /** Animation: the stand-in draws nothing, so there is nothing to animate. */
    public void animateY(int durationMillis) {
    }
}
