/*
 * Stand-in for MPAndroidChart 3.1.x (com.github.mikephil.charting, not served by Maven): what every chart component has (shown or not, text size and colour, offsets).
 */
package com.github.mikephil.charting.components;

public abstract class ComponentBase {
    private boolean enabled = true;
    private float textSize = 10f;
    private int textColor = 0xFF000000;
    private float xOffset = 5f;
    private float yOffset = 5f;

    public boolean isEnabled() { return enabled; }
    public void setEnabled(boolean enabled) { this.enabled = enabled; }

    /** In dp. */
    public float getTextSize() { return textSize; }
    public void setTextSize(float size) { this.textSize = Math.max(6f, Math.min(24f, size)); }

    public int getTextColor() { return textColor; }
    public void setTextColor(int color) { this.textColor = color; }

    public float getXOffset() { return xOffset; }
    public void setXOffset(float xOffset) { this.xOffset = xOffset; }

    public float getYOffset() { return yOffset; }
    public void setYOffset(float yOffset) { this.yOffset = yOffset; }
}
