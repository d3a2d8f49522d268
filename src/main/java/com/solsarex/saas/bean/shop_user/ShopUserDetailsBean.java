/*
 * Models the details of one store user in the code, msg, data reply shape. Data holds the user
 * name, phone, a boolean flag, customer name, two amounts as text, creation time and a list of
 * address strings. Every class is Serializable, so the details can be handed on whole as long as
 * the address list object is serializable too.
 */
package com.solsarex.saas.bean.shop_user;

import java.io.Serializable;
import java.util.List;

/**
 * Details of a store user (shop_user_details).
 */
public class ShopUserDetailsBean implements Serializable {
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
        private String user_name;
        private String phone;
        /**
         * The field itself is named isAemsUser, so a field-name parser such as Gson reads the key
         * isAemsUser, while bean introspection sees the accessors isAemsUser and setAemsUser as a
         * property called aemsUser.
         */
        private boolean isAemsUser;
        private String custom_name;
        /**
         * risk_amount and paid_amount are text, so comparing them, for example paid against risk,
         * needs parsing first, and null or non-numeric text throws in the parser.
         */
        private String risk_amount;
        private String paid_amount;
        private String create_time;
        /**
         * Each address is one string, and the list is null until set, so a caller must check for
         * null before iterating.
         */
        private List<String> address;

        public String getUser_name() {
            return user_name;
        }

        public void setUser_name(String user_name) {
            this.user_name = user_name;
        }

        public String getPhone() {
            return phone;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public boolean isAemsUser() {
            return isAemsUser;
        }

        /**
         * Takes its argument under the field's name and assigns it through this, so the parameter
         * does not shadow a write to the wrong variable.
         */
        public void setAemsUser(boolean isAemsUser) {
            this.isAemsUser = isAemsUser;
        }

        public String getCustom_name() {
            return custom_name;
        }

        public void setCustom_name(String custom_name) {
            this.custom_name = custom_name;
        }

        public String getRisk_amount() {
            return risk_amount;
        }

        public void setRisk_amount(String risk_amount) {
            this.risk_amount = risk_amount;
        }

        public String getPaid_amount() {
            return paid_amount;
        }

        public void setPaid_amount(String paid_amount) {
            this.paid_amount = paid_amount;
        }

        public String getCreate_time() {
            return create_time;
        }

        public void setCreate_time(String create_time) {
            this.create_time = create_time;
        }

        public List<String> getAddress() {
            return address;
        }

        public void setAddress(List<String> address) {
            this.address = address;
        }
    }
}
