/*
 * Wraps a page of coupons in the code, msg, data reply shape, plus the echoed stauts string. The
 * nested CouponListResult carries the total count and the rows of the page.
 */
package com.solsarex.saas.bean.coupon;

import java.io.Serializable;
import java.util.List;

/**
 * stauts echoes the status the list was asked for, so each tab takes only its own answer.
 */
public class CouponListResultBean implements Serializable {
    private int code;
    private String msg;
    /**
     * The field is spelled stauts, and a name-matching parser such as Gson without annotations
     * needs the incoming key spelled the same way.
     */
    private String stauts;
    private CouponListResult data;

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

    public String getStauts() {
        return stauts;
    }

    public void setStauts(String stauts) {
        this.stauts = stauts;
    }

    public CouponListResult getData() {
        return data;
    }

    public void setData(CouponListResult data) {
        this.data = data;
    }

    public static class CouponListResult implements Serializable {
        /**
         * count is an int kept apart from list, so it need not equal list.size(). It reads 0 when
         * unset.
         */
        private int count;
        private List<CouponBean> list;

        public int getCount() {
            return count;
        }

        public void setCount(int count) {
            this.count = count;
        }

        public List<CouponBean> getList() {
            return list;
        }

        public void setList(List<CouponBean> list) {
            this.list = list;
        }
    }
}
