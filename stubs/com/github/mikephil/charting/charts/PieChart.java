/*
 * Stand-in for MPAndroidChart 3.1.x (com.github.mikephil.charting, not served by Maven): a pie (ring) chart. It draws the slices of its data set as arcs from rotationAngle, the
 * hole, the centre text, and optionally the entry labels; a highlighted slice is drawn larger.
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.highlight.Highlight;

/**
 * Taps do not highlight slices, and drags do not rotate the chart, since no touch handling is
 * added; in the library both happen by default.
 */
public class PieChart extends Chart {
    private boolean usePercentValues = false;
    private boolean drawHole = true;
    private int holeColor = 0xFFFFFFFF;
    private int transparentCircleColor = 0xFFFFFFFF;
    private int transparentCircleAlpha = 100;
    private float holeRadius = 50f;
    private float transparentCircleRadius = 55f;
    private boolean drawCenterText = true;
    private CharSequence centerText = "";
    private int centerTextColor = 0xFF000000;
    private float centerTextSize = 12f;
    private float rotationAngle = 270f;
    private boolean rotationEnabled = true;
    private boolean drawEntryLabels = true;
    private int entryLabelColor = 0xFFFFFFFF;
    private float entryLabelTextSize = 13f;

    public PieChart(Context context) {
        super(context);
    }

    public PieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setUsePercentValues(boolean enabled) { this.usePercentValues = enabled; }
    public boolean isUsePercentValuesEnabled() { return usePercentValues; }

    public boolean isDrawHoleEnabled() { return drawHole; }
    public void setDrawHoleEnabled(boolean enabled) { this.drawHole = enabled; }

    public void setHoleColor(int color) { this.holeColor = color; }
    public void setTransparentCircleColor(int color) { this.transparentCircleColor = color; }
    public void setTransparentCircleAlpha(int alpha) { this.transparentCircleAlpha = alpha; }

    public float getHoleRadius() { return holeRadius; }
    public void setHoleRadius(float percent) { this.holeRadius = percent; }

    public float getTransparentCircleRadius() { return transparentCircleRadius; }
    public void setTransparentCircleRadius(float percent) { this.transparentCircleRadius = percent; }

    public void setDrawCenterText(boolean enabled) { this.drawCenterText = enabled; }
    public boolean isDrawCenterTextEnabled() { return drawCenterText; }

    public CharSequence getCenterText() { return centerText; }
    public void setCenterText(CharSequence text) { this.centerText = text == null ? "" : text; }

    public void setCenterTextColor(int color) { this.centerTextColor = color; }

    public float getCenterTextSize() { return centerTextSize; }
    public void setCenterTextSize(float size) { this.centerTextSize = size; }

    public float getRotationAngle() { return rotationAngle; }
    public void setRotationAngle(float angle) { this.rotationAngle = angle; }

    public boolean isRotationEnabled() { return rotationEnabled; }
    public void setRotationEnabled(boolean enabled) { this.rotationEnabled = enabled; }

    public void setDrawEntryLabels(boolean enabled) { this.drawEntryLabels = enabled; }
    public void setEntryLabelColor(int color) { this.entryLabelColor = color; }
    public void setEntryLabelTextSize(float size) { this.entryLabelTextSize = size; }

    @Override
    protected void drawChart(Canvas canvas, RectF content) {
        PieDataSet set = ((PieData) getData()).getDataSet();
        if (set == null) {
            return;
        }
        float total = 0f;
        for (PieEntry e : set.getValues()) {
            total += Math.abs(e.getValue());
        }
        float radius = Math.min(content.width(), content.height()) / 2f - dp(set.getSelectionShift());
        if (total <= 0f || radius <= 0f) {
            return;
        }
        float cx = content.centerX();
        float cy = content.centerY();
        int highlighted = -1;
        Highlight[] highs = getHighlighted();
        if (highs != null && highs.length > 0) {
            highlighted = (int) highs[0].getX();
        }
        float angle = rotationAngle;
        for (int i = 0; i < set.getValues().size(); i++) {
            PieEntry e = set.getValues().get(i);
            float sweep = Math.abs(e.getValue()) / total * 360f;
            float r = i == highlighted && set.isHighlightEnabled() ? radius + dp(set.getSelectionShift()) : radius;
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(set.getColor(i));
            // The slice space is subtracted from the sweep in degrees; the library treats the
            // slice space as a gap in dp between slices.
            canvas.drawArc(new RectF(cx - r, cy - r, cx + r, cy + r), angle, Math.max(0f, sweep - set.getSliceSpace()), true, paint);
            // Entry labels are the only text drawn on the slices, so setUsePercentValues changes
            // nothing here; the library also draws each slice's value, as a percent when that
            // setting is on.
            if (drawEntryLabels && e.getLabel() != null) {
                double mid = Math.toRadians(angle + sweep / 2f);
                paint.setColor(entryLabelColor);
                paint.setTextSize(dp(entryLabelTextSize));
                paint.setTextAlign(Paint.Align.CENTER);
                canvas.drawText(e.getLabel(), cx + (float) Math.cos(mid) * r * 0.75f, cy + (float) Math.sin(mid) * r * 0.75f, paint);
            }
            angle += sweep;
        }
        if (drawHole) {
            if (transparentCircleRadius > holeRadius) {
                paint.setColor(transparentCircleColor);
                paint.setAlpha(transparentCircleAlpha);
                canvas.drawCircle(cx, cy, radius * transparentCircleRadius / 100f, paint);
                paint.setAlpha(255);
            }
            paint.setColor(holeColor);
            canvas.drawCircle(cx, cy, radius * holeRadius / 100f, paint);
        }
        if (drawCenterText && centerText.length() > 0) {
            paint.setColor(centerTextColor);
            paint.setTextSize(dp(centerTextSize));
            paint.setTextAlign(Paint.Align.CENTER);
            String[] lines = centerText.toString().split("\n");
            float lineHeight = paint.getFontSpacing();
            float y = cy - lineHeight * (lines.length - 1) / 2f;
            for (String line : lines) {
                canvas.drawText(line, cx, y, paint);
                y += lineHeight;
            }
        }
    }
}
