/*
 * Carries a numeric code, a message and a list of Container objects through plain getters and
 * setters, each getter returning the stored field itself with no copy.
 */
package com.solsarex.saas.event;

import com.solsarex.saas.entity.Container;
import java.io.Serializable;
import java.util.List;

/**
 * The containers (consigned batches) to filter by.
 */
public class ContainersAllEvent implements Serializable {
    private int code;
    private String msg;
    /**
     * Marked transient, so Java serialization skips it and a deserialized instance reads 0 here
     * whatever was set before.
     */
    private transient int type;
    private List<Container> data;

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

    public List<Container> getData() {
        return data;
    }

    public void setData(List<Container> data) {
        this.data = data;
    }
}
