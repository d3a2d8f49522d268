/*
 * Holds one response: a status code, a message and the list of ServiceBean entries that make up
 * the packages on offer. All three are set and read through plain accessors with no checks.
 */
package com.solsarex.saas.event.pay;

import com.solsarex.saas.bean.ServiceBean;
import java.io.Serializable;
import java.util.List;

/**
 * The service packages that can be bought.
 */
public class ServiceListEvent implements Serializable {
    private int code;
    private String msg;
    /**
     * Null until setData is called. The list reference is stored and returned as given, not
     * copied.
     */
    private List<ServiceBean> data;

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

    public List<ServiceBean> getData() {
        return data;
    }

    public void setData(List<ServiceBean> data) {
        this.data = data;
    }
}
