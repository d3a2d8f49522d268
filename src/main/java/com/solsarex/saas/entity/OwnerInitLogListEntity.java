/*
 * Serializable holder for a list of OwnerInitLog items plus a count string that has no accessor
 * here.
 */
package com.solsarex.saas.entity;

import com.solsarex.saas.event.owner.OwnerInitLog;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class OwnerInitLogListEntity implements Serializable {

    /**
     * Starts empty rather than null.
     */
    private List<OwnerInitLog> list = new ArrayList<>();
    private String count;

    public List<OwnerInitLog> getList() {
        return list;
    }

    public void setList(List<OwnerInitLog> list) {
        this.list = list;
    }

}
