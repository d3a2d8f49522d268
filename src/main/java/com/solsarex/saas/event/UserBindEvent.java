/*
 * Wraps one bind request returned by the server. It holds a status code and message, and a Data
 * block naming the company, phone, role and shop, with a state string. All fields are strings with
 * plain accessors, and data stays null until set.
 */
package com.solsarex.saas.event;

import java.io.Serializable;

/**
 * A company's request to bind the user; state tells whether it is open, agreed or refused.
 */
public class UserBindEvent implements Serializable {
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
        /**
         * company_id and company_name are stored separately and copied as given. Nothing checks
         * that they match.
         */
        private String company_id;
        private String company_name;
        private String phone;
        private String role_name;
        private String shop_name;
        /**
         * state is text, not an enum, so an unknown value passes through unnoticed. Callers need
         * their own fallback, and should compare with a constant first, such as "1".equals(state),
         * so that null is handled.
         */
        private String state;

        public String getCompany_id() {
            return company_id;
        }

        public void setCompany_id(String company_id) {
            this.company_id = company_id;
        }

        public String getCompany_name() {
            return company_name;
        }

        public void setCompany_name(String company_name) {
            this.company_name = company_name;
        }

        public String getPhone() {
            return phone;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public String getRole_name() {
            return role_name;
        }

        public void setRole_name(String role_name) {
            this.role_name = role_name;
        }

        public String getShop_name() {
            return shop_name;
        }

        public void setShop_name(String shop_name) {
            this.shop_name = shop_name;
        }

        public String getState() {
            return state;
        }

        public void setState(String state) {
            this.state = state;
        }
    }
}
