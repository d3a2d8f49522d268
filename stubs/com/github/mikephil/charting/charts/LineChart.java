/*
 * Stand-in for MPAndroidChart 3.1.x (com.github.mikephil.charting, not served by Maven): a line chart. It draws the axes' lines, grid and labels, each data set as a polyline
 * (filled and with circles when asked), and the highlight line with the marker.
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import java.util.List;

public class LineChart extends BarLineChartBase {
    private RectF lastContent;
    private float xMin, xMax, yMin, yMax;

    public LineChart(Context context) {
        super(context);
    }

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LineData getLineData() {
        return (LineData) getData();
    }

    private void computeRanges() {
        LineData data = getLineData();
        xMin = Float.MAX_VALUE;
        xMax = -Float.MAX_VALUE;
        yMin = Float.MAX_VALUE;
        yMax = -Float.MAX_VALUE;
        for (ILineDataSet set : data.getDataSets()) {
            for (Entry e : set.getValues()) {
                xMin = Math.min(xMin, e.getX());
                xMax = Math.max(xMax, e.getX());
                yMin = Math.min(yMin, e.getY());
                yMax = Math.max(yMax, e.getY());
            }
        }
        // The y range is the data's exact extremes, or the custom bounds, with no space added; the
        // library's y axis adds 10 percent of the range above and below by default.
        YAxis axis = getAxisLeft();
        if (axis.isAxisMinCustom()) yMin = axis.getAxisMinimum();
        if (axis.isAxisMaxCustom()) yMax = axis.getAxisMaximum();
        if (yMax <= yMin) yMax = yMin + 1f;
        if (xMax <= xMin) xMax = xMin + 1f;
    }

    private float px(RectF c, float x) {
        return c.left + (x - xMin) / (xMax - xMin) * c.width();
    }

    private float py(RectF c, float y) {
        return c.bottom - (y - yMin) / (yMax - yMin) * c.height();
    }

    @Override
    protected void drawChart(Canvas canvas, RectF content) {
        computeRanges();
        // Only the left axis and the x axis are drawn; the right axis is ignored, while the
        // library also draws the right axis when it is enabled.
        YAxis left = getAxisLeft();
        XAxis xAxis = getXAxis();
        paint.setTextSize(dp(left.getTextSize()));
        RectF c = new RectF(content);
        if (left.isEnabled() && left.isDrawLabelsEnabled()) {
            c.left += paint.measureText(left.getFormattedLabel(yMax)) + dp(left.getXOffset());
        }
        if (xAxis.isEnabled() && xAxis.isDrawLabelsEnabled()) {
            c.bottom -= dp(xAxis.getTextSize()) + dp(xAxis.getYOffset());
        }
        if (c.width() <= 0 || c.height() <= 0) {
            return;
        }
        lastContent = c;

        // y axis: grid and labels
        if (left.isEnabled()) {
            int n = left.getLabelCount();
            for (int i = 0; i < n; i++) {
                // The labels always split the range into equal steps, whatever
                // isForceLabelsEnabled returns; the library rounds the step to a readable interval
                // unless the labels are forced.
                float v = yMin + (yMax - yMin) * i / (n - 1);
                float y = py(c, v);
                if (left.isDrawGridLinesEnabled()) {
                    paint.setStyle(Paint.Style.STROKE);
                    paint.setColor(left.getGridColor());
                    paint.setStrokeWidth(dp(left.getGridLineWidth()));
                    // The dash is always 10 on and 5 off, whatever lengths enableGridDashedLine
                    // was given; the library dashes with the lengths and phase passed to it.
                    paint.setPathEffect(left.isGridDashedLineEnabled() ? new DashPathEffect(new float[]{10f, 5f}, 0f) : null);
                    canvas.drawLine(c.left, y, c.right, y, paint);
                    paint.setPathEffect(null);
                }
                if (left.isDrawLabelsEnabled()) {
                    paint.setStyle(Paint.Style.FILL);
                    paint.setColor(left.getTextColor());
                    paint.setTextSize(dp(left.getTextSize()));
                    paint.setTextAlign(Paint.Align.RIGHT);
                    canvas.drawText(left.getFormattedLabel(v), c.left - dp(left.getXOffset()), y, paint);
                }
            }
        }
        // x axis: line and labels
        if (xAxis.isEnabled()) {
            // No x grid lines are drawn and no left axis line is drawn, although the library draws
            // both by default.
            if (xAxis.isDrawAxisLineEnabled()) {
                paint.setStyle(Paint.Style.STROKE);
                paint.setColor(xAxis.getAxisLineColor());
                paint.setStrokeWidth(dp(xAxis.getAxisLineWidth()));
                canvas.drawLine(c.left, c.bottom, c.right, c.bottom, paint);
            }
            // The labels always go below the plot; the library's default x-axis position is the
            // top.
            if (xAxis.isDrawLabelsEnabled()) {
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(xAxis.getTextColor());
                paint.setTextSize(dp(xAxis.getTextSize()));
                paint.setTextAlign(Paint.Align.CENTER);
                int n = xAxis.getLabelCount();
                for (int i = 0; i < n; i++) {
                    float v = xMin + (xMax - xMin) * i / (n - 1);
                    if (xAxis.isGranularityEnabled() && xAxis.getGranularity() > 0) {
                        v = Math.round(v / xAxis.getGranularity()) * xAxis.getGranularity();
                    }
                    canvas.drawText(xAxis.getFormattedLabel(v), px(c, v), c.bottom + dp(xAxis.getTextSize()) + dp(2f), paint);
                }
            }
        }
        // the lines
        for (ILineDataSet set : getLineData().getDataSets()) {
            List<Entry> values = set.getValues();
            if (values.isEmpty()) {
                continue;
            }
            Path path = new Path();
            for (int i = 0; i < values.size(); i++) {
                float x = px(c, values.get(i).getX());
                float y = py(c, values.get(i).getY());
                if (i == 0) path.moveTo(x, y); else path.lineTo(x, y);
            }
            if (set.isDrawFilledEnabled()) {
                Path fill = new Path(path);
                fill.lineTo(px(c, values.get(values.size() - 1).getX()), c.bottom);
                fill.lineTo(px(c, values.get(0).getX()), c.bottom);
                fill.close();
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(set.getColor());
                paint.setAlpha(60);
                canvas.drawPath(fill, paint);
                paint.setAlpha(255);
            }
            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(set.getColor());
            paint.setStrokeWidth(dp(set.getLineWidth()));
            canvas.drawPath(path, paint);
            if (set.isDrawCirclesEnabled()) {
                paint.setStyle(Paint.Style.FILL);
                for (int i = 0; i < values.size(); i++) {
                    paint.setColor(set.getCircleColor(i));
                    canvas.drawCircle(px(c, values.get(i).getX()), py(c, values.get(i).getY()), dp(set.getCircleRadius()), paint);
                }
            }
        }
        // highlight and marker
        Highlight[] highlights = getHighlighted();
        if (highlights != null) {
            for (Highlight h : highlights) {
                Entry e = entryFor(h);
                if (e == null) {
                    continue;
                }
                ILineDataSet set = getLineData().getDataSets().get(h.getDataSetIndex());
                float x = px(c, e.getX());
                float y = py(c, e.getY());
                if (set.isHighlightEnabled()) {
                    paint.setStyle(Paint.Style.STROKE);
                    paint.setColor(set.getHighLightColor());
                    paint.setStrokeWidth(dp(set.getHighlightLineWidth()));
                    canvas.drawLine(x, c.top, x, c.bottom, paint);
                }
                drawMarker(canvas, e, h, x, y);
            }
        }
    }

    /** The entry a highlight points at (the one nearest to its x in its data set), or null. */
    public Entry entryFor(Highlight h) {
        LineData data = getLineData();
        if (data == null || h.getDataSetIndex() < 0 || h.getDataSetIndex() >= data.getDataSetCount()) {
            return null;
        }
        Entry best = null;
        for (Entry e : data.getDataSets().get(h.getDataSetIndex()).getValues()) {
            if (best == null || Math.abs(e.getX() - h.getX()) < Math.abs(best.getX() - h.getX())) {
                best = e;
            }
        }
        return best;
    }

    @Override
    protected Highlight getHighlightByTouchPoint(float x, float y) {
        if (lastContent == null || getLineData() == null || getLineData().getDataSetCount() == 0) {
            return null;
        }
        float value = xMin + (x - lastContent.left) / lastContent.width() * (xMax - xMin);
        // Only the first data set is searched, and the tap's y is not used; the library picks the
        // entry nearest to the tap across all data sets.
        Entry e = entryFor(new Highlight(value, 0, -1));
        return e == null ? null : new Highlight(e.getX(), e.getY(), 0);
    }
}
