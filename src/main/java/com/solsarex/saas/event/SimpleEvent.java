package com.solsarex.saas.event;

import java.io.Serializable;

/**
 * One row of the user home list: a title and an icon resource.
 */
public class SimpleEvent implements Serializable {
    private String title;
    private int iconPicture;

    public SimpleEvent() {
    }

    public SimpleEvent(String title, int iconPicture) {
        this.title = title;
        this.iconPicture = iconPicture;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getIconPicture() {
        return iconPicture;
    }

    public void setIconPicture(int iconPicture) {
        this.iconPicture = iconPicture;
    }
}
