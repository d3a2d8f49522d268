/*
 * Draws a grey ring, then a red arc over it from 12 o'clock clockwise whose sweep is progress/max
 * of a full turn, then two centred lines of text. The setters store their values and request a
 * redraw with postInvalidate, so they may be called off the UI thread; the progress methods and
 * setMax are synchronized. setProgress clamps against the current max, so set max first.
 */
package com.solsarex.saas.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

/** A ring that fills clockwise with the progress (0-max), with a value text and a caption in its middle. */
public class RoundProgressBar extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private int max = 100;
    private int progress;
    private String processValueText = "";
    private String processText = "";

    public RoundProgressBar(Context context) {
        this(context, null);
    }

    public RoundProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public synchronized void setProgress(int progress) {
        this.progress = Math.max(0, Math.min(max, progress));
        postInvalidate();
    }

    public synchronized int getProgress() {
        return progress;
    }

    public synchronized void setMax(int max) {
        // At least 1, so the sweep division in onDraw never divides by zero; this neither
        // re-clamps progress nor redraws.
        this.max = Math.max(1, max);
    }

    public void setProcessValueText(String processValueText) {
        this.processValueText = processValueText == null ? "" : processValueText;
        postInvalidate();
    }

    public void setProcessText(String processText) {
        this.processText = processText == null ? "" : processText;
        postInvalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float stroke = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6, getResources().getDisplayMetrics());
        float centre = Math.min(getWidth(), getHeight()) / 2f;
        // Pulling the radius in by half the stroke keeps the whole ring inside the shorter side.
        float radius = centre - stroke / 2;
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(stroke);
        paint.setColor(Color.parseColor("#E5E7EB"));
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, radius, paint);
        paint.setColor(Color.parseColor("#F40C0C"));
        oval.set(getWidth() / 2f - radius, getHeight() / 2f - radius, getWidth() / 2f + radius, getHeight() / 2f + radius);
        // -90 degrees is the top; progress 25 of max 100 sweeps 90 degrees, ending at 3 o'clock.
        canvas.drawArc(oval, -90, 360f * progress / max, false, paint);
        paint.setStyle(Paint.Style.FILL);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setColor(Color.parseColor("#333333"));
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14, getResources().getDisplayMetrics()));
        canvas.drawText(processValueText, getWidth() / 2f, getHeight() / 2f, paint);
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 10, getResources().getDisplayMetrics()));
        // The caption's baseline sits 1.5 caption text sizes below the value text's baseline,
        // which is at the centre.
        canvas.drawText(processText, getWidth() / 2f, getHeight() / 2f + paint.getTextSize() * 1.5f, paint);
    }
}
