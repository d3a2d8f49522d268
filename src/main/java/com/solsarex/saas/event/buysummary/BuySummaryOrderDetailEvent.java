/*
 * Carries the reply for the purchase summary broken down by order: status code, message and a Data
 * body with the totals for the query, the page's BuySummaryOrderDetailOrder rows and the count as
 * text. Like the other summary events it only stores what it is given and leaves null checks to
 * callers.
 */
package com.solsarex.saas.event.buysummary;

import java.io.Serializable;
import java.util.List;

public class BuySummaryOrderDetailEvent implements Serializable {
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
         * Totals are set apart from the list; nothing here makes them equal the sum of the rows,
         * so they are shown as given.
         */
        private BuySummaryTotal total;
        private List<BuySummaryOrderDetailOrder> list;
        private String count;

        public BuySummaryTotal getTotal() {
            return total;
        }

        public void setTotal(BuySummaryTotal total) {
            this.total = total;
        }

        public List<BuySummaryOrderDetailOrder> getList() {
            return list;
        }

        public void setList(List<BuySummaryOrderDetailOrder> list) {
            this.list = list;
        }

        public String getCount() {
            return count;
        }

        public void setCount(String count) {
            this.count = count;
        }
    }
}
