/*
 * Models the response with the stock figures for a product: status fields and a list of DataBean
 * entries. Gson maps each field by its own name, except packageValue, whose key is renamed by
 * annotation. Units reuse ProductBean.Unit, so the unit list takes whatever shape that class has.
 */
package com.solsarex.saas.event;

import com.solsarex.saas.bean.ProductBean;
import com.google.gson.annotations.SerializedName;
import java.io.Serializable;
import java.util.List;

/**
 * The current stock of the product being sold.
 */
public class StockUpdateEvent implements Serializable {
    private int code;
    private String msg;
    /**
     * data is a list here, not a single object as in StockDetailEvent or StocksEvent, so a reader
     * picks the entry it needs and has to cope with an empty or null list.
     */
    private List<DataBean> data;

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

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean implements Serializable {
        /**
         * package is a reserved word in Java, so the annotation binds the JSON key package to
         * packageValue.
         */
        @SerializedName("package")
        private String packageValue;
        /**
         * first_number and second_number are separate values held as text; this class neither
         * combines them nor relates them to weight.
         */
        private String first_number;
        private String second_number;
        private String weight;
        /**
         * suggest_price is text as received; nothing here formats or rounds it.
         */
        private String suggest_price;
        private List<ProductBean.Unit> unit_list;

        public String getPackageValue() {
            return packageValue;
        }

        public void setPackageValue(String packageValue) {
            this.packageValue = packageValue;
        }

        public String getFirst_number() {
            return first_number;
        }

        public void setFirst_number(String first_number) {
            this.first_number = first_number;
        }

        public String getSecond_number() {
            return second_number;
        }

        public void setSecond_number(String second_number) {
            this.second_number = second_number;
        }

        public String getWeight() {
            return weight;
        }

        public void setWeight(String weight) {
            this.weight = weight;
        }

        public String getSuggest_price() {
            return suggest_price;
        }

        public void setSuggest_price(String suggest_price) {
            this.suggest_price = suggest_price;
        }

        public List<ProductBean.Unit> getUnit_list() {
            return unit_list;
        }

        public void setUnit_list(List<ProductBean.Unit> unit_list) {
            this.unit_list = unit_list;
        }
    }
}
