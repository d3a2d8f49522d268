package com.solsarex.saas.event;

import com.solsarex.saas.event.owner.Owner;
import java.io.Serializable;
import java.util.List;

/**
 * One page of owners with the settlement summary.
 */
public class OwnersEvent implements Serializable {
    private int code;
    private String msg;
    private transient int type;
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

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public static class Data implements Serializable {
        private String count;
        private List<Owner> list;
        private Summary summary;

        public String getCount() {
            return count;
        }

        public void setCount(String count) {
            this.count = count;
        }

        public List<Owner> getList() {
            return list;
        }

        public void setList(List<Owner> list) {
            this.list = list;
        }

        public Summary getSummary() {
            return summary;
        }

        public void setSummary(Summary summary) {
            this.summary = summary;
        }
    }

    public static class Summary implements Serializable {
        private String total;
        private String settled;
        private String not_settled;

        public String getTotal() {
            return total;
        }

        public void setTotal(String total) {
            this.total = total;
        }

        public String getSettled() {
            return settled;
        }

        public void setSettled(String settled) {
            this.settled = settled;
        }

        public String getNot_settled() {
            return not_settled;
        }

        public void setNot_settled(String not_settled) {
            this.not_settled = not_settled;
        }
    }
}
