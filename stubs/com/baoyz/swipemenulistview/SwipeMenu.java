/*
 * Stand-in for SwipeMenuListView 1.3 (com.baoyz.swipemenulistview, not served by Maven): the buttons of one row's swipe menu, filled by the SwipeMenuCreator.
 */
package com.baoyz.swipemenulistview;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class SwipeMenu {
    private final Context context;
    private final List<SwipeMenuItem> items = new ArrayList<>();
    private int viewType;

    public SwipeMenu(Context context) {
        this.context = context;
    }

    public Context getContext() { return context; }

    public void addMenuItem(SwipeMenuItem item) { items.add(item); }

    public List<SwipeMenuItem> getMenuItems() { return items; }

    public int getViewType() { return viewType; }
    public void setViewType(int viewType) { this.viewType = viewType; }
}
