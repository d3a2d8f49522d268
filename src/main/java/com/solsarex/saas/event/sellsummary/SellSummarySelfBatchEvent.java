/*
 * Holds a sell summary broken down by batch. An outer envelope carries an integer code and a
 * message around a DataBean payload, and the payload holds one TotalBean of aggregate figures plus
 * a list of ListBean rows. Every class here is a plain mutable holder with no logic, so whatever
 * fills it decides whether the rows, the totals and the count agree. Nearly all values, quantities
 * and amounts included, are kept as strings and must be parsed before any arithmetic. Accessor
 * names keep the fields' underscores, for example getUnit_name, so JavaBeans introspection reports
 * properties such as unit_name.
 */
package com.solsarex.saas.event.sellsummary;

import java.util.List;

public class SellSummarySelfBatchEvent {

    /**
     * Primitive int, so it reads 0 until setCode is called; nothing in this class interprets
     * particular values.
     */
    private int code;
    /**
     * Null until set, and no check ties it to the value of code.
     */
    private String msg;
    /**
     * Null until setData is called, so calling getData().getList() on a fresh instance throws a
     * NullPointerException.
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

    /**
     * Payload holder whose fields are independent; none of them is derived from another here.
     */
    public static class DataBean {

        /**
         * Kept as text and never computed from list, so it can differ from list.size(); parse it
         * before comparing the two.
         */
        private String count;
        /**
         * A separate aggregate object: nothing here sums the ListBean entries into it, so its
         * figures match the rows only if the producer made them match.
         */
        private TotalBean total;
        private String unit_name;
        /**
         * A flag carried as a String rather than a boolean, so callers compare text; no value is
         * checked or normalised here.
         */
        private String is_auth_rebate;
        /**
         * Null until set, which is a different state from an empty list, so callers reading rows
         * should handle both.
         */
        private List<ListBean> list;

        public String getCount() {
            return count;
        }

        public void setCount(String count) {
            this.count = count;
        }

        public TotalBean getTotal() {
            return total;
        }

        public void setTotal(TotalBean total) {
            this.total = total;
        }

        public String getUnit_name() {
            return unit_name;
        }

        public void setUnit_name(String unit_name) {
            this.unit_name = unit_name;
        }

        public String getIs_auth_rebate() {
            return is_auth_rebate;
        }

        public void setIs_auth_rebate(String is_auth_rebate) {
            this.is_auth_rebate = is_auth_rebate;
        }

        /**
         * Returns the stored list reference itself, so adding or removing rows through it changes
         * this DataBean.
         */
        public List<ListBean> getList() {
            return list;
        }

        /**
         * Stores the caller's list without copying it, so later edits the caller makes to that
         * list are seen here too.
         */
        public void setList(List<ListBean> list) {
            this.list = list;
        }

        /**
         * Its eleven fields have the same names as eleven of ListBean's fields, so a total can be
         * read through the same getter names as a row. The eight row-only fields (buy_id,
         * batch_number, supplier_name, order_no, tdate, isUpFold, avg_amount, rebate_amount) have
         * no counterpart here.
         */
        public static class TotalBean {

            /**
             * Every amount and quantity here is a String, so a null or non-numeric value only
             * surfaces as an error when a caller parses it.
             */
            private String total_package;
            private String total_weight;
            private String cost;
            private String floor_amount;
            private String buy_other_amount;
            private String other_amount;
            private String sell_package;
            private String sell_weight;
            private String sell_count;
            private String sell_amount;
            /**
             * Stored as given; it is not computed from sell_amount and cost, so changing those
             * through their setters leaves it untouched.
             */
            private String total_profit;

            public String getSell_package() {
                return sell_package;
            }

            public void setSell_package(String sell_package) {
                this.sell_package = sell_package;
            }

            public String getSell_weight() {
                return sell_weight;
            }

            public void setSell_weight(String sell_weight) {
                this.sell_weight = sell_weight;
            }

            public String getSell_count() {
                return sell_count;
            }

            public void setSell_count(String sell_count) {
                this.sell_count = sell_count;
            }

            public String getCost() {
                return cost;
            }

            public void setCost(String cost) {
                this.cost = cost;
            }

            public String getFloor_amount() {
                return floor_amount;
            }

            public void setFloor_amount(String floor_amount) {
                this.floor_amount = floor_amount;
            }

            public String getOther_amount() {
                return other_amount;
            }

            public void setOther_amount(String other_amount) {
                this.other_amount = other_amount;
            }

            public String getBuy_other_amount() {
                return buy_other_amount;
            }

            public void setBuy_other_amount(String buy_other_amount) {
                this.buy_other_amount = buy_other_amount;
            }

            public String getSell_amount() {
                return sell_amount;
            }

            public void setSell_amount(String sell_amount) {
                this.sell_amount = sell_amount;
            }

            public String getTotal_profit() {
                return total_profit;
            }

            public void setTotal_profit(String total_profit) {
                this.total_profit = total_profit;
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
        }

        /**
         * One entry of DataBean.list; like TotalBean it only stores values and enforces no
         * relation between them.
         */
        public static class ListBean {

            /**
             * Plain strings with no uniqueness check, so nothing in this class stops two rows from
             * carrying the same buy_id or batch_number.
             */
            private String buy_id;
            private String batch_number;
            private String supplier_name;
            private String order_no;
            /**
             * Date kept as unparsed text; its format is not checked here, so sorting or comparing
             * by it needs parsing first.
             */
            private String tdate;
            private String cost;
            /**
             * The only field in the row that is not a String; as a primitive boolean it starts
             * false. Because the getter is isUpFold() and the setter is setUpFold, JavaBeans
             * introspection names this property upFold, not isUpFold.
             */
            private boolean isUpFold;
            private String floor_amount;
            private String other_amount;
            private String buy_other_amount;
            private String sell_package;
            private String sell_weight;
            private String total_package;
            private String total_weight;
            private String sell_count;
            private String sell_amount;
            private String total_profit;
            /**
             * Stored rather than derived, so it is not recalculated when sell_amount or sell_count
             * change through their setters.
             */
            private String avg_amount; /*平均价格*/
            private String rebate_amount;/*返佣*/

            public String getBuy_id() {
                return buy_id;
            }

            public void setBuy_id(String buy_id) {
                this.buy_id = buy_id;
            }

            public String getBatch_number() {
                return batch_number;
            }

            public void setBatch_number(String batch_number) {
                this.batch_number = batch_number;
            }

            public String getSupplier_name() {
                return supplier_name;
            }

            public void setSupplier_name(String supplier_name) {
                this.supplier_name = supplier_name;
            }

            public String getOrder_no() {
                return order_no;
            }

            public void setOrder_no(String order_no) {
                this.order_no = order_no;
            }

            public String getTdate() {
                return tdate;
            }

            public void setTdate(String tdate) {
                this.tdate = tdate;
            }

            public String getCost() {
                return cost;
            }

            public void setCost(String cost) {
                this.cost = cost;
            }

            public String getFloor_amount() {
                return floor_amount;
            }

            public void setFloor_amount(String floor_amount) {
                this.floor_amount = floor_amount;
            }

            public String getOther_amount() {
                return other_amount;
            }

            public void setOther_amount(String other_amount) {
                this.other_amount = other_amount;
            }

            public String getBuy_other_amount() {
                return buy_other_amount;
            }

            public void setBuy_other_amount(String buy_other_amount) {
                this.buy_other_amount = buy_other_amount;
            }

            public String getSell_package() {
                return sell_package;
            }

            public void setSell_package(String sell_package) {
                this.sell_package = sell_package;
            }

            public String getSell_weight() {
                return sell_weight;
            }

            public void setSell_weight(String sell_weight) {
                this.sell_weight = sell_weight;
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

            public String getSell_count() {
                return sell_count;
            }

            public void setSell_count(String sell_count) {
                this.sell_count = sell_count;
            }

            public String getSell_amount() {
                return sell_amount;
            }

            public void setSell_amount(String sell_amount) {
                this.sell_amount = sell_amount;
            }

            public String getTotal_profit() {
                return total_profit;
            }

            public void setTotal_profit(String total_profit) {
                this.total_profit = total_profit;
            }

            public String getAvg_amount() {
                return avg_amount;
            }

            public void setAvg_amount(String avg_amount) {
                this.avg_amount = avg_amount;
            }

            public String getRebate_amount() {
                return rebate_amount;
            }

            public void setRebate_amount(String rebate_amount) {
                this.rebate_amount = rebate_amount;
            }

            public boolean isUpFold() {
                return isUpFold;
            }

            /**
             * Assigns the field directly with no other side effect; readers see the new state only
             * by calling isUpFold again.
             */
            public void setUpFold(boolean upFold) {
                isUpFold = upFold;
            }
        }
    }
}
