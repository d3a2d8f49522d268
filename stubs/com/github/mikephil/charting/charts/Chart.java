/*
 * Stand-in for MPAndroidChart 3.1.x (com.github.mikephil.charting, not served by Maven): the base
 * of the charts. It holds the data, description, legend, marker and highlights; subclasses draw
 * the data in drawChart. With no data it draws the no-data text.
 * The data property takes any ChartData (the library's generic Chart<T> is flattened here).
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;

/**
 * Taps and drags have no effect in this chart, because it adds no touch handling; the library's
 * pie chart highlights a slice on tap and rotates on drag by default.
 */
public abstract class Chart extends View {
    private ChartData<?> data;
    private String noDataText = "No chart data available.";
    private Description description = new Description();
    /**
     * The legend is only held here: onDraw never draws it, while the library draws an enabled
     * legend next to the chart.
     */
    private final Legend legend = new Legend();
    private MarkerView marker;
    private boolean drawMarkers = true;
    private boolean touchEnabled = true;
    private boolean highlightPerTapEnabled = true;
    private float dragDecelerationFrictionCoef = 0.9f;
    private Highlight[] highlighted;
    protected float extraLeft, extraTop, extraRight, extraBottom;
    protected final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public Chart(Context context) {
        super(context);
    }

    public Chart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ChartData<?> getData() { return data; }

    public void setData(ChartData<?> data) {
        this.data = data;
        this.highlighted = null;
        notifyDataSetChanged();
        invalidate();
    }

    public void clear() {
        setData(null);
    }

    public boolean isEmpty() {
        return data == null || data.getEntryCount() <= 0;
    }

    public void notifyDataSetChanged() {
        if (data != null) {
            data.notifyDataChanged();
        }
    }

    public void setNoDataText(String text) { this.noDataText = text; }

    public Description getDescription() { return description; }
    public void setDescription(Description description) { this.description = description; }

    public Legend getLegend() { return legend; }

    public MarkerView getMarker() { return marker; }
    public void setMarker(MarkerView marker) { this.marker = marker; }

    public boolean isDrawMarkersEnabled() { return drawMarkers; }
    public void setDrawMarkers(boolean enabled) { this.drawMarkers = enabled; }

    public void setTouchEnabled(boolean enabled) { this.touchEnabled = enabled; }
    public boolean isTouchEnabled() { return touchEnabled; }

    public boolean isHighlightPerTapEnabled() { return highlightPerTapEnabled; }
    public void setHighlightPerTapEnabled(boolean enabled) { this.highlightPerTapEnabled = enabled; }

    public float getDragDecelerationFrictionCoef() { return dragDecelerationFrictionCoef; }
    /**
     * The value is stored as given and no fling ever reads it; the library clamps it to the range
     * from 0 to just under 1 and uses it to slow drags after release.
     */
    public void setDragDecelerationFrictionCoef(float coef) { this.dragDecelerationFrictionCoef = coef; }

    public void setExtraOffsets(float left, float top, float right, float bottom) {
        float d = getResources().getDisplayMetrics().density;
        extraLeft = left * d;
        extraTop = top * d;
        extraRight = right * d;
        extraBottom = bottom * d;
    }

    public Highlight[] getHighlighted() { return highlighted; }

    /** Highlights the given values (null clears the highlight). */
    public void highlightValues(Highlight[] highs) {
        this.highlighted = highs == null || highs.length == 0 ? null : highs;
        invalidate();
    }

    /** The stand-in does not animate: the chart is drawn in its final state. */
    public void animateY(int durationMillis, Easing.EasingFunction easing) {
        invalidate();
    }

    protected float dp(float value) {
        return value * getResources().getDisplayMetrics().density;
    }

    /** The area the data is drawn in, inside padding and extra offsets. */
    protected RectF contentRect() {
        return new RectF(getPaddingLeft() + extraLeft, getPaddingTop() + extraTop,
                getWidth() - getPaddingRight() - extraRight, getHeight() - getPaddingBottom() - extraBottom);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (isEmpty()) {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(Color.rgb(247, 189, 51));
            paint.setTextSize(dp(12f));
            paint.setTextAlign(Paint.Align.CENTER);
            canvas.drawText(noDataText, getWidth() / 2f, getHeight() / 2f, paint);
            return;
        }
        drawChart(canvas, contentRect());
        if (description != null && description.isEnabled() && description.getText() != null) {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(description.getTextColor());
            paint.setTextSize(dp(description.getTextSize()));
            paint.setTextAlign(Paint.Align.RIGHT);
            canvas.drawText(description.getText(), getWidth() - getPaddingRight() - dp(description.getXOffset()),
                    getHeight() - getPaddingBottom() - dp(description.getYOffset()), paint);
        }
    }

    protected abstract void drawChart(Canvas canvas, RectF content);

    /** Draws the marker over an entry drawn at (x, y), when markers are on. */
    protected void drawMarker(Canvas canvas, Entry entry, Highlight highlight, float x, float y) {
        if (marker != null && drawMarkers && entry != null) {
            marker.refreshContent(entry, highlight);
            marker.draw(canvas, x, y);
        }
    }
}
