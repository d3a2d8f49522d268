/*
 * Wraps a server reply carrying one owed amount in a Data block, next to a status code and
 * message. The amount is a String, so callers must parse it before any arithmetic. data can be
 * null, so getData().getOwed_amount() needs a null check first.
 */
package com.solsarex.saas.event;

import java.io.Serializable;

public class SupplierShopOweEvent implements Serializable {
    private int code;
    private String msg;
    /**
     * Not transient, so it survives Java serialization with the other fields.
     */
    private int type;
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

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public static class Data implements Serializable {
        private String owed_amount;

        public String getOwed_amount() {
            return owed_amount;
        }

        public void setOwed_amount(String owed_amount) {
            this.owed_amount = owed_amount;
        }
    }
}
