/*
 * Holds a sales summary made of SellProductSummaryProduct rows: a status code, a message and Data
 * with a Total block, the row list and a count. Total is a sibling of Data at class level, while
 * Data holds an instance of it. Every amount, package, weight and profit value is a string, so
 * callers convert before calculating and guard against null at each level.
 */
package com.solsarex.saas.event.sellsummary;

import java.io.Serializable;
import java.util.List;

public class SellProductSummaryEvent implements Serializable {
    private int code;
    private String msg;
    /**
     * Null until set. Inside it, total, list and count are each null until their own setters run.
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

    public static class Data implements Serializable {
        private Total total;
        private List<SellProductSummaryProduct> list;
        /**
         * A string kept separately from list. No code here keeps it equal to the number of rows in
         * list.
         */
        private String count;

        public Total getTotal() {
            return total;
        }

        public void setTotal(Total total) {
            this.total = total;
        }

        public List<SellProductSummaryProduct> getList() {
            return list;
        }

        public void setList(List<SellProductSummaryProduct> list) {
            this.list = list;
        }

        public String getCount() {
            return count;
        }

        public void setCount(String count) {
            this.count = count;
        }
    }

    /**
     * Has the same fields as the customer and employee summary Total classes but is its own type.
     * Values must be copied field by field to move between them.
     */
    public static class Total implements Serializable {
        private String total_amount;
        private String total_package;
        private String total_weight;
        /**
         * Pairs with total_weight, which holds only the numeric part as text. A display joins
         * them, for example "8.5" with this unit text.
         */
        private String weight_unit_str;
        private String margin_profit;
        /**
         * Text beside margin_profit. Nothing here calculates the rate from the profit and
         * total_amount, so it is shown exactly as received.
         */
        private String margin_profit_rate;

        public String getTotal_amount() {
            return total_amount;
        }

        public void setTotal_amount(String total_amount) {
            this.total_amount = total_amount;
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

        public String getWeight_unit_str() {
            return weight_unit_str;
        }

        public void setWeight_unit_str(String weight_unit_str) {
            this.weight_unit_str = weight_unit_str;
        }

        public String getMargin_profit() {
            return margin_profit;
        }

        public void setMargin_profit(String margin_profit) {
            this.margin_profit = margin_profit;
        }

        public String getMargin_profit_rate() {
            return margin_profit_rate;
        }

        public void setMargin_profit_rate(String margin_profit_rate) {
            this.margin_profit_rate = margin_profit_rate;
        }
    }
}
