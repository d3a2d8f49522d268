/*
 * Wraps a reply with a status code, message and a Data block holding only a phone string. Both
 * data and phone can be null, so reading the phone needs a check at each level.
 */
package com.solsarex.saas.event;

import java.io.Serializable;

/**
 * The logged-in user's data.
 */
public class UserDataEvent implements Serializable {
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
        private String phone;

        public String getPhone() {
            return phone;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }
    }
}
