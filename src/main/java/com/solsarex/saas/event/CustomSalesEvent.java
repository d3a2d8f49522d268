/*
 * Carries a customer sales ranking reply: a numeric code and message, then a Data block that pairs
 * one Stat summary with a list of per-customer CustomSale rows. Nothing here computes or checks a
 * value. Every figure, rate and count is kept as text, so callers parse before doing arithmetic
 * and must allow for null where a part was never set. All three nested levels implement
 * Serializable. Java serialization of the outer object needs this, because it writes the Data, the
 * Stat and each CustomSale it reaches.
 */
package com.solsarex.saas.event;

import java.io.Serializable;
import java.util.List;

/**
 * Customer sales ranking.
 */
public class CustomSalesEvent implements Serializable {
    /**
     * Status of the reply. As an int it reads 0 when never set, which cannot be told apart from a
     * real code of 0.
     */
    private int code;
    private String msg;
    /**
     * Null until set. getData hands back this same reference, so changes made through it show
     * here.
     */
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

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    /**
     * Static nested, so it can be created without a CustomSalesEvent instance, and serializing it
     * does not pull an outer object along.
     */
    public static class Data implements Serializable {
        /**
         * Summary over the whole ranking, held apart from the rows in list; nothing here checks
         * that the two agree.
         */
        private Stat stat;
        /**
         * Rows stay in whatever order they were stored. The getter returns the list itself, not a
         * copy, so edits by a caller change this object.
         */
        private List<CustomSale> list;

        public Stat getStat() {
            return stat;
        }

        public void setStat(Stat stat) {
            this.stat = stat;
        }

        public List<CustomSale> getList() {
            return list;
        }

        public void setList(List<CustomSale> list) {
            this.list = list;
        }

        /**
         * Totals and the two ends of the ranking: top_custom_name pairs with top_amount and
         * low_custom_name with low_amount, yet each is set on its own by its own setter.
         */
        public static class Stat implements Serializable {
            /**
             * custom_count and sale_custom_count are separate counts held as text. Parse them
             * before comparing, since as strings "10" sorts before "9".
             */
            private String custom_count;
            private String sale_custom_count;
            private String total_amount;
            private String top_custom_name;
            private String top_amount;
            private String low_custom_name;
            private String low_amount;

            public String getCustom_count() {
                return custom_count;
            }

            public void setCustom_count(String custom_count) {
                this.custom_count = custom_count;
            }

            public String getSale_custom_count() {
                return sale_custom_count;
            }

            public void setSale_custom_count(String sale_custom_count) {
                this.sale_custom_count = sale_custom_count;
            }

            public String getTotal_amount() {
                return total_amount;
            }

            public void setTotal_amount(String total_amount) {
                this.total_amount = total_amount;
            }

            public String getTop_custom_name() {
                return top_custom_name;
            }

            public void setTop_custom_name(String top_custom_name) {
                this.top_custom_name = top_custom_name;
            }

            public String getTop_amount() {
                return top_amount;
            }

            public void setTop_amount(String top_amount) {
                this.top_amount = top_amount;
            }

            public String getLow_custom_name() {
                return low_custom_name;
            }

            public void setLow_custom_name(String low_custom_name) {
                this.low_custom_name = low_custom_name;
            }

            public String getLow_amount() {
                return low_amount;
            }

            public void setLow_amount(String low_amount) {
                this.low_amount = low_amount;
            }
        }

        public static class CustomSale implements Serializable {
            private String custom_name;
            private String phone;
            /**
             * position is text like every other field here, so ordering rows by it needs parsing;
             * compared as strings, "10" would come before "2".
             */
            private String position;
            /**
             * profit_rate and amount_rate are plain text, and this class fixes no scale for them,
             * so read them as the sender wrote them.
             */
            private String profit_rate;
            /**
             * Same name as total_amount in Stat, but this one belongs to a single customer rather
             * than the whole ranking.
             */
            private String total_amount;
            private String profit;
            private String total_package;
            private String total_weight;
            private String amount_rate;

            public String getCustom_name() {
                return custom_name;
            }

            public void setCustom_name(String custom_name) {
                this.custom_name = custom_name;
            }

            public String getPhone() {
                return phone;
            }

            public void setPhone(String phone) {
                this.phone = phone;
            }

            public String getPosition() {
                return position;
            }

            public void setPosition(String position) {
                this.position = position;
            }

            public String getProfit_rate() {
                return profit_rate;
            }

            public void setProfit_rate(String profit_rate) {
                this.profit_rate = profit_rate;
            }

            public String getTotal_amount() {
                return total_amount;
            }

            public void setTotal_amount(String total_amount) {
                this.total_amount = total_amount;
            }

            public String getProfit() {
                return profit;
            }

            public void setProfit(String profit) {
                this.profit = profit;
            }

            public String getTotal_package() {
                return total_package;
            }

            public void setTotal_package(String total_package) {
                this.total_package = total_package;
            }

            public String getTotal_weight() {
                return total_weight;
            }

            public void setTotal_weight(String total_weight) {
                this.total_weight = total_weight;
            }

            public String getAmount_rate() {
                return amount_rate;
            }

            public void setAmount_rate(String amount_rate) {
                this.amount_rate = amount_rate;
            }
        }
    }
}
