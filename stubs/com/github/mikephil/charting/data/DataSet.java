// Stand-in for MPAndroidChart (not served): the chart classes under the names the chart code calls,
// keeping the settings and data they are given and drawing plain values and labels.
package com.github.mikephil.charting.data;

import java.util.ArrayList;
import java.util.List;

/** A labelled list of entries with its colour. */
public class DataSet<T extends Entry> {
    protected List<T> values;
    protected final String label;
    protected int color;

    public DataSet(List<T> values, String label) {
        this.values = values == null ? new ArrayList<>() : values;
        this.label = label;
    }

    public void setValues(List<T> values) {
        this.values = values;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public List<T> getValues() {
        return values;
    }

    public int getEntryCount() {
        return values.size();
    }
}
