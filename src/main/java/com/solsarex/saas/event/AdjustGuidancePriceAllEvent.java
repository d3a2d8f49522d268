/*
 * Holds one page of the guide-price adjustment answer: code and msg give the result, and data
 * carries the weight_unit setting, a total count and the goods rows. Every price, weight and stock
 * figure in a row is a string, so any arithmetic needs parsing first. isSell splits rows into
 * consigned and own goods by agent_sell_id, and modify is a local flag that callers flip with
 * setModify. Gson maps the JSON key package onto packageX, and the transient type is never read
 * from the answer.
 */
package com.solsarex.saas.event;

import android.text.TextUtils;
import com.google.gson.annotations.SerializedName;
import java.io.Serializable;
import java.util.List;

/**
 * One page of goods whose guide (suggested) price can be adjusted; weight_unit 0 prices per
 * package, otherwise per weight.
 */
public class AdjustGuidancePriceAllEvent implements Serializable {
    private int code;
    private String msg;
    /**
     * Transient, so Java serialization and Gson's default settings both skip it; after parsing it
     * is 0 until setType gives it a value, and it is lost again if the event is serialized.
     */
    private transient int type;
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

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Static nested, so it can be built and parsed without an enclosing event; weight_unit is an
     * int, so a missing key parses as 0, which is the per-package case.
     */
    public static class DataBean implements Serializable {
        private int weight_unit;
        /**
         * The total as sent, kept apart from list; nothing here keeps it equal to list.size().
         */
        private String count;
        private List<ListBean> list;

        public int getWeight_unit() {
            return weight_unit;
        }

        public void setWeight_unit(int weight_unit) {
            this.weight_unit = weight_unit;
        }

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
         * modify marks a row whose price was changed on screen.
         */
        public static class ListBean implements Serializable {
            private String product_id;
            private String agent_sell_id;
            private String name;
            private String batch_number;
            private String owner_name;
            private String is_fixed;
            /**
             * package is a Java keyword, so the field is named packageX and this annotation binds
             * the JSON key package to it; without the annotation packageX stays null after
             * parsing.
             */
            @SerializedName("package")
            private String packageX;
            private String weight;
            private String stock_package_show;
            private String package_unit_name;
            private String weight_unit_name;
            private String cost_price;
            private String suggest_price;
            /**
             * Not tied to any price field: changing suggest_price through its setter leaves this
             * false until setModify(true) is called.
             */
            private boolean modify;

            /**
             * A row of consigned goods (it has an agent sell id) rather than own goods.
             */
            public boolean isSell() {
                // Only null, empty or exactly "0" counts as own goods: "0" gives false, "27" gives
                // true, and "00" or " " also give true because the test is an exact text match,
                // not a numeric one.
                return !TextUtils.isEmpty(agent_sell_id) && !"0".equals(agent_sell_id);
            }

            public String getProduct_id() {
                return product_id;
            }

            public void setProduct_id(String product_id) {
                this.product_id = product_id;
            }

            public String getAgent_sell_id() {
                return agent_sell_id;
            }

            public void setAgent_sell_id(String agent_sell_id) {
                this.agent_sell_id = agent_sell_id;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getBatch_number() {
                return batch_number;
            }

            public void setBatch_number(String batch_number) {
                this.batch_number = batch_number;
            }

            public String getOwner_name() {
                return owner_name;
            }

            public void setOwner_name(String owner_name) {
                this.owner_name = owner_name;
            }

            public String getIs_fixed() {
                return is_fixed;
            }

            public void setIs_fixed(String is_fixed) {
                this.is_fixed = is_fixed;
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

            public String getPackage_unit_name() {
                return package_unit_name;
            }

            public void setPackage_unit_name(String package_unit_name) {
                this.package_unit_name = package_unit_name;
            }

            public String getWeight_unit_name() {
                return weight_unit_name;
            }

            public void setWeight_unit_name(String weight_unit_name) {
                this.weight_unit_name = weight_unit_name;
            }

            public String getCost_price() {
                return cost_price;
            }

            public void setCost_price(String cost_price) {
                this.cost_price = cost_price;
            }

            public String getSuggest_price() {
                return suggest_price;
            }

            public void setSuggest_price(String suggest_price) {
                this.suggest_price = suggest_price;
            }

            public boolean isModify() {
                return modify;
            }

            public void setModify(boolean modify) {
                this.modify = modify;
            }
        }
    }
}
