/*
 * Maps one page of shelved goods onto nested beans. The outer object holds code, msg and data, and
 * data holds a text count and the page's item list. Each item holds its ids, name, image, price,
 * stock and sales figures as Strings, plus a boolean tick flag alongside those server fields. Only
 * the item class is Serializable, so a single item can go through Java serialization while the
 * page and its wrapper are not.
 */
package com.solsarex.saas.entity.buyer_easy_shop;

import com.google.gson.annotations.SerializedName;
import java.io.Serializable;
import java.util.List;

/**
 * loopj result of a page of shelved goods.
 */
public class ShelvesGoodsEntity {
    private int code;
    private String msg;
    /**
     * Null when the reply lacks a data object, so test it before reaching for the list.
     */
    private DataBean data;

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

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        /**
         * The total is text, e.g. "40"; parse it before comparing it with the number of items
         * loaded so far.
         */
        private String count;
        private List<ListBean> list;

        public String getCount() {
            return count;
        }

        public void setCount(String count) {
            this.count = count;
        }

        public List<ListBean> getList() {
            return list;
        }

        public void setList(List<ListBean> list) {
            this.list = list;
        }

        /**
         * Implements Serializable without a serialVersionUID, so the JVM derives one from the
         * class shape, and any field change alters it.
         */
        public static class ListBean implements Serializable {
            private String product_id;
            private String sku;
            private String goods_name;
            private String img_url;
            private String is_fixed;
            private String price;
            /**
             * Status arrives as text. Compare it with equals, since == on Strings tests identity,
             * not content.
             */
            private String status;
            /**
             * The JSON key "package" is a Java keyword, so this annotation routes it into
             * packageX.
             */
            @SerializedName("package")
            private String packageX;
            private String weight;
            private String stock_package_show;
            private String sold_package;
            private String sold_weight;
            private String sold_amount;
            /** Ticked in batch management; local state, not sent by the server. */
            private boolean isCheck;

            /**
             * The isCheck field is not transient, so Java serialization keeps the tick with the
             * item, and a reply key named isCheck would also set it. Otherwise it starts false.
             */
            public boolean getIsCheck() {
                return isCheck;
            }

            /**
             * Changes only this item. The bean keeps no count of ticked items, so callers count
             * them by walking the list.
             */
            public void setIsCheck(boolean isCheck) {
                this.isCheck = isCheck;
            }

            public String getProduct_id() {
                return product_id;
            }

            public void setProduct_id(String product_id) {
                this.product_id = product_id;
            }

            public String getSku() {
                return sku;
            }

            public void setSku(String sku) {
                this.sku = sku;
            }

            public String getGoods_name() {
                return goods_name;
            }

            public void setGoods_name(String goods_name) {
                this.goods_name = goods_name;
            }

            public String getImg_url() {
                return img_url;
            }

            public void setImg_url(String img_url) {
                this.img_url = img_url;
            }

            public String getIs_fixed() {
                return is_fixed;
            }

            public void setIs_fixed(String is_fixed) {
                this.is_fixed = is_fixed;
            }

            public String getPrice() {
                return price;
            }

            public void setPrice(String price) {
                this.price = price;
            }

            public String getStatus() {
                return status;
            }

            public void setStatus(String status) {
                this.status = status;
            }

            public String getPackageX() {
                return packageX;
            }

            public void setPackageX(String packageX) {
                this.packageX = packageX;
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

            public String getSold_package() {
                return sold_package;
            }

            public void setSold_package(String sold_package) {
                this.sold_package = sold_package;
            }

            public String getSold_weight() {
                return sold_weight;
            }

            public void setSold_weight(String sold_weight) {
                this.sold_weight = sold_weight;
            }

            public String getSold_amount() {
                return sold_amount;
            }

            public void setSold_amount(String sold_amount) {
                this.sold_amount = sold_amount;
            }
        }
    }
}
