/*
 * Holds a reply listing owners: a status code, a message and a data list of DataBean entries, each
 * pairing an owner id with a display name. It is plain storage, with no checks in any setter.
 */
package com.solsarex.saas.event.buyer_easy_shop;

import java.io.Serializable;
import java.util.List;

/**
 * The owners to choose consigned batches from.
 */
public class OwnerListEntity implements Serializable {
    private int code;
    private String msg;
    /**
     * Null until set; a missing list and an empty one are different states that callers must tell
     * apart.
     */
    private List<DataBean> data;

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

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean implements Serializable {
        /**
         * Id kept as a String, not a number; comparisons between owners should compare the text.
         */
        private String owner_id;
        private String owner_name;

        public String getOwner_id() {
            return owner_id;
        }

        public void setOwner_id(String owner_id) {
            this.owner_id = owner_id;
        }

        public String getOwner_name() {
            return owner_name;
        }

        public void setOwner_name(String owner_name) {
            this.owner_name = owner_name;
        }
    }
}
