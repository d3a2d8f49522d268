/*
 * Wraps a reply of order detail rows: code and message, plus Data holding a String count and a
 * list of SellSummaryOrderDetailOrder. Unlike the shop and product summary events, it has no Total
 * block, so this reply carries no totals.
 */
package com.solsarex.saas.event.sellsummary;

import java.io.Serializable;
import java.util.List;

public class SellSummaryOrderDetailEvent implements Serializable {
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
         * count is kept as text and is not tied to list.size() anywhere in this class.
         */
        private String count;
        private List<SellSummaryOrderDetailOrder> list;

        public String getCount() {
            return count;
        }

        public void setCount(String count) {
            this.count = count;
        }

        public List<SellSummaryOrderDetailOrder> getList() {
            return list;
        }

        public void setList(List<SellSummaryOrderDetailOrder> list) {
            this.list = list;
        }
    }
}
