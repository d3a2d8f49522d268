/*
 * Wraps a ShelvesGoodsEntity together with an int shelvesType; both are set once in the
 * constructor and only read afterwards, since there are no setters.
 */
package com.solsarex.saas.entity.buyer_easy_shop;

public class BaseShelvesGoodsEntity {
    private int shelvesType;
    private ShelvesGoodsEntity shelvesGoodsEntity;

    public BaseShelvesGoodsEntity(int shelvesType, ShelvesGoodsEntity shelvesGoodsEntity) {
        this.shelvesType = shelvesType;
        this.shelvesGoodsEntity = shelvesGoodsEntity;
    }

    public int getShelvesType() {
        return shelvesType;
    }

    public ShelvesGoodsEntity getShelvesGoodsEntity() {
        return shelvesGoodsEntity;
    }
}
