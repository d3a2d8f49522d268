/*
 * Serializable holder for a list of CustomInitLog items and a count string.
 */
package com.solsarex.saas.entity;

import com.solsarex.saas.event.custom.CustomInitLog;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CustomInitLogListEntity implements Serializable {

    /**
     * Starts empty, so getList returns non-null until setList is given null.
     */
    private List<CustomInitLog> list = new ArrayList<>();
    private String count;

    public List<CustomInitLog> getList() {
        return list;
    }

    public void setList(List<CustomInitLog> list) {
        this.list = list;
    }

}
