/*
 * Carries a product-level batch sales summary made of SellBatchProductSummaryProduct rows plus one
 * SellSummaryTotal. The list starts as an empty ArrayList, so rows can be added without setup,
 * while setList swaps in the caller's list and total stays null until setTotal is called.
 */
package com.solsarex.saas.event.sellsummary;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class SellBatchProductSummaryEvent implements Serializable {
    private List<SellBatchProductSummaryProduct> list = new ArrayList<>();
    private SellSummaryTotal total;

    public SellSummaryTotal getTotal() {
        return total;
    }

    public void setTotal(SellSummaryTotal total) {
        this.total = total;
    }

    public List<SellBatchProductSummaryProduct> getList() {
        return list;
    }

    public void setList(List<SellBatchProductSummaryProduct> list) {
        this.list = list;
    }
}
