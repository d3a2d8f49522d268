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

        // If either board id is empty, product1 compares greater whatever the other id holds.
        if (TextUtils.isEmpty(product1.getBoard_id()) ||
                TextUtils.isEmpty(product2.getBoard_id())) {
            return 1;
        }

        // descending order
        return product2.getBoard_id().compareTo(product1.getBoard_id());
    }
}
