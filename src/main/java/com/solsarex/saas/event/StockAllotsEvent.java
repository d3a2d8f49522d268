/*
 * Carries one page of stock allots: a code, a message, and a Data holding a count and the list of
 * rows for this page. Each row is a StockAllot summary that names its warehouses and creator
 * rather than giving ids, plus a list of products that each hold just a name. Nothing here pages,
 * sorts or counts; the fields hold what they are given.
 */
package com.solsarex.saas.event;

import java.io.Serializable;
import java.util.List;

/**
 * One page of stock allots (transfers between warehouses).
 */
public class StockAllotsEvent implements Serializable {
    private int code;
    private String msg;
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
        /**
         * count is text and separate from list, and nothing here keeps it equal to list.size().
         */
        private String count;
        /**
         * The list is null when never set, so check it before iterating.
         */
        private List<StockAllot> list;

        public String getCount() {
            return count;
        }

        public void setCount(String count) {
            this.count = count;
        }

        public List<StockAllot> getList() {
            return list;
        }

        public void setList(List<StockAllot> list) {
            this.list = list;
        }
    }

    /**
     * StockAllot is a summary row: unlike the detail reply, it has no warehouse ids, account, note
     * or fees.
     */
    public static class StockAllot implements Serializable {
        private String allot_id;
        private String order_no;
        /**
         * state and state_text are set separately; the text is never computed from the state here.
         */
        private String state;
        private String state_text;
        /**
         * These products are the nested StockAllot.Product type, not ProductBean, and carry a
         * single field.
         */
        private List<Product> products;
        /**
         * Totals are strings taken as set, not sums over the products.
         */
        private String total_package;
        private String total_weight;
        private String tdate;
        private String create_user_name;
        private String out_warehouse_name;
        private String in_warehouse_name;

        public String getAllot_id() {
            return allot_id;
        }

        public void setAllot_id(String allot_id) {
            this.allot_id = allot_id;
        }

        public String getOrder_no() {
            return order_no;
        }

        public void setOrder_no(String order_no) {
            this.order_no = order_no;
        }

        public String getState() {
            return state;
        }

        public void setState(String state) {
            this.state = state;
        }

        public String getState_text() {
            return state_text;
        }

        public void setState_text(String state_text) {
            this.state_text = state_text;
        }

        /**
         * Hands back the stored list itself, so edits by the caller change this row.
         */
        public List<Product> getProducts() {
            return products;
        }

        public void setProducts(List<Product> products) {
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

        public String getTdate() {
            return tdate;
        }

        public void setTdate(String tdate) {
            this.tdate = tdate;
        }

        public String getCreate_user_name() {
            return create_user_name;
        }

        public void setCreate_user_name(String create_user_name) {
            this.create_user_name = create_user_name;
        }

        public String getOut_warehouse_name() {
            return out_warehouse_name;
        }

        public void setOut_warehouse_name(String out_warehouse_name) {
            this.out_warehouse_name = out_warehouse_name;
        }

        public String getIn_warehouse_name() {
            return in_warehouse_name;
        }

        public void setIn_warehouse_name(String in_warehouse_name) {
            this.in_warehouse_name = in_warehouse_name;
        }

        /**
         * Being static, a product can exist without any StockAllot instance; its only data is
         * define_name, which may be null.
         */
        public static class Product implements Serializable {
            private String define_name;

            public String getDefine_name() {
                return define_name;
            }

            public void setDefine_name(String define_name) {
                this.define_name = define_name;
            }
        }
    }
}
