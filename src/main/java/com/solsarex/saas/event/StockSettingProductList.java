/*
 * Splits stock-setting products into two lists, fix and unfix; both stay null until their setters
 * are called.
 */
package com.solsarex.saas.event;

import java.util.List;

public class StockSettingProductList {
    private List<StockSettingProduct> fix;
    private List<StockSettingProduct> unfix;

    public List<StockSettingProduct> getFix() {
        return fix;
    }

    public void setFix(List<StockSettingProduct> fix) {
        this.fix = fix;
    }

    public List<StockSettingProduct> getUnfix() {
        return unfix;
    }

    public void setUnfix(List<StockSettingProduct> unfix) {
        this.unfix = unfix;
    }
}
