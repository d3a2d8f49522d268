/*
 * Stand-in for MPAndroidChart 3.1.x (com.github.mikephil.charting, not served by Maven): the entries of one line and how it is drawn.
 */
package com.github.mikephil.charting.data;

import android.graphics.Color;
import android.graphics.drawable.Drawable;

import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import java.util.ArrayList;
import java.util.List;

public class LineDataSet extends DataSet<Entry> implements ILineDataSet {
    public enum Mode { LINEAR, STEPPED, CUBIC_BEZIER, HORIZONTAL_BEZIER }

    private Mode mode = Mode.LINEAR;
    private float cubicIntensity = 0.2f;
    private float lineWidth = 2.5f;
    private float circleRadius = 4f;
    private boolean drawCircles = true;
    private boolean drawCircleHole = true;
    private List<Integer> circleColors = new ArrayList<>();
    private boolean drawFilled = false;
    private Drawable fillDrawable;
    private int highLightColor = Color.rgb(255, 187, 115);
    private float highlightLineWidth = 0.5f;
    private float[] highlightDash;

    public LineDataSet(List<Entry> values, String label) {
        super(values, label);
        circleColors.add(Color.rgb(140, 234, 255));
    }

    public Mode getMode() { return mode; }
    public void setMode(Mode mode) { this.mode = mode; }

    public float getCubicIntensity() { return cubicIntensity; }
    public void setCubicIntensity(float intensity) { this.cubicIntensity = Math.max(0.05f, Math.min(1f, intensity)); }

    @Override public float getLineWidth() { return lineWidth; }
    /**
     * Stored as given; the library clamps the width to 0..10 dp and converts it to pixels.
     */
    public void setLineWidth(float width) { this.lineWidth = width; }

    @Override public float getCircleRadius() { return circleRadius; }
    /**
     * Stored as given with no check; the library ignores radii below 1 and converts the rest to
     * pixels.
     */
    public void setCircleRadius(float radius) { this.circleRadius = radius; }

    @Override public boolean isDrawCirclesEnabled() { return drawCircles; }
    public void setDrawCircles(boolean enabled) { this.drawCircles = enabled; }

    public boolean isDrawCircleHoleEnabled() { return drawCircleHole; }
    public void setDrawCircleHole(boolean enabled) { this.drawCircleHole = enabled; }

    public void setCircleColors(int... colors) {
        circleColors = new ArrayList<>();
        for (int c : colors) circleColors.add(c);
    }

    public List<Integer> getCircleColors() { return circleColors; }
    public void setCircleColors(List<Integer> colors) {
        circleColors = colors == null ? new ArrayList<>() : colors;
    }

    @Override public int getCircleColor(int index) {
        return circleColors.isEmpty() ? getColor() : circleColors.get(index % circleColors.size());
    }

    @Override public boolean isDrawFilledEnabled() { return drawFilled; }
    public void setDrawFilled(boolean filled) { this.drawFilled = filled; }

    @Override public Drawable getFillDrawable() { return fillDrawable; }
    public void setFillDrawable(Drawable drawable) { this.fillDrawable = drawable; }

    @Override public int getHighLightColor() { return highLightColor; }
    public void setHighLightColor(int color) { this.highLightColor = color; }

    @Override public float getHighlightLineWidth() { return highlightLineWidth; }
    public void setHighlightLineWidth(float width) { this.highlightLineWidth = width; }

    /**
     * Only the three numbers are kept; the library builds a DashPathEffect from them.
     */
    public void enableDashedHighlightLine(float lineLength, float spaceLength, float phase) {
        highlightDash = new float[]{lineLength, spaceLength, phase};
    }

    public boolean isDashedHighlightLineEnabled() { return highlightDash != null; }
}
