/*
 * Stand-in for MPAndroidChart 3.1.x (com.github.mikephil.charting, not served by Maven): the slices of a pie and how they are drawn.
 */
package com.github.mikephil.charting.data;

import java.util.List;

public class PieDataSet extends DataSet<PieEntry> {
    public enum ValuePosition { INSIDE_SLICE, OUTSIDE_SLICE }

    private float sliceSpace = 0f;
    private float selectionShift = 18f;
    private float valueLinePart1OffsetPercentage = 75f;
    private float valueLinePart1Length = 0.3f;
    private float valueLinePart2Length = 0.4f;
    private int valueLineColor = 0xFF000000;
    private ValuePosition xValuePosition = ValuePosition.INSIDE_SLICE;
    private ValuePosition yValuePosition = ValuePosition.INSIDE_SLICE;

    public PieDataSet(List<PieEntry> values, String label) {
        super(values, label);
    }

    public float getSliceSpace() { return sliceSpace; }
    /**
     * Clamped to 0..20 as in the library, but kept in dp, where the library converts it to pixels.
     */
    public void setSliceSpace(float space) { this.sliceSpace = Math.max(0f, Math.min(20f, space)); }

    public float getSelectionShift() { return selectionShift; }
    /**
     * Kept as given; the library converts the shift from dp to pixels.
     */
    public void setSelectionShift(float shift) { this.selectionShift = shift; }

    public float getValueLinePart1OffsetPercentage() { return valueLinePart1OffsetPercentage; }
    public void setValueLinePart1OffsetPercentage(float p) { this.valueLinePart1OffsetPercentage = p; }

    public float getValueLinePart1Length() { return valueLinePart1Length; }
    public void setValueLinePart1Length(float length) { this.valueLinePart1Length = length; }

    public float getValueLinePart2Length() { return valueLinePart2Length; }
    public void setValueLinePart2Length(float length) { this.valueLinePart2Length = length; }

    public int getValueLineColor() { return valueLineColor; }
    public void setValueLineColor(int color) { this.valueLineColor = color; }

    public ValuePosition getXValuePosition() { return xValuePosition; }
    public void setXValuePosition(ValuePosition p) { this.xValuePosition = p; }

    public ValuePosition getYValuePosition() { return yValuePosition; }
    public void setYValuePosition(ValuePosition p) { this.yValuePosition = p; }
}
