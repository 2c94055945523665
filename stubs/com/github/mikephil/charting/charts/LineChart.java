// Stand-in for MPAndroidChart (not served): the chart classes under the names the chart code calls,
// keeping the settings and data they are given and drawing plain values and labels.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.LineData;

public class LineChart extends Chart<LineData> {
    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Animates along x. */
    public void animateX(int millis) {
        animate(millis);
    }
}
