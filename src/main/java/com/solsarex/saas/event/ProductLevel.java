/*
 * Holds a response made of a status code, a message and a list of levels, each level being an id
 * and a name. Getters and setters only store and return references, so nothing is checked or
 * copied.
 */
package com.solsarex.saas.event;

import java.io.Serializable;
import java.util.List;

/**
 * The product levels to choose from.
 */
public class ProductLevel implements Serializable {
    private int code;
    private String msg;
    private List<Level> data;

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

    public List<Level> getData() {
        return data;
    }

    public void setData(List<Level> data) {
        this.data = data;
    }

    /**
     * Serializable as well, because serializing a ProductLevel also writes each element of data,
     * and an element that is not serializable would throw NotSerializableException.
     */
    public static class Level implements Serializable {
        private String level_id;
        private String name;

        public String getLevel_id() {
            return level_id;
        }

        public void setLevel_id(String level_id) {
            this.level_id = level_id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }
}
