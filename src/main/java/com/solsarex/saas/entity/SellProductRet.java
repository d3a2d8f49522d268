/*
 * Bundles a settlement's sold goods with the profit on them, both passed through as the reply
 * gives them. Java serialization of this object also needs each list element to be Serializable.
 */
package com.solsarex.saas.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 销售商品列表 of a settlement (AgentLogDetails.sell_product_ret): the batch's products and the
 * actual profit over them.
 */
public class SellProductRet implements Serializable {
    private List<AgentLogDetailProduct> sell_list;
    /**
     * Profit stays as text, so parse it before doing any arithmetic.
     */
    private String total_profit_amount;

    public List<AgentLogDetailProduct> getSell_list() {
        return sell_list;
    }

    public void setSell_list(List<AgentLogDetailProduct> sell_list) {
        this.sell_list = sell_list;
    }

    public String getTotal_profit_amount() {
        return total_profit_amount;
    }

    public void setTotal_profit_amount(String total_profit_amount) {
        this.total_profit_amount = total_profit_amount;
    }
}
