/*
 * Gives the tab library a text-only tab. getTabTitle reads the same field as getTitle and
 * setTitle, so retitling changes the tab.
 */
package com.solsarex.saas.entity.buyer_easy_shop;

import com.flyco.tablayout.listener.CustomTabEntity;

/**
 * A tab of the pick-up / delivery order screens.
 */
public class PickUpOrderTabEntity implements CustomTabEntity {
    private String title;

    public PickUpOrderTabEntity(String title) {
        this.title = title;
    }

    @Override
    public String getTabTitle() {
        return title;
    }

    @Override
    public int getTabSelectedIcon() {
        // Icon ids are fixed at 0 for both states, and no constructor or setter changes them.
        return 0;
    }

    @Override
    public int getTabUnselectedIcon() {
        return 0;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
