/*
 * Carries the reply for one product category's detail: a code and message with a Data block
 * holding only the name and description.
 */
package com.solsarex.saas.event;

import java.io.Serializable;

/**
 * No category id is carried, so a caller that needs to know which category this is must keep the
 * id it asked with.
 */
public class DefinedCategoryDetailEvent implements Serializable {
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

    /**
     * Static nested, so it can be built without an enclosing event, unlike the inner Data of
     * DefinedCategoriesEvent.
     */
    public static class Data implements Serializable {
        private String name;
        private String description;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getDescription() {
            return description;
        }

        public void setDescription(String description) {
            this.description = description;
        }
    }
}
