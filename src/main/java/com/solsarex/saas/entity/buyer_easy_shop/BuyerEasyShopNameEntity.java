/*
 * Read-only pair of a name and a count, both Strings set in the constructor; the count is never
 * parsed here.
 */
package com.solsarex.saas.entity.buyer_easy_shop;

public class BuyerEasyShopNameEntity {
    private String name;
    private String count;

    public BuyerEasyShopNameEntity(String name, String count) {
        this.name = name;
        this.count = count;
    }

    public String getCount() {
        return count;
    }

    public String getName() {
        return name;
    }
}
