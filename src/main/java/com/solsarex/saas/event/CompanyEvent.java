/*
 * Holds the user's company as a result object, with code and msg at the top and the company record
 * in Data. Each Data field is text with a getter and setter, has no check and is null until set;
 * code is an int and starts at 0.
 */
package com.solsarex.saas.event;

import java.io.Serializable;

/**
 * The user's company.
 */
public class CompanyEvent implements Serializable {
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
        private String company_id;
        private String name;
        /**
         * face and tel are stored as given, with no check of their form.
         */
        private String face;
        private String tel;
        /**
         * Area and market are each kept as an id and a name, and the pairs are independent, so
         * changing area_id alone leaves area_name naming the old area.
         */
        private String area_id;
        private String area_name;
        private String market_id;
        private String market_name;
        /**
         * address is free text, separate from the area and market fields; nothing here builds it
         * from them or keeps them in step.
         */
        private String address;

        public String getCompany_id() {
            return company_id;
        }

        public void setCompany_id(String company_id) {
            this.company_id = company_id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getFace() {
            return face;
        }

        public void setFace(String face) {
            this.face = face;
        }

        public String getTel() {
            return tel;
        }

        public void setTel(String tel) {
            this.tel = tel;
        }

        public String getArea_id() {
            return area_id;
        }

        public void setArea_id(String area_id) {
            this.area_id = area_id;
        }

        public String getArea_name() {
            return area_name;
        }

        public void setArea_name(String area_name) {
            this.area_name = area_name;
        }

        public String getMarket_id() {
            return market_id;
        }

        public void setMarket_id(String market_id) {
            this.market_id = market_id;
        }

        public String getMarket_name() {
            return market_name;
        }

        public void setMarket_name(String market_name) {
            this.market_name = market_name;
        }

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }
    }
}
