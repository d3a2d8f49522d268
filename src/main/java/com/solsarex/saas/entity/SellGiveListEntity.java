/*
 * Serializable wrapper around a list of SellGive items. The list starts as an empty ArrayList, so
 * getList returns null only after setList(null).
 */
package com.solsarex.saas.entity;

import com.solsarex.saas.event.SellGive;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class SellGiveListEntity implements Serializable{
    private String count;
    private List<SellGive> list = new ArrayList<>();

    public List<SellGive> getList() {
        return list;
    }

    public void setList(List<SellGive> list) {
        this.list = list;
    }
}
