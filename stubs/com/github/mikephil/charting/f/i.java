// Stand-in for MPAndroidChart (not served): the chart classes under the names the chart code calls,
// keeping the settings and data they are given and drawing plain values and labels.
package com.github.mikephil.charting.f;

import android.os.Build;

/** Utilities: d() is the SDK level. */
public final class i {
    public static int d() {
        return Build.VERSION.SDK_INT;
    }
}
