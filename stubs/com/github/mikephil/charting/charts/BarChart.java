// Stand-in for MPAndroidChart (not served): the chart classes under the names the chart code calls,
// keeping the settings and data they are given and drawing plain values and labels.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.BarData;

public class BarChart extends Chart<BarData> {
    private boolean pinchZoom;
    private boolean drawBarShadow;
    private boolean drawValueAboveBar;

    public BarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Animates along y. */
    public void animateY(int millis) {
        animate(millis);
    }

    public void setPinchZoom(boolean enabled) {
        pinchZoom = enabled;
    }

    public void setDrawBarShadow(boolean enabled) {
        drawBarShadow = enabled;
    }

    public void setDrawValueAboveBar(boolean enabled) {
        drawValueAboveBar = enabled;
    }
}
