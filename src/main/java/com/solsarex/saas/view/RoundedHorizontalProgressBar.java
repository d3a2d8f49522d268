/*
 * Draws a progress bar by painting a full-width rounded track and then, over it, a rounded bar
 * whose width is progress / max of the view's width. setProgress and setMax change state and call
 * invalidate, and onDraw reads the current values each time.
 */
package com.solsarex.saas.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;

/** A flat horizontal bar with round ends: a light track and a coloured part for the progress (0-100). */
public class RoundedHorizontalProgressBar extends View {
    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private int progress;
    private int max = 100;

    public RoundedHorizontalProgressBar(Context context) {
        this(context, null);
    }

    public RoundedHorizontalProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        trackPaint.setColor(Color.parseColor("#F3F4F6"));
        progressPaint.setColor(Color.parseColor("#3FC191"));
    }

    /** Sets the progress (clamped to 0-max) and the colour resource of the filled part. */
    public void setProgress(int progress, int colorRes) {
        // A value of 150 is stored as 100 and -5 as 0, against whatever max is at this moment.
        this.progress = Math.max(0, Math.min(max, progress));
        progressPaint.setColor(ContextCompat.getColor(getContext(), colorRes));
        invalidate();
    }

    public int getProgress() {
        return progress;
    }

    public void setMax(int max) {
        this.max = max;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // A radius of half the height makes both ends full semicircles.
        float radius = getHeight() / 2f;
        rect.set(0, 0, getWidth(), getHeight());
        canvas.drawRoundRect(rect, radius, radius, trackPaint);
        if (progress > 0 && max > 0) {
            // With a width of 300 px, progress 40 and max 100, the bar is 300 × 40 / 100 = 120 px
            // wide; the float division keeps fractions of a pixel.
            rect.set(0, 0, getWidth() * progress / (float) max, getHeight());
            canvas.drawRoundRect(rect, radius, radius, progressPaint);
        }
    }
}
