/*
 * Holds the batch-level sales summary as SellBatchSummaryBatch rows plus one SellSummaryTotal. The
 * list is created empty, so adding rows needs no setup, while setList replaces it outright and
 * total stays null until setTotal is called.
 */
package com.solsarex.saas.event.sellsummary;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class SellBatchSummaryList implements Serializable {
    private List<SellBatchSummaryBatch> list = new ArrayList<>();
    private SellSummaryTotal total;

    public List<SellBatchSummaryBatch> getList() {
        return list;
    }

    public void setList(List<SellBatchSummaryBatch> list) {
        this.list = list;
    }

    public SellSummaryTotal getTotal() {
        return total;
    }

    public void setTotal(SellSummaryTotal total) {
        this.total = total;
    }
}
