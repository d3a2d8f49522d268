/*
 * Wraps a server reply whose data is a list of id and name pairs, next to a status code and
 * message. type is an ordinary field here, not transient, so Java serialization keeps it along
 * with the rest.
 */
package com.solsarex.saas.event;

import java.io.Serializable;
import java.util.List;

public class SupplierOrderTypeListEvent implements Serializable {
    private int code;
    private String msg;
    private int type;
    /**
     * Stays null until set, so check it before iterating.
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

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * One entry with id and name as nullable strings.
     */
    public static class DataBean implements Serializable {
        private String id;
        private String name;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }
}
