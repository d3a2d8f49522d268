package com.solsarex.saas.bean.coupon;

import java.io.Serializable;

/**
 * Wraps a single coupon in the code, msg, data reply shape; data holds one CouponBean and is null
 * until set.
 */
public class CouponDetailsBean implements Serializable {
    private int code;
    private String msg;
    private CouponBean data;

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

    public CouponBean getData() {
        return data;
    }

    public void setData(CouponBean data) {
        this.data = data;
    }
}
