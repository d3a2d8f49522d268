/*
 * Wraps the ids found for a located address: a status code, a message and a DataBean with only the
 * province, city and town ids, no names.
 */
package com.solsarex.saas.entity.buyer_easy_shop;

/**
 * loopj result of get_area_id_by_name: the province, city and town ids of a located address.
 */
public class AreaIdByNameEntity {
    private int code;
    private String msg;
    /**
     * Null until set, so check it before reading the ids.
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
         * Only ids are held, all as Strings; unlike AddressMentionInfoEntity.DataBean, there are
         * no name fields beside them.
         */
        private String province_id;
        private String city_id;
        private String town_id;

        public String getProvince_id() {
            return province_id;
        }

        public void setProvince_id(String province_id) {
            this.province_id = province_id;
        }

        public String getCity_id() {
            return city_id;
        }

        public void setCity_id(String city_id) {
            this.city_id = city_id;
        }

        public String getTown_id() {
            return town_id;
        }

        public void setTown_id(String town_id) {
            this.town_id = town_id;
        }
    }
}
