package com.solsarex.saas.module.log.agent;

/**
 * Reply of 设置结算金额 for an outsourced sale or a conversion
 * (AgentSellController.setClientSettleAmount / setConversionSettleAmount), posted by
 * AgentSellBusiness.
 */
public class SetSettledResultEvent {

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
