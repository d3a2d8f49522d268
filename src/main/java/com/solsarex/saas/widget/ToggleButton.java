/*
 * Draws a pill-shaped switch, red when on and grey when off, with a white knob at the matching
 * end; it measures to 44×24 dp unless the parent's spec says otherwise. A tap runs toggle, which
 * flips the state and calls the listener. toggleOn and toggleOff set a fixed state and always call
 * the listener, even if the state did not change; the setToggle methods and switchItem only change
 * the state and redraw.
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

/**
 * An on/off switch. A tap toggles it and calls OnToggleChanged; toggleOn/toggleOff do the same from code, while
 * setToggleOn/setToggleOff only change the state (no callback).
 */
public class ToggleButton extends View {
    private boolean toggleOn;
    private OnToggleChanged listener;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private final int onColor = Color.parseColor("#F40C0C");
    private final int offColor = Color.parseColor("#E5E7EB");

    public ToggleButton(Context context) {
        this(context, null);
    }

    public ToggleButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The whole view is the touch target; each tap flips the state through toggle.
        setOnClickListener(v -> toggle());
    }

    public void toggle() {
        toggle(true);
    }

    public void toggle(boolean animate) {
        toggleOn = !toggleOn;
        invalidate();
        if (listener != null) {
            listener.onToggle(toggleOn);
        }
    }

    public void toggleOn() {
        setToggleOn();
        if (listener != null) {
            listener.onToggle(toggleOn);
        }
    }

    public void toggleOff() {
        setToggleOff();
        if (listener != null) {
            listener.onToggle(toggleOn);
        }
    }

    public void setToggleOn() {
        setToggleOn(true);
    }

    public void setToggleOn(boolean animate) {
        toggleOn = true;
        invalidate();
    }

    public void setToggleOff() {
        setToggleOff(true);
    }

    public void setToggleOff(boolean animate) {
        toggleOn = false;
        invalidate();
    }

    /** Sets the state without calling the listener. */
    public void switchItem(boolean on) {
        if (on) {
            setToggleOn();
        } else {
            setToggleOff();
        }
    }

    public boolean isToggleOn() {
        return toggleOn;
    }

    public void setOnToggleChanged(OnToggleChanged onToggleChanged) {
        listener = onToggleChanged;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int w = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 44, getResources().getDisplayMetrics());
        int h = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, getResources().getDisplayMetrics());
        // resolveSize keeps 44×24 dp under WRAP_CONTENT and yields to an exact or smaller size
        // from the parent.
        setMeasuredDimension(resolveSize(w, widthMeasureSpec), resolveSize(h, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float h = getHeight();
        // Half the height rounds the ends fully; a view 24 px tall gets corners of radius 12.
        float radius = h / 2;
        rect.set(0, 0, getWidth(), h);
        paint.setColor(toggleOn ? onColor : offColor);
        canvas.drawRoundRect(rect, radius, radius, paint);
        paint.setColor(Color.WHITE);
        // The knob centre sits one radius from the right edge when on and from the left edge when
        // off; its radius is 2 px smaller, leaving a 2 px rim of track colour.
        float cx = toggleOn ? getWidth() - radius : radius;
        canvas.drawCircle(cx, radius, radius - 2, paint);
    }

    public interface OnToggleChanged {
        void onToggle(boolean on);
    }
}
