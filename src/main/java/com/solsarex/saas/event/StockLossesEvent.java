/*
 * Models one page of the stock loss list: status fields and a Data block with a count and the
 * rows. Rows are StockLoss, an empty subclass of the entity class of the same name, so every field
 * of a row comes from that class. The getters and setters only store and return what they were
 * given.
 */
package com.solsarex.saas.event;

import java.io.Serializable;
import java.util.List;

public class StockLossesEvent implements Serializable {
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
         * count is text, so it needs parsing before it can drive paging or be compared with the
         * size of list.
         */
        private String count;
        private List<StockLoss> list;

        public String getCount() {
            return count;
        }

        public void setCount(String count) {
            this.count = count;
        }

        public List<StockLoss> getList() {
            return list;
        }

        public void setList(List<StockLoss> list) {
            this.list = list;
        }
    }

    /** A row of the list: the same loss order as the one the Retrofit list reads (entity.StockLoss). */
    public static class StockLoss extends com.solsarex.saas.entity.StockLoss implements Serializable {
    }
}
