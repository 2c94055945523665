// Stand-in for MPAndroidChart (not served): the chart classes under the names the chart code calls,
// keeping the settings and data they are given and drawing plain values and labels.
package com.github.mikephil.charting.components;

/** Shared settings: enabled, text colour and text size. */
public class ComponentBase {
    protected boolean enabled = true;
    protected int textColor;
    protected float textSize = 10f;

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setTextColor(int color) {
        textColor = color;
    }

    public void setTextSize(float size) {
        textSize = size;
    }

    public boolean isEnabled() {
        return enabled;
    }
}
