package com.solsarex.saas.event;

import com.solsarex.saas.bean.PaymentTypeBean;
import java.io.Serializable;
import java.util.List;

public class PaymentTypesEvent implements Serializable {
    private int code;
    private String msg;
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

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public static class Data implements Serializable {
        private String count;
        private List<PaymentTypeBean> list;

        public String getCount() {
            return count;
        }

        public void setCount(String count) {
            this.count = count;
        }

        public List<PaymentTypeBean> getList() {
            return list;
        }

        public void setList(List<PaymentTypeBean> list) {
            this.list = list;
        }
    }
}
