/*
 * Models one page of a product list: a status code and a message wrap a Data object, which holds a
 * count as text and the list of products. Each Product is a flat set of text fields, read and
 * written by name. ProductsEvent, Data and Product all implement Serializable, so the whole page
 * can be written with Java serialization.
 */
package com.solsarex.saas.event;

import com.google.gson.annotations.SerializedName;
import java.io.Serializable;
import java.util.List;

/**
 * One page of products.
 */
public class ProductsEvent implements Serializable {
    private int code;
    private String msg;
    /**
     * Null when no data object was set, so code that reads getData().getList() must check both
     * levels.
     */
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
         * Stored as text. Integer.parseInt(count) gives the number and throws
         * NumberFormatException when count is null or not a whole number.
         */
        private String count;
        private List<Product> list;

        public String getCount() {
            return count;
        }

        public void setCount(String count) {
            this.count = count;
        }

        public List<Product> getList() {
            return list;
        }

        public void setList(List<Product> list) {
            this.list = list;
        }

        /**
         * Static nested, so a Product needs no enclosing Data or ProductsEvent and can be built
         * and passed on by itself.
         */
        public static class Product implements Serializable {
            private String product_id;
            private String name;
            private String sku;
            private String is_fixed;
            private String img_url;
            @SerializedName("package")
            private String package_;
            private String weight;
            private String stock_package_show;
            private String status;

            public String getProduct_id() {
                return product_id;
            }

            public void setProduct_id(String product_id) {
                this.product_id = product_id;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getSku() {
                return sku;
            }

            public void setSku(String sku) {
                this.sku = sku;
            }

            public String getIs_fixed() {
                return is_fixed;
            }

            public void setIs_fixed(String is_fixed) {
                this.is_fixed = is_fixed;
            }

            public String getImg_url() {
                return img_url;
            }

            public void setImg_url(String img_url) {
                this.img_url = img_url;
            }

            /**
             * The accessors keep the trailing underscore, so callers use getPackage_ while the
             * JSON key stays "package".
             */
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

            public String getStock_package_show() {
                return stock_package_show;
            }

            public void setStock_package_show(String stock_package_show) {
                this.stock_package_show = stock_package_show;
            }

            public String getStatus() {
                return status;
            }

            public void setStatus(String status) {
                this.status = status;
            }
        }
    }
}
