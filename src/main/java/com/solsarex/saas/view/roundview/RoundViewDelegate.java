/*
 * Holds the shape settings of one view and rebuilds its background in every setter, so each change
 * shows at once and the order of setters does not matter. setBgSelector makes either a ripple over
 * the normal shape or a state list with an optional pressed shape, and for text views it also
 * installs a pressed text colour. Integer.MAX_VALUE in a press colour means none is set, and the
 * normal colour is used instead. onLayout, called by the owning view, keeps a half-height radius
 * in line with the view's height.
 */
package com.solsarex.saas.view.roundview;

import android.content.res.ColorStateList;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.RippleDrawable;
import android.graphics.drawable.StateListDrawable;
import android.view.View;
import android.widget.TextView;

/**
 * Draws the rounded background of the Round* views: fill colour, corner radii (all or each corner), stroke and
 * the pressed state. Set the values, then call {@link #setBgSelector()} to apply them.
 */
public class RoundViewDelegate {
    private final View view;
    /**
     * The same two drawables are changed on every rebuild, so backgrounds already given to the
     * view share them.
     */
    private final GradientDrawable gdBackground = new GradientDrawable();
    private final GradientDrawable gdBackgroundPress = new GradientDrawable();
    private int backgroundColor;
    /**
     * Integer.MAX_VALUE marks no press colour; the pressed state then falls back to
     * backgroundColor.
     */
    private int backgroundPressColor = Integer.MAX_VALUE;
    private int cornerRadius;
    private int cornerRadius_TL;
    private int cornerRadius_TR;
    private int cornerRadius_BL;
    private int cornerRadius_BR;
    private int strokeWidth;
    private int strokeColor;
    private int strokePressColor = Integer.MAX_VALUE;
    private int textPressColor = Integer.MAX_VALUE;
    private boolean isRadiusHalfHeight;
    private boolean isWidthHeightEqual;
    private boolean isRippleEnable;
    /**
     * Eight values, an x and a y radius per corner, in the order top-left, top-right,
     * bottom-right, bottom-left that GradientDrawable.setCornerRadii expects.
     */
    private final float[] radiusArr = new float[8];

    public RoundViewDelegate(View view) {
        this.view = view;
    }

    public void setBackgroundColor(int backgroundColor) {
        this.backgroundColor = backgroundColor;
        setBgSelector();
    }

    public void setBackgroundPressColor(int backgroundPressColor) {
        this.backgroundPressColor = backgroundPressColor;
        setBgSelector();
    }

    public void setCornerRadius(int cornerRadius) {
        this.cornerRadius = cornerRadius;
        setBgSelector();
    }

    public void setStrokeWidth(int strokeWidth) {
        this.strokeWidth = strokeWidth;
        setBgSelector();
    }

    public void setStrokeColor(int strokeColor) {
        this.strokeColor = strokeColor;
        setBgSelector();
    }

    public void setStrokePressColor(int strokePressColor) {
        this.strokePressColor = strokePressColor;
        setBgSelector();
    }

    public void setTextPressColor(int textPressColor) {
        this.textPressColor = textPressColor;
        setBgSelector();
    }

    public void setIsRadiusHalfHeight(boolean isRadiusHalfHeight) {
        this.isRadiusHalfHeight = isRadiusHalfHeight;
        setBgSelector();
    }

    public void setIsWidthHeightEqual(boolean isWidthHeightEqual) {
        this.isWidthHeightEqual = isWidthHeightEqual;
        setBgSelector();
    }

    public void setIsRippleEnable(boolean isRippleEnable) {
        this.isRippleEnable = isRippleEnable;
        setBgSelector();
    }

    public void setCornerRadius_TL(int cornerRadius_TL) {
        this.cornerRadius_TL = cornerRadius_TL;
        setBgSelector();
    }

    public void setCornerRadius_TR(int cornerRadius_TR) {
        this.cornerRadius_TR = cornerRadius_TR;
        setBgSelector();
    }

    public void setCornerRadius_BL(int cornerRadius_BL) {
        this.cornerRadius_BL = cornerRadius_BL;
        setBgSelector();
    }

    public void setCornerRadius_BR(int cornerRadius_BR) {
        this.cornerRadius_BR = cornerRadius_BR;
        setBgSelector();
    }

    public int getBackgroundColor() {
        return backgroundColor;
    }

    public int getBackgroundPressColor() {
        return backgroundPressColor;
    }

    public int getCornerRadius() {
        return cornerRadius;
    }

    public int getStrokeWidth() {
        return strokeWidth;
    }

    public int getStrokeColor() {
        return strokeColor;
    }

    public int getStrokePressColor() {
        return strokePressColor;
    }

    public int getTextPressColor() {
        return textPressColor;
    }

    public boolean isRadiusHalfHeight() {
        return isRadiusHalfHeight;
    }

    public boolean isWidthHeightEqual() {
        return isWidthHeightEqual;
    }

    public int getCornerRadius_TL() {
        return cornerRadius_TL;
    }

    public int getCornerRadius_TR() {
        return cornerRadius_TR;
    }

    public int getCornerRadius_BL() {
        return cornerRadius_BL;
    }

    public int getCornerRadius_BR() {
        return cornerRadius_BR;
    }

    private void setDrawable(GradientDrawable gd, int color, int strokeColor) {
        gd.setColor(color);
        // Any per-corner radius above zero switches to per-corner mode, and cornerRadius is then
        // ignored while unset corners stay square; for example TL 8 with the rest 0 rounds only
        // the top-left corner, by 8.
        if (cornerRadius_TL > 0 || cornerRadius_TR > 0 || cornerRadius_BR > 0 || cornerRadius_BL > 0) {
            radiusArr[0] = cornerRadius_TL;
            radiusArr[1] = cornerRadius_TL;
            radiusArr[2] = cornerRadius_TR;
            radiusArr[3] = cornerRadius_TR;
            radiusArr[4] = cornerRadius_BR;
            radiusArr[5] = cornerRadius_BR;
            radiusArr[6] = cornerRadius_BL;
            radiusArr[7] = cornerRadius_BL;
            gd.setCornerRadii(radiusArr);
        } else {
            gd.setCornerRadius(cornerRadius);
        }
        gd.setStroke(strokeWidth, strokeColor);
    }

    /** Applies the colours, radii and stroke as the view's background (with a pressed state where one is set). */
    public void setBgSelector() {
        // A new state list on each call, used only on the non-ripple path.
        StateListDrawable bg = new StateListDrawable();
        setDrawable(gdBackground, backgroundColor, strokeColor);
        if (isRippleEnable) {
            // With ripple on, the press colour, or the fill colour when none is set, becomes the
            // ripple colour over the normal shape; no separate pressed shape is built and
            // strokePressColor has no effect.
            RippleDrawable rippleDrawable = new RippleDrawable(
                    ColorStateList.valueOf(backgroundPressColor == Integer.MAX_VALUE ? backgroundColor : backgroundPressColor),
                    gdBackground, null);
            view.setBackground(rippleDrawable);
        } else {
            // A pressed shape is added only when a press fill or press stroke colour is set; each
            // missing one falls back to its normal colour, so setting only strokePressColor keeps
            // the fill and changes just the border.
            if (backgroundPressColor != Integer.MAX_VALUE || strokePressColor != Integer.MAX_VALUE) {
                setDrawable(gdBackgroundPress,
                        backgroundPressColor == Integer.MAX_VALUE ? backgroundColor : backgroundPressColor,
                        strokePressColor == Integer.MAX_VALUE ? strokeColor : strokePressColor);
                // The pressed state goes in before the empty state set, since a state list takes
                // the first match and an empty set matches every state.
                bg.addState(new int[]{android.R.attr.state_pressed}, gdBackgroundPress);
            }
            bg.addState(new int[]{}, gdBackground);
            view.setBackground(bg);
        }
        // Only for text views with a press text colour; the unpressed colour is the view's default
        // text colour as read at this moment.
        if (view instanceof TextView && textPressColor != Integer.MAX_VALUE) {
            ColorStateList textColors = ((TextView) view).getTextColors();
            ColorStateList colorStateList = new ColorStateList(
                    new int[][]{new int[]{android.R.attr.state_pressed}, new int[]{}},
                    new int[]{textPressColor, textColors.getDefaultColor()});
            ((TextView) view).setTextColor(colorStateList);
        }
    }

    /** Called from the view's onLayout: keeps a half-height radius in step with the measured height. */
    void onLayout(int height) {
        // Does nothing unless half-height mode is on, so a fixed cornerRadius is never overwritten
        // by layout.
        if (isRadiusHalfHeight) {
            // Integer division, so a height of 41 gives a radius of 20.
            cornerRadius = height / 2;
            setBgSelector();
        }
    }
}
