/*
 * Carries a product sales ranking: a status code, a message and a DataBean with the period's start
 * and end dates and a list of rows, one per product. Each SellListBean row gives a product name
 * with its total packages and total weight, all as Strings.
 */
package com.solsarex.saas.entity.buyer_easy_shop;

import java.util.List;

/**
 * loopj result of the product analysis: the sales ranking of a period.
 */
public class BuyerEasyShopProductEntity {
    private int code;
    private String msg;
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
         * Dates are Strings as received; nothing here parses them or checks that start_date comes
         * before end_date.
         */
        private String start_date;
        private String end_date;
        /**
         * Null until set, and no default list is created, so a missing ranking gives a null list
         * rather than an empty one; check it before iterating.
         */
        private List<SellListBean> sell_list;

        public String getStart_date() {
            return start_date;
        }

        public void setStart_date(String start_date) {
            this.start_date = start_date;
        }

        public String getEnd_date() {
            return end_date;
        }

        public void setEnd_date(String end_date) {
            this.end_date = end_date;
        }

        public List<SellListBean> getSell_list() {
            return sell_list;
        }

        public void setSell_list(List<SellListBean> sell_list) {
            this.sell_list = sell_list;
        }

        /**
         * Rows hold no rank field, so their order in sell_list is the only ranking kept.
         */
        public static class SellListBean {
            private String product_name;
            private String total_package;
            private String total_weight;

            public String getProduct_name() {
                return product_name;
            }

            public void setProduct_name(String product_name) {
                this.product_name = product_name;
            }

            public String getTotal_package() {
                return total_package;
            }

            public void setTotal_package(String total_package) {
                this.total_package = total_package;
            }

            public String getTotal_weight() {
                return total_weight;
            }

            public void setTotal_weight(String total_weight) {
                this.total_weight = total_weight;
            }
        }
    }
}
