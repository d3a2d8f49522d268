package com.solsarex.saas.entity.buyer_easy_shop;

import java.util.List;

/**
 * loopj result of the province, city or town list.
 */
public class ServerAddressEntity {
    private int code;
    private String msg;
    /**
     * Which list this answer is (R.string.get_province_list / get_city_list / get_town_list); set
     * after parsing, not sent by the server.
     */
    private transient int type;
    private List<DataBean> data;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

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

    public static class DataBean {
        private String id;
        private String name;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }
}
