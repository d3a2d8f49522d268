package com.solsarex.saas.util;

import android.text.TextUtils;

import com.solsarex.saas.bean.ProductBean;

import java.util.Comparator;

/**
 * Sorts by board id compared as strings in descending order, so "9" comes before "10".
 */
public class    BoardComparator implements Comparator<ProductBean> {

    @Override
    public int compare(ProductBean product1, ProductBean product2) {

        // Products with an empty board id compare greater than those with one; two empty ids compare equal.
        boolean empty1 = TextUtils.isEmpty(product1.getBoard_id());
        boolean empty2 = TextUtils.isEmpty(product2.getBoard_id());
        if (empty1 || empty2) {
            return empty1 == empty2 ? 0 : (empty1 ? 1 : -1);
        }

        // descending order
        return product2.getBoard_id().compareTo(product1.getBoard_id());
    }
}
