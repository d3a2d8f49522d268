package com.solsarex.saas.entity.buyer_easy_shop;

/**
 * loopj result of moving a shop ad on or off line, or deleting it.
 */
public class ChangeAdEntity {
    private int code;
    private String msg;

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
}
