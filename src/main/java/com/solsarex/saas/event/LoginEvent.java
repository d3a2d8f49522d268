/*
 * Carries the reply to a login: a code and message, then a Data block with the signed-in user's
 * session values and, for an account in several companies, the company list to choose from. Every
 * value but the list is text. So flags such as is_change_password are tested by string comparison,
 * and ids are kept exactly as given. Data is static nested and Serializable. The whole reply can
 * therefore go through Java serialization, provided EnterpriseEntity is Serializable as well.
 */
package com.solsarex.saas.event;

import com.solsarex.saas.entity.EnterpriseEntity;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Answer of login: the user's login data, and the companies to choose from when there are several.
 */
public class LoginEvent implements Serializable {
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

    /**
     * Static nested, so it can be built and serialized without an outer LoginEvent.
     */
    public static class Data implements Serializable {
        private String auth;
        /**
         * Text flag rather than a boolean, so compare it with a literal's equals, which also copes
         * with null.
         */
        private String is_change_password;
        /**
         * Each id here (role, company, user, shop, market) comes with its name in a separate
         * field. Nothing ties the two together, so set both together.
         */
        private String role_id;
        private String name;
        private String company_id;
        private String company_name;
        private String phone;
        private String company_face;
        private String push_account;
        private String user_id;
        private String role_name;
        private String shop_id;
        private String shop_name;
        private String market_id;
        private String market_name;
        private String extend_type;
        /**
         * Declared as ArrayList, not List, so setCompany_list accepts only an ArrayList; it is
         * null until set.
         */
        private ArrayList<EnterpriseEntity> company_list;

        public String getAuth() {
            return auth;
        }

        public void setAuth(String auth) {
            this.auth = auth;
        }

        public String getIs_change_password() {
            return is_change_password;
        }

        public void setIs_change_password(String is_change_password) {
            this.is_change_password = is_change_password;
        }

        public String getRole_id() {
            return role_id;
        }

        public void setRole_id(String role_id) {
            this.role_id = role_id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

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

        public String getCompany_face() {
            return company_face;
        }

        public void setCompany_face(String company_face) {
            this.company_face = company_face;
        }

        public String getPush_account() {
            return push_account;
        }

        public void setPush_account(String push_account) {
            this.push_account = push_account;
        }

        public String getUser_id() {
            return user_id;
        }

        public void setUser_id(String user_id) {
            this.user_id = user_id;
        }

        public String getRole_name() {
            return role_name;
        }

        public void setRole_name(String role_name) {
            this.role_name = role_name;
        }

        public String getShop_id() {
            return shop_id;
        }

        public void setShop_id(String shop_id) {
            this.shop_id = shop_id;
        }

        public String getShop_name() {
            return shop_name;
        }

        public void setShop_name(String shop_name) {
            this.shop_name = shop_name;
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

        public String getExtend_type() {
            return extend_type;
        }

        public void setExtend_type(String extend_type) {
            this.extend_type = extend_type;
        }

        /**
         * Returns the list itself, not a copy, so a caller that removes entries changes this
         * object.
         */
        public ArrayList<EnterpriseEntity> getCompany_list() {
            return company_list;
        }

        public void setCompany_list(ArrayList<EnterpriseEntity> company_list) {
            this.company_list = company_list;
        }
    }
}
