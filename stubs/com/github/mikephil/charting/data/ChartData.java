/*
 * Stand-in for MPAndroidChart 3.1.x (com.github.mikephil.charting, not served by Maven): the data sets a chart shows, with the value text settings shared by them.
 */
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ChartData<T extends IDataSet<? extends Entry>> {
    private final List<T> dataSets;
    private float valueTextSize = 10f;
    private int valueTextColor = 0xFF000000;
    private ValueFormatter valueFormatter;

    public ChartData() {
        dataSets = new ArrayList<>();
    }

    @SafeVarargs
    public ChartData(T... dataSets) {
        this.dataSets = new ArrayList<>(Arrays.asList(dataSets));
    }

    public ChartData(List<T> dataSets) {
        this.dataSets = dataSets == null ? new ArrayList<>() : dataSets;
    }

    public List<T> getDataSets() { return dataSets; }

    public int getDataSetCount() { return dataSets.size(); }

    /**
     * An index out of range throws here, while the library's ChartData returns null.
     */
    public T getDataSetByIndex(int index) { return dataSets.get(index); }

    public int getEntryCount() {
        int count = 0;
        for (T set : dataSets) count += set.getEntryCount();
        return count;
    }

    public float getValueTextSize() { return valueTextSize; }
    public void setValueTextSize(float size) { this.valueTextSize = size; }

    public int getValueTextColor() { return valueTextColor; }
    public void setValueTextColor(int color) { this.valueTextColor = color; }

    public ValueFormatter getValueFormatter() { return valueFormatter; }
    public void setValueFormatter(ValueFormatter formatter) { this.valueFormatter = formatter; }

    /**
     * Empty here, so nothing is recomputed; the library's version recalculates the data's min and
     * max values.
     */
    public void notifyDataChanged() {
    }
}
