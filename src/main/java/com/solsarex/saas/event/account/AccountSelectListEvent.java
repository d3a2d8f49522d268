/*
 * Wraps a response that carries the list of Account choices together with an int code and a
 * message.
 */
package com.solsarex.saas.event.account;

import java.io.Serializable;
import java.util.List;

/**
 * The accounts to choose from.
 */
public class AccountSelectListEvent implements Serializable {
    private int code;
    private String msg;
    /**
     * Marked transient, so Java serialization skips it and a deserialized copy has type 0; set it
     * again after deserializing if it is needed.
     */
    private transient int type;
    private List<Account> data;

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

    public List<Account> getData() {
        return data;
    }

    public void setData(List<Account> data) {
        this.data = data;
    }
}
