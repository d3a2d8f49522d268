/*
 * An edit text whose background belongs to a RoundViewDelegate. Each setter forwards to it and the
 * background is redrawn at once, and every layout passes the new height so a half-height radius
 * follows the size.
 */
package com.solsarex.saas.view.roundview;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

/** AppCompatEditText with a rounded background drawn by {@link RoundViewDelegate}. */
public class RoundEditView extends AppCompatEditText {
    private final RoundViewDelegate delegate;

    public RoundEditView(Context context) {
        this(context, null);
    }

    public RoundEditView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Made after the super constructor; no XML attributes are read here, so the shape starts
        // with zero radius and colours until a setter runs.
        delegate = new RoundViewDelegate(this);
    }

    /** use delegate to set attr */
    public RoundViewDelegate getDelegate() {
        return delegate;
    }

    public void setRvBackgroundColor(int color) {
        delegate.setBackgroundColor(color);
    }

    /** Background colour and the colour while pressed. */
    public void setRvBackgroundColor(int color, int pressColor) {
        delegate.setBackgroundColor(color);
        delegate.setBackgroundPressColor(pressColor);
    }

    public int getRvBackgroundColor() {
        return delegate.getBackgroundColor();
    }

    public void setRvStrokeColor(int color) {
        delegate.setStrokeColor(color);
    }

    public int getRvStrokeColor() {
        return delegate.getStrokeColor();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Runs with the final height, so at height 40 with half-height radius on, the corners
        // become 20.
        delegate.onLayout(getHeight());
    }
}
