/*
 * Pairs a list of OtherFee rows with a separately set total_amount string; nothing here sums the
 * rows, and list stays null until setList is called.
 */
package com.solsarex.saas.event.log;

import java.io.Serializable;
import java.util.List;

public class OtherFeeList implements Serializable {
    private List<OtherFee> list;
    private String total_amount;

    public List<OtherFee> getList() {
        return list;
    }

    public void setList(List<OtherFee> list) {
        this.list = list;
    }

    public String getTotal_amount() {
        return total_amount;
    }

    public void setTotal_amount(String total_amount) {
        this.total_amount = total_amount;
    }
}
