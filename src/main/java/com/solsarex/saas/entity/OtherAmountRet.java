package com.solsarex.saas.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 代卖垫付费用 of a settlement (AgentLogDetails.other_amount_ret): the fee rows and their total.
 */
public class OtherAmountRet implements Serializable {
    private String total;
    private List<OtherAmount> data;

    public String getTotal() {
        return total;
    }

    public void setTotal(String total) {
        this.total = total;
    }

    public List<OtherAmount> getData() {
        return data;
    }

    public void setData(List<OtherAmount> data) {
        this.data = data;
    }
}
