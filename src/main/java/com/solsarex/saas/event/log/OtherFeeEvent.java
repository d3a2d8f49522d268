/*
 * Holds the other fees of an order: a code and msg envelope around Data, which pairs a list of
 * OtherFee rows with a total given as text. The request parameters that produced the response can
 * also be attached to it.
 */
package com.solsarex.saas.event.log;

import com.loopj.android.http.RequestParams;
import java.io.Serializable;
import java.util.List;

/**
 * The other fees of an order and their total.
 */
public class OtherFeeEvent implements Serializable {
    private int code;
    private String msg;
    /**
     * transient keeps RequestParams out of Java serialization, so after the object is serialized
     * and restored this field is null.
     */
    private transient RequestParams requestParams;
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

    public RequestParams getRequestParams() {
        return requestParams;
    }

    public void setRequestParams(RequestParams requestParams) {
        this.requestParams = requestParams;
    }

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public static class Data implements Serializable {
        /**
         * Taken as delivered, not summed from list.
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
