/*
 * Holds one response: a status code, a message and a nested Data with the details of one service
 * subscription. Those details are its ids, end of validity, the over_days and over_month counts,
 * type, level and two prices. The outer object and Data are plain holders filled through setters,
 * with no checks. A field read before it is set gives 0 for numbers and null for everything else.
 * Both classes implement Serializable, so the whole response can be written through Java
 * serialization.
 */
package com.solsarex.saas.event.pay;

import java.io.Serializable;

/**
 * The company's current service.
 */
public class ServiceEvent implements Serializable {
    /**
     * Stays 0 until setCode is called. The class gives no meaning to any value.
     */
    private int code;
    private String msg;
    /**
     * Null until setData is called, so readers must check it before reading any service field.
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

    /**
     * Must stay Serializable. Java serialization of ServiceEvent also writes this field and would
     * throw NotSerializableException if Data were not serializable.
     */
    public static class Data implements Serializable {
        private String service_id;
        private String service_user_number;
        private String user_number;
        /**
         * Kept as text and never parsed here, so any date comparison is left to the reader.
         */
        private String valid_end_time;
        private int over_days;
        private int over_month;
        private String type;
        /**
         * service_price is a string while client_price is a float. Comparing or adding the two
         * needs one of them converted first.
         */
        private String service_price;
        private float client_price;
        private String level;

        public String getService_id() {
            return service_id;
        }

        public void setService_id(String service_id) {
            this.service_id = service_id;
        }

        public String getService_user_number() {
            return service_user_number;
        }

        public void setService_user_number(String service_user_number) {
            this.service_user_number = service_user_number;
        }

        public String getUser_number() {
            return user_number;
        }

        public void setUser_number(String user_number) {
            this.user_number = user_number;
        }

        public String getValid_end_time() {
            return valid_end_time;
        }

        public void setValid_end_time(String valid_end_time) {
            this.valid_end_time = valid_end_time;
        }

        public int getOver_days() {
            return over_days;
        }

        public void setOver_days(int over_days) {
            this.over_days = over_days;
        }

        public int getOver_month() {
            return over_month;
        }

        public void setOver_month(int over_month) {
            this.over_month = over_month;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getService_price() {
            return service_price;
        }

        public void setService_price(String service_price) {
            this.service_price = service_price;
        }

        public float getClient_price() {
            return client_price;
        }

        public void setClient_price(float client_price) {
            this.client_price = client_price;
        }

        public String getLevel() {
            return level;
        }

        public void setLevel(String level) {
            this.level = level;
        }
    }
}
