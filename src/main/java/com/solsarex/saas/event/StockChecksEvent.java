/*
 * Holds one response page of stock checks: a status code and message, then a Data block with a
 * count and the rows as StockCheck objects. Every field has a plain getter and setter, so the tree
 * is read back exactly as it was filled, with no checks or derived values. The transient type is
 * the one value kept outside the serialized form.
 */
package com.solsarex.saas.event;

import java.io.Serializable;
import java.util.List;

/**
 * One page of stock checks.
 */
public class StockChecksEvent implements Serializable {
    private int code;
    private String msg;
    /**
     * Marked transient, so Java serialization skips it and it reads back as 0 after
     * deserialization; a reader that needs it must set it again with setType.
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
        /**
         * Kept as text rather than a number, so it has to be parsed before any arithmetic or any
         * comparison with the size of list.
         */
        private String count;
        private List<StockCheck> list;

        public String getCount() {
            return count;
        }

        public void setCount(String count) {
            this.count = count;
        }

        public List<StockCheck> getList() {
            return list;
        }

        public void setList(List<StockCheck> list) {
            this.list = list;
        }
    }

    public static class StockCheck implements Serializable {
        /**
         * Every column of a row is text, including check_id, state and create_time, so sorting or
         * filtering by them compares strings unless they are parsed first.
         */
        private String check_id;
        private String order_no;
        private String state;
        private String warehouse_name;
        private String check_user_name;
        private String create_time;

        public String getCheck_id() {
            return check_id;
        }

        public void setCheck_id(String check_id) {
            this.check_id = check_id;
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

        public String getWarehouse_name() {
            return warehouse_name;
        }

        public void setWarehouse_name(String warehouse_name) {
            this.warehouse_name = warehouse_name;
        }

        public String getCheck_user_name() {
            return check_user_name;
        }

        public void setCheck_user_name(String check_user_name) {
            this.check_user_name = check_user_name;
        }

        public String getCreate_time() {
            return create_time;
        }

        public void setCreate_time(String create_time) {
            this.create_time = create_time;
        }
    }
}
