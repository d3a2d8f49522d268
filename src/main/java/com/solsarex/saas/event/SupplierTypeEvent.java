/*
 * Models a reply of supplier categories nested two levels deep. data holds a DataBean, and its
 * list holds ListBean entries, each with a cat_id and a name. Reaching an entry takes
 * getData().getList().get(i), and either level can be null, so each needs a check.
 */
package com.solsarex.saas.event;

import java.io.Serializable;
import java.util.List;

/**
 * Supplier categories.
 */
public class SupplierTypeEvent implements Serializable {
    private int code;
    private String msg;
    /**
     * Transient, so Java serialization drops it and it reads 0 afterwards. Set it again after
     * reading a serialized copy.
     */
    private transient int type;
    private DataBean data;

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

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean implements Serializable {
        private List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }

        public void setList(List<ListBean> list) {
            this.list = list;
        }

        /**
         * Both fields are nullable strings, copied as given.
         */
        public static class ListBean implements Serializable {
            private String cat_id;
            private String name;

            public String getCat_id() {
                return cat_id;
            }

            public void setCat_id(String cat_id) {
                this.cat_id = cat_id;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }
        }
    }
}
