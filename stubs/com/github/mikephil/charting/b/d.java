// Stand-in for MPAndroidChart (not served): the chart classes under the names the chart code calls,
// keeping the settings and data they are given and drawing plain values and labels.
package com.github.mikephil.charting.b;

import com.github.mikephil.charting.components.a_2;

/** Axis value formatter. */
public interface d {
    String getFormattedValue(float value, a_2 axis);
}
