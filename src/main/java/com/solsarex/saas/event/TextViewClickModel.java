package com.solsarex.saas.event;

import java.io.Serializable;

/**
 * One piece of a text made of plain and clickable parts (the agreement line); index tells the
 * clickable parts apart (-1 for plain text).
 */
public class TextViewClickModel implements Serializable {
    private String text;
    private boolean isClick;
    private int index;

    public TextViewClickModel() {
    }

    public TextViewClickModel(String text, boolean isClick, int index) {
        this.text = text;
        this.isClick = isClick;
        this.index = index;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public boolean isClick() {
        return isClick;
    }

    public void setClick(boolean isClick) {
        this.isClick = isClick;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }
}
