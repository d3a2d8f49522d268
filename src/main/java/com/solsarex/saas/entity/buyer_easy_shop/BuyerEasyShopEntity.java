/*
 * Carries a shop's summary figures as a status code, a message and one DataBean of six metrics.
 * Every metric is a String, so any sum, comparison or chart needs it parsed first, and the reader
 * must handle a null or empty value.
 */
package com.solsarex.saas.entity.buyer_easy_shop;

/**
 * loopj result of the shop data overview.
 */
public class BuyerEasyShopEntity {
    private int code;
    private String msg;
    /**
     * Null until set; the metrics can only be reached through it.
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
         * The amount, the counts and the rate all share the String type, so the type gives no hint
         * of unit or format, and nothing here formats them.
         */
        private String pay_amount;
        private String pay_order_count;
        private String deal_custom_count;
        private String new_custom_count;
        private String visitor_count;
        /**
         * transfer_rate is kept as it arrives; no conversion to a percentage or a fraction is done
         * here.
         */
        private String transfer_rate;

        public String getPay_amount() {
            return pay_amount;
        }

        public void setPay_amount(String pay_amount) {
            this.pay_amount = pay_amount;
        }

        public String getPay_order_count() {
            return pay_order_count;
        }

        public void setPay_order_count(String pay_order_count) {
            this.pay_order_count = pay_order_count;
        }

        public String getDeal_custom_count() {
            return deal_custom_count;
        }

        public void setDeal_custom_count(String deal_custom_count) {
            this.deal_custom_count = deal_custom_count;
        }

        public String getNew_custom_count() {
            return new_custom_count;
        }

        public void setNew_custom_count(String new_custom_count) {
            this.new_custom_count = new_custom_count;
        }

        public String getVisitor_count() {
            return visitor_count;
        }

        public void setVisitor_count(String visitor_count) {
            this.visitor_count = visitor_count;
        }

        public String getTransfer_rate() {
            return transfer_rate;
        }

        public void setTransfer_rate(String transfer_rate) {
            this.transfer_rate = transfer_rate;
        }
    }
}
