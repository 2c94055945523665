// Stand-in for MPAndroidChart (not served): the chart classes under the names the chart code calls,
// keeping the settings and data they are given and drawing plain values and labels.
package com.github.mikephil.charting.components;

import com.github.mikephil.charting.formatter.IAxisValueFormatter;

/** Axis: grid, line and label switches, bounds, label count and the value formatter. */
public class AxisBase extends ComponentBase {
    protected boolean drawGridLines = true;
    protected boolean drawAxisLine = true;
    protected boolean drawLabels = true;
    protected int gridColor;
    protected float axisMinimum = Float.NaN;
    protected float axisMaximum = Float.NaN;
    protected float granularity = 1f;
    protected float offset;
    protected int labelCount = 6;
    protected IAxisValueFormatter formatter;

    public void setDrawGridLines(boolean enabled) {
        drawGridLines = enabled;
    }

    public void b(boolean enabled) {
        drawAxisLine = enabled;
    }

    public void c(boolean enabled) {
        drawLabels = enabled;
    }

    public void setGridColor(int color) {
        gridColor = color;
    }

    public void setGranularity(float value) {
        granularity = value;
    }

    public void setAxisMinimum(float min) {
        axisMinimum = min;
    }

    public void setAxisMaximum(float max) {
        axisMaximum = max;
    }

    public void f(float max) {
        axisMaximum = max;
    }

    public void g(float value) {
        offset = value;
    }

    public void i(float value) {
        offset = value;
    }

    public void setLabelCount(int count) {
        labelCount = count;
    }

    public void setValueFormatter(IAxisValueFormatter formatter) {
        this.formatter = formatter;
    }

    public IAxisValueFormatter getValueFormatter() {
        return formatter;
    }

    public float getAxisMaximum() {
        return axisMaximum;
    }
}
