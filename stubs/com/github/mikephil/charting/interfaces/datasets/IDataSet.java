/*
 * Stand-in for MPAndroidChart 3.1.x (com.github.mikephil.charting, not served by Maven): what a chart reads from a data set.
 */
package com.github.mikephil.charting.interfaces.datasets;

import com.github.mikephil.charting.data.Entry;

import java.util.List;

public interface IDataSet<T extends Entry> {
    List<T> getValues();

    int getEntryCount();

    String getLabel();

    /** The first colour. */
    int getColor();

    /** The colour of the index-th entry (the colours repeat). */
    int getColor(int index);

    boolean isHighlightEnabled();

    boolean isDrawValuesEnabled();
}
