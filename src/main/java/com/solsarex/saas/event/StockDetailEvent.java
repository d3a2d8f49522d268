/*
 * Models the response for one product's stock: status fields, a Data block with the product's name
 * and totals, and a list of Stock rows, one per warehouse. Gson maps each snake_case field by its
 * own name, except package_, which is renamed by annotation. The totals in Data and the package
 * and weight of each row are all kept as text, and the getters and setters only store and return
 * them.
 */
package com.solsarex.saas.event;

import com.google.gson.annotations.SerializedName;
import java.io.Serializable;
import java.util.List;

/**
 * Stock of one product per warehouse, with the consigned sells of each.
 */
public class StockDetailEvent implements Serializable {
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
         * is_fixed is a flag held as text, so it is tested by string comparison rather than as a
         * boolean.
         */
        private String is_fixed;
        private String product_name;
        /**
         * total_stock and total_weight arrive with the data; nothing here sums the rows of
         * stock_list, so they are not recomputed when that list changes.
         */
        private String total_stock;
        private String total_weight;
        private List<Stock> stock_list;

        public String getIs_fixed() {
            return is_fixed;
        }

        public void setIs_fixed(String is_fixed) {
            this.is_fixed = is_fixed;
        }

        public String getProduct_name() {
            return product_name;
        }

        public void setProduct_name(String product_name) {
            this.product_name = product_name;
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

        public List<Stock> getStock_list() {
            return stock_list;
        }

        public void setStock_list(List<Stock> stock_list) {
            this.stock_list = stock_list;
        }
    }

    public static class Stock implements Serializable {
        private String warehouse_name;
        /**
         * package is a reserved word in Java and cannot name a field, so the annotation binds the
         * JSON key package to package_; the field can be renamed freely as long as the annotation
         * stays.
         */
        @SerializedName("package")
        private String package_;
        private String weight;
        /**
         * Declared as a list of Object, so Gson builds each element from its generic maps, lists,
         * strings or numbers; readers have to cast the elements before using them.
         */
        private List<Object> sell_list;

        public String getWarehouse_name() {
            return warehouse_name;
        }

        public void setWarehouse_name(String warehouse_name) {
            this.warehouse_name = warehouse_name;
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

        public List<Object> getSell_list() {
            return sell_list;
        }

        public void setSell_list(List<Object> sell_list) {
            this.sell_list = sell_list;
        }
    }
}
