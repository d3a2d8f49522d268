/*
 * Same shape as FilterEventEntity: one int orderType fixed at construction and read-only
 * afterwards.
 */
package com.solsarex.saas.entity.buyer_easy_shop;

public class SearchEventEntity {
    private int orderType;

    public SearchEventEntity(int orderType) {
        this.orderType = orderType;
    }

    public int getOrderType() {
        return orderType;
    }
}
