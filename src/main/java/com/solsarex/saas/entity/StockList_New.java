/*
 * Wraps one stock list reply as code and message around a Data object that pairs a page of
 * Stock_New rows with the whole query's count and Total. The JSON fills code, msg and data by
 * field name. requestParams is never read from the JSON and has to be set by whoever posts the
 * reply. Nothing here parses the text totals or checks them against the rows.
 */
package com.solsarex.saas.entity;

import com.google.gson.annotations.SerializedName;
import com.loopj.android.http.RequestParams;
import java.util.List;

/**
 * Reply of a stock list request (loopj), posted on EventBus with type set to the request and the
 * request's params kept beside it (not part of the JSON): one page of stock rows, the number of
 * rows of the whole query and its totals.
 */
public class StockList_New {
    private int code;
    private String msg;
    /**
     * A primitive int, so it reads 0 until something sets it.
     */
    private int type;
    /**
     * transient makes both Gson and Java serialization skip this field, so it is null after
     * parsing until it is set by hand.
     */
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

    public static class Data {
        /**
         * Text, so parse it before comparing it with the number of rows in list.
         */
        private String count;
        private List<Stock_New> list;
        private Total total;

        public String getCount() {
            return count;
        }

        public void setCount(String count) {
            this.count = count;
        }

        public List<Stock_New> getList() {
            return list;
        }

        public void setList(List<Stock_New> list) {
            this.list = list;
        }

        public Total getTotal() {
            return total;
        }

        public void setTotal(Total total) {
            this.total = total;
        }
    }

    /**
     * A sibling static class rather than one nested in Data, although only Data refers to it.
     */
    public static class Total {
        private String product_count;
        @SerializedName("package")
        private String package_;
        private String weight;
        private String amount;

        public String getProduct_count() {
            return product_count;
        }

        public void setProduct_count(String product_count) {
            this.product_count = product_count;
        }

        public String getPackage_() {
            return package_;
        }

        public void setPackage_(String package_) {
            this.package_ = package_;
        }

        public String getWeight() {
            return weight;
        }

        public void setWeight(String weight) {
            this.weight = weight;
        }

        public String getAmount() {
            return amount;
        }

        public void setAmount(String amount) {
            this.amount = amount;
        }
    }
}
