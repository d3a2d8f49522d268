/*
 * Unlike OtherFeeEvent, data is a list of Data blocks, each pairing OtherFee rows with their total
 * as text, and no request parameters are attached.
 */
package com.solsarex.saas.event.log;

import com.solsarex.saas.event.log.OtherFee;
import java.io.Serializable;
import java.util.List;

/**
 * One entry per agent log, in the order of the request: its other fees and their total.
 */
public class OtherFeeListEvent implements Serializable {
    private int code;
    private String msg;
    /**
     * Entries are matched to requested agent logs by position, so the list must not be sorted or
     * filtered before that match is made.
     */
    private List<Data> data;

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

    public List<Data> getData() {
        return data;
    }

    public void setData(List<Data> data) {
        this.data = data;
    }

    public static class Data implements Serializable {
        /**
         * Not derived from list here.
         */
        private String total_amount;
        private List<OtherFee> list;

        public String getTotal_amount() {
            return total_amount;
        }

        public void setTotal_amount(String total_amount) {
            this.total_amount = total_amount;
        }

        public List<OtherFee> getList() {
            return list;
        }

        public void setList(List<OtherFee> list) {
            this.list = list;
        }
    }
}
