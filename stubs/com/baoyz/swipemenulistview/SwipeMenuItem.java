/*
 * Stand-in for SwipeMenuListView 1.3 (com.baoyz.swipemenulistview, not served by Maven): one button of a row's swipe menu.
 */
package com.baoyz.swipemenulistview;

import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

public class SwipeMenuItem {
    private final Context context;
    private String title;
    private Drawable icon;
    private Drawable background;
    private int titleColor;
    private int titleSize;
    private int width;

    public SwipeMenuItem(Context context) {
        this.context = context;
    }

    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }

    public Drawable getIcon() { return icon; }
    public void setIcon(int resId) { this.icon = ContextCompat.getDrawable(context, resId); }

    public Drawable getBackground() { return background; }
    public void setBackground(Drawable background) { this.background = background; }

    public int getTitleColor() { return titleColor; }
    public void setTitleColor(int titleColor) { this.titleColor = titleColor; }

    /** In sp. */
    public int getTitleSize() { return titleSize; }
    public void setTitleSize(int titleSize) { this.titleSize = titleSize; }

    /** In px. */
    public int getWidth() { return width; }
    public void setWidth(int width) { this.width = width; }
}
