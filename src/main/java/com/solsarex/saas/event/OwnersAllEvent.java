package com.solsarex.saas.event;

import java.io.Serializable;
import java.util.List;

/**
 * The owners to filter by, with their counts.
 */
public class OwnersAllEvent implements Serializable {
    private int code;
    private String msg;
    private List<Owner> data;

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

    public List<Owner> getData() {
        return data;
    }

    public void setData(List<Owner> data) {
        this.data = data;
    }

    public static class Owner implements Serializable {
        private String owner_id;
        private String name;
        private String count;
        private String owner_type;
        private String total_batch;
        private String sell_amount;
        private String settled_amount;

        public String getOwner_id() {
            return owner_id;
        }

        public void setOwner_id(String owner_id) {
            this.owner_id = owner_id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getCount() {
            return count;
        }

        public void setCount(String count) {
            this.count = count;
        }

        public String getOwner_type() {
            return owner_type;
        }

        public void setOwner_type(String owner_type) {
            this.owner_type = owner_type;
        }

        public String getTotal_batch() {
            return total_batch;
        }

        public void setTotal_batch(String total_batch) {
            this.total_batch = total_batch;
        }

        public String getSell_amount() {
            return sell_amount;
        }

        public void setSell_amount(String sell_amount) {
            this.sell_amount = sell_amount;
        }

        public String getSettled_amount() {
            return settled_amount;
        }

        public void setSettled_amount(String settled_amount) {
            this.settled_amount = settled_amount;
        }
    }
}
