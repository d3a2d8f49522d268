/*
 * Carries the batch list answer: code and msg give the result, and data holds the Batch rows.
 */
package com.solsarex.saas.event;

import java.io.Serializable;
import java.util.List;

/**
 * The batches to filter by.
 */
public class BatchListEvent implements Serializable {
    private int code;
    private String msg;
    /**
     * Transient, so parsing and serialization skip it; it stays 0 until setType is called.
     */
    private transient int type;
    private List<Batch> data;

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

    public List<Batch> getData() {
        return data;
    }

    public void setData(List<Batch> data) {
        this.data = data;
    }
}
