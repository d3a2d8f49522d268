/*
 * Stand-in for MPAndroidChart 3.1.x (com.github.mikephil.charting, not served by Maven): the y value (and optional data) of an entry.
 */
package com.github.mikephil.charting.data;

public abstract class BaseEntry {
    private float y;
    private Object data;

    public BaseEntry() {
    }

    public BaseEntry(float y) {
        this.y = y;
    }

    public BaseEntry(float y, Object data) {
        this.y = y;
        this.data = data;
    }

    public float getY() { return y; }
    public void setY(float y) { this.y = y; }

    public Object getData() { return data; }
    public void setData(Object data) { this.data = data; }
}
