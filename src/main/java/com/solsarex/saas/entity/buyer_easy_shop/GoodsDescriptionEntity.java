/*
 * Carries one description String, set in the constructor and read only through its getter.
 */
package com.solsarex.saas.entity.buyer_easy_shop;

public class GoodsDescriptionEntity {
    private String description;
    public GoodsDescriptionEntity(String description){
        this.description=description;
    }

    public String getDescription() {
        return description;
    }
}
