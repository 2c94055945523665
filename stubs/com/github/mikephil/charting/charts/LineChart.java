// Stand-in for MPAndroidChart (not served): the chart classes under the names the chart code calls,
// keeping the settings and data they are given and drawing plain values and labels.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.k;

public class LineChart extends Chart<k> {
    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Animates along x. */
    public void a(int millis) {
        animate(millis);
    }

    /** Recomputes the bounds after the data changed. */
    public void h() {
        notifyDataSetChanged();
    }
}
