/*
 * Wraps a reply with a status code, message and a Data block holding a single token string. The
 * token sits one level down, so check that data is not null before calling getData().getToken().
 * Nothing here checks code before the token is read.
 */
package com.solsarex.saas.event;

import java.io.Serializable;

/**
 * Answer of the code checks of register and password reset: a token for the next step.
 */
public class TakonEvent implements Serializable {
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
        private String token;

        public String getToken() {
            return token;
        }

        public void setToken(String token) {
            this.token = token;
        }
    }
}
