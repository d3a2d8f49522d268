/*
 * Carries a reply with a numeric code, a message and a list of products, each pairing an agent
 * sell id with its settle price as text. The products are reached through Data, which may be null,
 * and its list may be null as well.
 */
package com.solsarex.saas.event;

import java.io.Serializable;
import java.util.List;

/**
 * Answer of saving settle prices: the products with their new settle prices.
 */
public class SellSettlePriceEvent implements Serializable {
    private int code;
    private String msg;
    /**
     * Java serialization skips this transient field, so a deserialized copy has type at 0; a value
     * set here lasts only within one live object.
     */
    private transient int type;
    private Data data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public static class Data implements Serializable {
        private List<Product> products;

        public List<Product> getProducts() {
            return products;
        }

        public void setProducts(List<Product> products) {
            this.products = products;
        }
    }

    public static class Product implements Serializable {
        private String agent_sell_id;
        /**
         * The price is text and must be parsed before any arithmetic.
         */
        private String settle_price;

        public String getAgent_sell_id() {
            return agent_sell_id;
        }

        public void setAgent_sell_id(String agent_sell_id) {
            this.agent_sell_id = agent_sell_id;
        }

        public String getSettle_price() {
            return settle_price;
        }

        public void setSettle_price(String settle_price) {
            this.settle_price = settle_price;
        }
    }
}
