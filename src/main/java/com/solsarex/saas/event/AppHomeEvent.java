/*
 * Carries the home page answer: code and msg give the result, and data is a list of app id
 * strings, left null when the answer has none, so callers check it before looping.
 */
package com.solsarex.saas.event;

import java.io.Serializable;
import java.util.List;

/**
 * data holds the app ids shown on the home page.
 */
public class AppHomeEvent implements Serializable {
    private int code;
    private String msg;
    private List<String> data;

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

    public List<String> getData() {
        return data;
    }

    public void setData(List<String> data) {
        this.data = data;
    }
}
