// Stand-in for MPAndroidChart (not served): the chart classes under the names the chart code calls,
// keeping the settings and data they are given and drawing plain values and labels.
package com.github.mikephil.charting.components;

/** Shared settings: d(boolean) enables, d(int) is the text colour, h(float) the text size. */
public class ComponentBase {
    protected boolean enabled = true;
    protected int textColor;
    protected float textSize = 10f;

    public void d(boolean enabled) {
        this.enabled = enabled;
    }

    public void d(int color) {
        textColor = color;
    }

    public void h(float size) {
        textSize = size;
    }

    public boolean isEnabled() {
        return enabled;
    }
}
