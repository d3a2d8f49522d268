/*
 * Serializable wrapper for a list of StockSetting items; the list starts as an empty ArrayList, so
 * getList returns null only after setList(null).
 */
package com.solsarex.saas.entity;

import com.solsarex.saas.event.StockSetting;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class StockSettingListEntity implements Serializable{
    private String count;
    private List<StockSetting> list = new ArrayList<>();

    public List<StockSetting> getList() {
        return list;
    }

    public void setList(List<StockSetting> list) {
        this.list = list;
    }
}
