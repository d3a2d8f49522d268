/*
 * A plain holder for one reply. code and msg carry the outcome, type lets a receiver tell which
 * request the event answers, and data holds the saved result.
 */
package com.solsarex.saas.module.log.agent;

/**
 * Reply of 保存结算 (AgentSellController.saveSettled), posted by AgentSellBusiness with the
 * request's resource id as its type.
 */
public class SaveSettledResultEvent {

    private int code;
    private String msg;
    /**
     * This is an Integer rather than an int, so an event posted without a type reads as null.
     */
    private Integer type;
    private SaveSettledResult data;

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

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public SaveSettledResult getData() {
        return data;
    }

    public void setData(SaveSettledResult data) {
        this.data = data;
    }
}
