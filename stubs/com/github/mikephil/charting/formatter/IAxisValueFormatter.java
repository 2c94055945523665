// Stand-in for MPAndroidChart (not served): the chart classes under the names the chart code calls,
// keeping the settings and data they are given and drawing plain values and labels.
package com.github.mikephil.charting.formatter;

import com.github.mikephil.charting.components.AxisBase;

/** Axis value formatter. */
public interface IAxisValueFormatter {
    String getFormattedValue(float value, AxisBase axis);
}
