/*
 * Holds an int code, a msg String and a nested DataBean with one shop product's details, including
 * a list of ImgUrlBean image entries. No constructors are declared, so instances start with code 0
 * and null msg and data, and are filled through setters. DataBean repeats the field names of
 * RequestEditGoodsEntity and adds mention_str, custom_product_id and stock_package_show, while its
 * images are objects instead of plain Strings.
 */
package com.solsarex.saas.entity.buyer_easy_shop;

import java.util.List;

public class ShelvesGoodsInfoEntity {

    /**
     * code defaults to 0 when never set; nothing here assigns meaning to any value.
     */
    private int code;
    private String msg;
    /**
     * data is null until setData is called, so callers must check it before reading product
     * fields.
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

    /**
     * Static nested class, so it can be created without an outer instance; all of its fields
     * except img_url are Strings and start null.
     */
    public static class DataBean {

        private String product_id;
        private String descript;
        private String shop_product_name;
        private String price;
        private String sort;
        private String starting_quantity;
        private String status;
        private String market_attr;
        private String is_recommend_index;
        private String mention_ids;
        /**
         * mention_str sits beside mention_ids as a separate field; neither is derived from the
         * other here.
         */
        private String mention_str;
        private String custom_product_id;
        private String stock_package_show;
        /**
         * Unlike BuyDetail's lists, this one has no initial value and stays null until setImg_url
         * runs.
         */
        private List<ImgUrlBean> img_url;

        /**
         * stock_package_show is returned exactly as stored, with no formatting applied.
         */
        public String getStock_package_show() {
            return stock_package_show;
        }

        public void setStock_package_show(String stock_package_show) {
            this.stock_package_show = stock_package_show;
        }

        public String getCustom_product_id() {
            return custom_product_id;
        }

        public void setCustom_product_id(String custom_product_id) {
            this.custom_product_id = custom_product_id;
        }

        public String getProduct_id() {
            return product_id;
        }

        public void setProduct_id(String product_id) {
            this.product_id = product_id;
        }

        public String getDescript() {
            return descript;
        }

        public void setDescript(String descript) {
            this.descript = descript;
        }

        public String getShop_product_name() {
            return shop_product_name;
        }

        public void setShop_product_name(String shop_product_name) {
            this.shop_product_name = shop_product_name;
        }

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public String getSort() {
            return sort;
        }

        public void setSort(String sort) {
            this.sort = sort;
        }

        public String getStarting_quantity() {
            return starting_quantity;
        }

        public void setStarting_quantity(String starting_quantity) {
            this.starting_quantity = starting_quantity;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public String getMarket_attr() {
            return market_attr;
        }

        public void setMarket_attr(String market_attr) {
            this.market_attr = market_attr;
        }

        public String getIs_recommend_index() {
            return is_recommend_index;
        }

        public void setIs_recommend_index(String is_recommend_index) {
            this.is_recommend_index = is_recommend_index;
        }

        /**
         * Returns the stored list or null; no copy or empty default is provided.
         */
        public List<ImgUrlBean> getImg_url() {
            return img_url;
        }

        public void setImg_url(List<ImgUrlBean> img_url) {
            this.img_url = img_url;
        }

        public String getMention_ids() {
            return mention_ids;
        }

        public void setMention_ids(String mention_ids) {
            this.mention_ids = mention_ids;
        }

        public String getMention_str() {
            return mention_str;
        }

        public void setMention_str(String mention_str) {
            this.mention_str = mention_str;
        }

        /**
         * Each image entry pairs img_url with img_url_address, two independent Strings with no
         * checks; the inner field shares the name img_url with the list that contains it.
         */
        public static class ImgUrlBean {
            private String img_url;
            private String img_url_address;

            public String getImg_url_address() {
                return img_url_address;
            }

            public void setImg_url_address(String img_url_address) {
                this.img_url_address = img_url_address;
            }

            public String getImg_url() {
                return img_url;
            }

            public void setImg_url(String img_url) {
                this.img_url = img_url;
            }
        }
    }
}
