/*
 * Models a paged server reply: a status code and message, then a Data block with a Stat summary, a
 * list of Supplier rows and a count string. The nested classes are Serializable, so the whole
 * reply can be written as one graph.
 */
package com.solsarex.saas.event;

import java.io.Serializable;
import java.util.List;

/**
 * One page of suppliers with what is owed to them; type 1 is the ledger home, 2 the search.
 */
public class SupplierLogCoverList implements Serializable {
    private int code;
    private String msg;
    /**
     * Java serialization skips this transient field, so after deserialization it reads 0, which
     * matches neither 1 nor 2. Set it again before relying on it.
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
        private Stat stat;
        private List<Supplier> list;
        /**
         * count is a String, so parse it before doing any arithmetic with it. A null or
         * non-numeric value is kept as given.
         */
        private String count;

        public Stat getStat() {
            return stat;
        }

        public void setStat(Stat stat) {
            this.stat = stat;
        }

        public List<Supplier> getList() {
            return list;
        }

        public void setList(List<Supplier> list) {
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
     * Summary figures, all strings. total_count, topay_count and count_topay are separate fields
     * with no relation enforced between them.
     */
    public static class Stat implements Serializable {
        private String total_count;
        private String topay_count;
        private String amount_topay;
        private String count_topay;

        public String getTotal_count() {
            return total_count;
        }

        public void setTotal_count(String total_count) {
            this.total_count = total_count;
        }

        public String getTopay_count() {
            return topay_count;
        }

        public void setTopay_count(String topay_count) {
            this.topay_count = topay_count;
        }

        public String getAmount_topay() {
            return amount_topay;
        }

        public void setAmount_topay(String amount_topay) {
            this.amount_topay = amount_topay;
        }

        public String getCount_topay() {
            return count_topay;
        }

        public void setCount_topay(String count_topay) {
            this.count_topay = count_topay;
        }
    }
}
