/*
 * Models one page of the stock list along with its totals: status fields, then a Data block with
 * the count, the money, stock, weight and low-stock figures, and the rows as Stock2. Two transient
 * fields sit beside the payload: type, and the RequestParams of the request that produced this
 * page. The getters and setters only store and return values.
 */
package com.solsarex.saas.event;

import com.loopj.android.http.RequestParams;
import java.io.Serializable;
import java.util.List;

/**
 * One page of stock (own, consigned, or for sale) with the totals; requestParams holds the page
 * that was asked for (start).
 */
public class StocksEvent implements Serializable {
    private int code;
    private String msg;
    /**
     * Both transient fields are left out of Java serialization, so after the event is deserialized
     * type reads 0 and requestParams reads null; they must be set again before anything relies on
     * them.
     */
    private transient int type;
    private transient RequestParams requestParams;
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

    public RequestParams getRequestParams() {
        return requestParams;
    }

    public void setRequestParams(RequestParams requestParams) {
        this.requestParams = requestParams;
    }

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public static class Data implements Serializable {
        private String count;
        /**
         * The totals are strings that arrive with the page and are not computed from list here, so
         * changing list leaves them as they were.
         */
        private String total_money;
        private String total_stock;
        private String total_weight;
        /**
         * low_stock is text, like the totals, and needs parsing before any comparison.
         */
        private String low_stock;
        /**
         * The rows are held as given, with no ordering applied by this class.
         */
        private List<Stock2> list;

        public String getCount() {
            return count;
        }

        public void setCount(String count) {
            this.count = count;
        }

        public String getTotal_money() {
            return total_money;
        }

        public void setTotal_money(String total_money) {
            this.total_money = total_money;
        }

        public String getTotal_stock() {
            return total_stock;
        }

        public void setTotal_stock(String total_stock) {
            this.total_stock = total_stock;
        }

        public String getTotal_weight() {
            return total_weight;
        }

        public void setTotal_weight(String total_weight) {
            this.total_weight = total_weight;
        }

        public String getLow_stock() {
            return low_stock;
        }

        public void setLow_stock(String low_stock) {
            this.low_stock = low_stock;
        }

        public List<Stock2> getList() {
            return list;
        }

        public void setList(List<Stock2> list) {
            this.list = list;
        }
    }
}
