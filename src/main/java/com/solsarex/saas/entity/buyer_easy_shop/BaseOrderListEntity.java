/*
 * Pairs an OrderListEntity with an int orderType and two state Strings; all four are fixed by the
 * constructor, since no setters exist.
 */
package com.solsarex.saas.entity.buyer_easy_shop;

public class BaseOrderListEntity {
    private OrderListEntity orderListEntity;
    private int orderType;
    private String orderState;
    private String returnState;


    /**
     * Arguments come in a different order from the fields, with the entity last; a null entity is
     * stored as is.
     */
    public BaseOrderListEntity(int orderType, String orderState, String returnState, OrderListEntity orderListEntity) {
        this.orderListEntity = orderListEntity;
        this.orderType = orderType;
        this.orderState = orderState;
        this.returnState = returnState;
    }

    public int getOrderType() {
        return orderType;
    }

    public OrderListEntity getOrderListEntity() {
        return orderListEntity;
    }

    public String getOrderState() {
        return orderState;
    }

    public String getReturnState() {
        return returnState;
    }
}
