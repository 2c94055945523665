// Stand-in for MPAndroidChart (not served): the chart classes under the names the chart code calls,
// keeping the settings and data they are given and drawing plain values and labels.
package com.github.mikephil.charting.data;

import android.graphics.drawable.Drawable;

import java.util.List;

/** Line style: circles, width, mode, highlight and fill settings. */
public class LineDataSet extends DataSet<Entry> {
    public enum Mode { LINEAR, STEPPED, CUBIC_BEZIER, HORIZONTAL_BEZIER }

    private Mode mode = Mode.LINEAR;
    private boolean drawCircles = true;
    private boolean drawValues = true;
    private boolean drawFilled;
    private boolean highlight = true;
    private boolean drawCircleHole = true;
    private boolean drawHorizontalHighlight = true;
    private float lineWidth = 1f;
    private float circleRadius = 4f;
    private float circleHoleRadius = 2f;
    private int highlightColor;
    private int circleColor;
    private int fillColor;
    private Drawable fillDrawable;

    public LineDataSet(List<Entry> values, String label) {
        super(values, label);
    }

    public void setMode(Mode mode) {
        this.mode = mode;
    }

    public void setDrawCircles(boolean enabled) {
        drawCircles = enabled;
    }

    /**
     * Stores the width exactly as given, unlike MPAndroidChart, which clamps it to the range 0 to
     * 10 and converts it from dp to pixels.
     */
    public void setLineWidth(float width) {
        lineWidth = width;
    }

    public void d(boolean enabled) {
        drawCircleHole = enabled;
    }

    public void b(float radius) {
        circleRadius = radius;
    }

    public void c(float radius) {
        circleHoleRadius = radius;
    }

    public void e(boolean enabled) {
        highlight = enabled;
    }

    public void f(int color) {
        highlightColor = color;
    }

    public void g(int color) {
        circleColor = color;
    }

    /**
     * Leaves any fill drawable in place, unlike the library, whose setFillColor also clears the
     * fill drawable.
     */
    public void setFillColor(int color) {
        fillColor = color;
    }

    public void a(boolean enabled) {
        drawHorizontalHighlight = enabled;
    }

    public void b(boolean enabled) {
        drawValues = enabled;
    }

    public void setDrawFilled(boolean enabled) {
        drawFilled = enabled;
    }

    public void setFillDrawable(Drawable drawable) {
        fillDrawable = drawable;
    }

    public boolean isDrawCirclesEnabled() {
        return drawCircles;
    }
}
