package com.solsarex.saas.entity.buyer_easy_shop;

/**
 * loopj result of sending, confirming payment of or cancelling an order.
 */
public class OrderSendStatusChangeEntity {
    /**
     * Parsed from the response, then overwritten with the request's R.string id (order_send,
     * order_payed_order, order_cancel).
     */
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
