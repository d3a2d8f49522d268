package com.solsarex.saas.entity.buyer_easy_shop;

import java.util.List;

/**
 * Body that shelves or takes off a set of goods.
 */
public class RequestEditProductEntity {
    private List<String> product_ids;
    /** Shelf state to set: 0 on the shelves, 1 taken off. */
    private int status;

    public RequestEditProductEntity(List<String> product_ids, int status) {
        this.product_ids = product_ids;
        this.status = status;
    }

    public List<String> getProduct_ids() {
        return product_ids;
    }

    public void setProduct_ids(List<String> product_ids) {
        this.product_ids = product_ids;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
