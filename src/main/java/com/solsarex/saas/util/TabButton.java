package com.solsarex.saas.util;

import android.view.View;

/**
 * One button of the bottom action bar of an order detail: its text, background colour resource
 * and click action. TabManager lays them out.
 */
public class TabButton {

    private final String name;
    private final int bgColorId;
    private final View.OnClickListener onClickListener;

    public TabButton(String name, int bgColorId, View.OnClickListener onClickListener) {
        this.name = name;
        this.bgColorId = bgColorId;
        this.onClickListener = onClickListener;
    }

    public String getName() {
        return name;
    }

    public int getBgColorId() {
        return bgColorId;
    }

    public View.OnClickListener getOnClickListener() {
        return onClickListener;
    }
}
