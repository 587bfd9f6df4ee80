// Stand-in for MPAndroidChart (com.github.mikephil.charting, not served by any registry): only
// the type the app's value formatters receive; the stand-in has no viewport state.
package com.github.mikephil.charting.utils;

/**
 * Drawing area of a chart (stand-in without state).
 */
public class ViewPortHandler {
}
