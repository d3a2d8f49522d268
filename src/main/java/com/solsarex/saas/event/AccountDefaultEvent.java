/*
 * Wraps a code, a msg, a type and an Account from the event.account package, not the wallet
 * Account, through plain accessors; code and type default to 0 and data to null.
 */
package com.solsarex.saas.event;

import com.solsarex.saas.event.account.Account;
import java.io.Serializable;

public class AccountDefaultEvent implements Serializable {
    private int code;
    private String msg;
    private int type;
    private Account data;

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

    public Account getData() {
        return data;
    }

    public void setData(Account data) {
        this.data = data;
    }
}
