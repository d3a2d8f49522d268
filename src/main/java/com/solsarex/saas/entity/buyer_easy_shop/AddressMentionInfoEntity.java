/*
 * Holds the response for one pick-up address: a numeric status code, a message and a nested data
 * block with the address's names, contact and region. The outer fields form an envelope around
 * DataBean, which carries the values themselves.
 */
package com.solsarex.saas.entity.buyer_easy_shop;

/**
 * loopj result of mention_info: one pick-up address (自提点) to edit.
 */
public class AddressMentionInfoEntity {
    /**
     * The code is 0 and data is null until set, so check data before reading any DataBean field.
     */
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
         * mention_name and name are separate values, and nothing here ties one to the other.
         */
        private String mention_name;
        private String name;
        private String charge_man;
        private String phone;
        /**
         * Each region level is held as an id field and a separate name field; updating one of a
         * pair without the other leaves them out of step.
         */
        private String province_id;
        private String province_name;
        private String city_id;
        private String city_name;
        private String town_id;
        private String town_name;

        public String getMention_name() {
            return mention_name;
        }

        public void setMention_name(String mention_name) {
            this.mention_name = mention_name;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getCharge_man() {
            return charge_man;
        }

        public void setCharge_man(String charge_man) {
            this.charge_man = charge_man;
        }

        public String getPhone() {
            return phone;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public String getProvince_id() {
            return province_id;
        }

        public void setProvince_id(String province_id) {
            this.province_id = province_id;
        }

        public String getProvince_name() {
            return province_name;
        }

        public void setProvince_name(String province_name) {
            this.province_name = province_name;
        }

        public String getCity_id() {
            return city_id;
        }

        public void setCity_id(String city_id) {
            this.city_id = city_id;
        }

        public String getCity_name() {
            return city_name;
        }

        public void setCity_name(String city_name) {
            this.city_name = city_name;
        }

        public String getTown_id() {
            return town_id;
        }

        public void setTown_id(String town_id) {
            this.town_id = town_id;
        }

        public String getTown_name() {
            return town_name;
        }

        public void setTown_name(String town_name) {
            this.town_name = town_name;
        }
    }
}
