/*
 * Carries one answer of the purchase-return list: code and msg, two transient fields that Java
 * serialization skips, and in Data a count together with the list of summary rows. Each BuyReturn
 * row is a flat bean of text fields with no nested list. Nothing is computed, and values are null
 * (or 0 for ints) until set.
 */
package com.solsarex.saas.event;

import java.io.Serializable;
import java.util.List;

/**
 * One page of purchase returns; type is the request id and state the state filter that was sent.
 */
public class BuyReturnsEvent implements Serializable {
    private int code;
    private String msg;
    /**
     * Because they are transient, type and state are dropped by Java serialization; a deserialized
     * copy has type 0 and state null, and they must be set again.
     */
    private transient int type;
    private transient String state;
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

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public static class Data implements Serializable {
        /**
         * count is text held apart from list, and no code here makes it equal list.size(), so read
         * each on its own and parse count before any arithmetic.
         */
        private String count;
        /**
         * The list is kept by reference as given; it is null until set, so check it before
         * iterating.
         */
        private List<BuyReturn> list;

        public String getCount() {
            return count;
        }

        public void setCount(String count) {
            this.count = count;
        }

        public List<BuyReturn> getList() {
            return list;
        }

        public void setList(List<BuyReturn> list) {
            this.list = list;
        }
    }

    public static class BuyReturn implements Serializable {
        private String return_id;
        private String order_no;
        private String supplier_name;
        /**
         * Unlike the detail answer, each row carries products as a single String, not a list, so
         * per-product values are not available from a row.
         */
        private String products;
        private String total_package;
        private String total_weight;
        private String total_amount;
        private String tdate;
        private String create_time;
        /**
         * Every row field is text, including the package, weight and amount totals, so sums across
         * rows need parsing first.
         */
        private String state;

        public String getReturn_id() {
            return return_id;
        }

        public void setReturn_id(String return_id) {
            this.return_id = return_id;
        }

        public String getOrder_no() {
            return order_no;
        }

        public void setOrder_no(String order_no) {
            this.order_no = order_no;
        }

        public String getSupplier_name() {
            return supplier_name;
        }

        public void setSupplier_name(String supplier_name) {
            this.supplier_name = supplier_name;
        }

        public String getProducts() {
            return products;
        }

        public void setProducts(String products) {
            this.products = products;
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

        public String getTotal_amount() {
            return total_amount;
        }

        public void setTotal_amount(String total_amount) {
            this.total_amount = total_amount;
        }

        public String getTdate() {
            return tdate;
        }

        public void setTdate(String tdate) {
            this.tdate = tdate;
        }

        public String getCreate_time() {
            return create_time;
        }

        public void setCreate_time(String create_time) {
            this.create_time = create_time;
        }

        public String getState() {
            return state;
        }

        public void setState(String state) {
            this.state = state;
        }
    }
}
