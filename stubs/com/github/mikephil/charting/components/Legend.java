// Stand-in for MPAndroidChart (not served): the chart classes under the names the chart code calls,
// keeping the settings and data they are given and drawing plain values and labels.
package com.github.mikephil.charting.components;

public class Legend extends ComponentBase {
    public enum LegendPosition { RIGHT_OF_CHART, BELOW_CHART_LEFT, ABOVE_CHART_RIGHT }

    private LegendPosition position = LegendPosition.BELOW_CHART_LEFT;
    private float xOffset;
    private float yOffset;
    private float formSize = 8f;

    public void setPosition(LegendPosition position) {
        this.position = position;
    }

    public void a(float size) {
        formSize = size;
    }

    public void f(float offset) {
        yOffset = offset;
    }

    public void g(float offset) {
        xOffset = offset;
    }
}
