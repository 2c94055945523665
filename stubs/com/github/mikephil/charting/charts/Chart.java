// Stand-in for MPAndroidChart (not served): the chart classes under the names the chart code calls,
// keeping the settings and data they are given and drawing plain values and labels.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.DataSet;
import com.github.mikephil.charting.data.Entry;

/** Shared chart: axes, legend, description and data; draws each entry and its x label. */
public abstract class Chart<T extends ChartData<? extends DataSet<? extends Entry>>> extends View {
    private final Description description = new Description();
    private final Legend legend = new Legend();
    private final XAxis xAxis = new XAxis();
    private final YAxis axisLeft = new YAxis();
    private final YAxis axisRight = new YAxis();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private T data;
    private String noDataText = "";
    private boolean scaleEnabled = true;
    private boolean drawGridBackground = true;
    private float extraLeftOffset;
    private float extraBottomOffset;
    private int animationMillis;

    public Chart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Description getDescription() {
        return description;
    }

    public Legend getLegend() {
        return legend;
    }

    public XAxis getXAxis() {
        return xAxis;
    }

    public YAxis getAxisLeft() {
        return axisLeft;
    }

    public YAxis getAxisRight() {
        return axisRight;
    }

    public T getData() {
        return data;
    }

    /**
     * Unlike the library, this only stores the data and does not call notifyDataSetChanged.
     */
    public void setData(T data) {
        this.data = data;
    }

    public void setNoDataText(String text) {
        noDataText = text;
    }

    public void setScaleEnabled(boolean enabled) {
        scaleEnabled = enabled;
    }

    public void setDrawGridBackground(boolean enabled) {
        drawGridBackground = enabled;
    }

    public void setExtraLeftOffset(float offset) {
        extraLeftOffset = offset;
    }

    public void setExtraBottomOffset(float offset) {
        extraBottomOffset = offset;
    }

    /**
     * The duration is only stored; no animation runs, unlike the library.
     */
    protected void animate(int millis) {
        animationMillis = millis;
    }

    /** Recomputes the bounds of the data. */
    public void notifyDataSetChanged() {
        if (data != null) {
            data.notifyDataChanged();
        }
    }

    /** The label the x axis draws at x. */
    public String getXLabel(float x) {
        return xAxis.getValueFormatter() == null ? String.valueOf(x) : xAxis.getValueFormatter().getFormattedValue(x, xAxis);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        paint.setTextSize(24f);
        // Unlike the library, line charts also get bars here, and the legend, description, grid,
        // offsets and scale settings are ignored.
        if (data == null || data.getDataSetCount() == 0) {
            paint.setColor(Color.GRAY);
            canvas.drawText(noDataText, 10, getHeight() / 2f, paint);
            return;
        }
        float top = Float.isNaN(axisLeft.getAxisMaximum()) ? Math.max(1f, data.getYMax()) : axisLeft.getAxisMaximum();
        float span = Math.max(1f, data.getXMax() - data.getXMin() + 1);
        for (int s = 0; s < data.getDataSetCount(); s++) {
            for (Entry entry : data.getDataSetByIndex(s).getValues()) {
                float x = (entry.getX() - data.getXMin() + 0.5f) * getWidth() / span;
                float y = (getHeight() - 40) * (1 - entry.getY() / top);
                paint.setColor(Color.rgb(0, 85, 139));
                canvas.drawRect(x - 6, y, x + 6, getHeight() - 40, paint);
                if (xAxis.isEnabled()) {
                    paint.setColor(Color.DKGRAY);
                    canvas.drawText(getXLabel(entry.getX()), x - 30, getHeight() - 10, paint);
                }
            }
        }
    }
}
