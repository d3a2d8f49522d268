/*
 * Carries the monthly fee summary reply: code and message around a DataBean that holds one
 * TotalBean for the whole period and a list of ListBean rows, one per shop. ListBean has the same
 * six amount fields as TotalBean, plus shop_id and shop_name. Every amount is text as the server
 * sends it, and nothing here adds, checks or formats them.
 */
package com.solsarex.saas.entity;

import java.util.List;

/**
 * Reply of the monthly fee summary (loopj statement_summary), posted on EventBus: the totals of the
 * period by kind of fee, and one row per shop.
 */
public class StatementEvent {
    /**
     * A primitive int, so a reply missing it reads as 0.
     */
    private int code;
    private String msg;
    /**
     * null when the reply carries no data, so check it before reading total or list.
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
         * Taken from the reply as is. Nothing checks that it equals the sum of the per-shop rows.
         */
        private TotalBean total;
        /**
         * null when the reply omits the list.
         */
        private List<ListBean> list;

        public TotalBean getTotal() {
            return total;
        }

        public void setTotal(TotalBean total) {
            this.total = total;
        }

        public List<ListBean> getList() {
            return list;
        }

        public void setList(List<ListBean> list) {
            this.list = list;
        }

        /**
         * The period's amounts split by kind of fee, with total_amount beside them. All six are
         * text, so parse them before any comparison or arithmetic.
         */
        public static class TotalBean {
            private String total_amount;
            private String custom_amount;
            private String owner_amount;
            private String agent_other_amount;
            private String buy_amount;
            private String other_amount;

            public String getTotal_amount() {
                return total_amount;
            }

            public void setTotal_amount(String total_amount) {
                this.total_amount = total_amount;
            }

            public String getCustom_amount() {
                return custom_amount;
            }

            public void setCustom_amount(String custom_amount) {
                this.custom_amount = custom_amount;
            }

            public String getOwner_amount() {
                return owner_amount;
            }

            public void setOwner_amount(String owner_amount) {
                this.owner_amount = owner_amount;
            }

            public String getAgent_other_amount() {
                return agent_other_amount;
            }

            public void setAgent_other_amount(String agent_other_amount) {
                this.agent_other_amount = agent_other_amount;
            }

            public String getBuy_amount() {
                return buy_amount;
            }

            public void setBuy_amount(String buy_amount) {
                this.buy_amount = buy_amount;
            }

            public String getOther_amount() {
                return other_amount;
            }

            public void setOther_amount(String other_amount) {
                this.other_amount = other_amount;
            }
        }

        /**
         * The same amount fields for a single shop. TotalBean and ListBean share no base type, so
         * a field added to one is not read into the other.
         */
        public static class ListBean {
            /**
             * shop_id identifies the row's shop, and shop_name is only display text.
             */
            private String shop_id;
            private String shop_name;
            private String total_amount;
            private String custom_amount;
            private String owner_amount;
            private String agent_other_amount;
            private String buy_amount;
            private String other_amount;

            public String getShop_id() {
                return shop_id;
            }

            public void setShop_id(String shop_id) {
                this.shop_id = shop_id;
            }

            public String getShop_name() {
                return shop_name;
            }

            public void setShop_name(String shop_name) {
                this.shop_name = shop_name;
            }

            public String getTotal_amount() {
                return total_amount;
            }

            public void setTotal_amount(String total_amount) {
                this.total_amount = total_amount;
            }

            public String getCustom_amount() {
                return custom_amount;
            }

            public void setCustom_amount(String custom_amount) {
                this.custom_amount = custom_amount;
            }

            public String getOwner_amount() {
                return owner_amount;
            }

            public void setOwner_amount(String owner_amount) {
                this.owner_amount = owner_amount;
            }

            public String getAgent_other_amount() {
                return agent_other_amount;
            }

            public void setAgent_other_amount(String agent_other_amount) {
                this.agent_other_amount = agent_other_amount;
            }

            public String getBuy_amount() {
                return buy_amount;
            }

            public void setBuy_amount(String buy_amount) {
                this.buy_amount = buy_amount;
            }

            public String getOther_amount() {
                return other_amount;
            }

            public void setOther_amount(String other_amount) {
                this.other_amount = other_amount;
            }
        }
    }
}
