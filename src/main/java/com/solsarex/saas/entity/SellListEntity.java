/*
 * Serializable page of sale records: a list of SellEntity items plus summary values for package,
 * weight, amount, received amount and number. All of them are held as strings, and this class does
 * no arithmetic on them. The getter returns, and the setter stores, the list reference itself, so
 * a caller's changes to the list show up in this object.
 */
package com.solsarex.saas.entity;

import java.io.Serializable;
import java.util.List;

public class SellListEntity implements Serializable {
    /**
     * Totals are text and have no initializer; callers must parse them before doing math and must
     * handle null when they were never set.
     */
    private String total_package,total_weight,total_amount,total_received_amount,number;
    private String count;
    private List<SellEntity> list;

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public List<SellEntity> getList() {
        return list;
    }

    public void setList(List<SellEntity> list) {
        this.list = list;
    }

    public String getTotal_package() {
        return total_package;
    }

    public void setTotal_package(String total_package) {
        this.total_package = total_package;
    }

    public String getTotal_weight() {
        return total_weight;
    }

    public void setTotal_weight(String total_weight) {
        this.total_weight = total_weight;
    }

    public String getTotal_amount() {
        return total_amount;
    }

    public void setTotal_amount(String total_amount) {
        this.total_amount = total_amount;
    }

    public String getTotal_received_amount() {
        return total_received_amount;
    }

    public void setTotal_received_amount(String total_received_amount) {
        this.total_received_amount = total_received_amount;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }
}
