/*
 * Serializable wrapper for a list of SupplierInitLog entries; the list starts as an empty
 * ArrayList, and setList replaces it with the caller's own reference.
 */
package com.solsarex.saas.entity;

import com.solsarex.saas.event.supplier.SupplierInitLog;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class SupplierInitLogListEntity implements Serializable{
    private String count;
    private List<SupplierInitLog> list = new ArrayList<>();

    public List<SupplierInitLog> getList() {
        return list;
    }

    public void setList(List<SupplierInitLog> list) {
        this.list = list;
    }
}
