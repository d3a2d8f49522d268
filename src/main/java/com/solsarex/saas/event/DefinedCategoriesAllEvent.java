/*
 * Carries the reply listing all product categories: a code and message plus the DefinedCat list,
 * which getData returns as the same list, not a copy.
 */
package com.solsarex.saas.event;

import java.io.Serializable;
import java.util.List;

/**
 * All product categories, for the category filters.
 */
public class DefinedCategoriesAllEvent implements Serializable {
    private int code;
    private String msg;
    /**
     * transient, so Java serialization drops it and a restored copy reads 0.
     */
    private transient int type;
    private List<DefinedCat> data;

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

    public List<DefinedCat> getData() {
        return data;
    }

    public void setData(List<DefinedCat> data) {
        this.data = data;
    }
}
