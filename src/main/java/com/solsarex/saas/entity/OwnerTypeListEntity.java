/*
 * Serializable holder for a list of OwnerType items and a count string. The list starts empty, so
 * getList returns non-null until setList passes null.
 */
package com.solsarex.saas.entity;

import com.solsarex.saas.event.owner.OwnerType;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class OwnerTypeListEntity implements Serializable {

    private List<OwnerType> list = new ArrayList<>();
    private String count;

    public List<OwnerType> getList() {
        return list;
    }

    public void setList(List<OwnerType> list) {
        this.list = list;
    }
}
