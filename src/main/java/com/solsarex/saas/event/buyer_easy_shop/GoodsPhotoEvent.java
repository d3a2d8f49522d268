/*
 * Wraps a list of image path strings given to the constructor and hands back that same list
 * unchanged.
 */
package com.solsarex.saas.event.buyer_easy_shop;

import java.util.List;

public class GoodsPhotoEvent {
    private List<String> imagePath;

    public GoodsPhotoEvent(List<String> imagePath) {
        this.imagePath = imagePath;
    }

    public List<String> getImagePath() {
        return imagePath;
    }
}
