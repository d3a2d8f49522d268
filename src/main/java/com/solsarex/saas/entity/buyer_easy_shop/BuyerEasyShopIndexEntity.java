/*
 * Carries the shop home's figures: a status code, a message and a DataBean with the store name and
 * four order counts, one per state. The counts are Strings as received, so badge or total logic
 * must parse them and handle null.
 */
package com.solsarex.saas.entity.buyer_easy_shop;

/**
 * loopj result of the shop home: order counts by state.
 */
public class BuyerEasyShopIndexEntity {
    private int code;
    private String msg;
    /**
     * Null until set, so check it before reading the store name or the counts.
     */
    private DataBean data;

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

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        /**
         * store_name is the only field in DataBean that is not a count.
         */
        private String store_name;
        /**
         * The four counts are independent, and nothing here sums them or keeps them consistent
         * with one another.
         */
        private String paying_count;
        private String sending_count;
        private String geting_count;
        private String receiveding_count;

        public String getStore_name() {
            return store_name;
        }

        public void setStore_name(String store_name) {
            this.store_name = store_name;
        }

        public String getPaying_count() {
            return paying_count;
        }

        public void setPaying_count(String paying_count) {
            this.paying_count = paying_count;
        }

        public String getSending_count() {
            return sending_count;
        }

        public void setSending_count(String sending_count) {
            this.sending_count = sending_count;
        }

        public String getGeting_count() {
            return geting_count;
        }

        public void setGeting_count(String geting_count) {
            this.geting_count = geting_count;
        }

        public String getReceiveding_count() {
            return receiveding_count;
        }

        public void setReceiveding_count(String receiveding_count) {
            this.receiveding_count = receiveding_count;
        }
    }
}
