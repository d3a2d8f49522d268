package com.solsarex.saas.util;

import android.text.TextUtils;

import com.solsarex.saas.entity.GoodsItem;

import java.util.Comparator;

/**
 * Orders sale lines by board id, as BoardComparator orders products: board ids compared as
 * strings in descending order, and a line without a board id sorts after the other.
 */
public class ComparatorBoard implements Comparator<GoodsItem> {

    @Override
    public int compare(GoodsItem item1, GoodsItem item2) {
        boolean empty1 = TextUtils.isEmpty(item1.getBoard_id());
        boolean empty2 = TextUtils.isEmpty(item2.getBoard_id());
        if (empty1 || empty2) {
            return empty1 == empty2 ? 0 : (empty1 ? 1 : -1);
        }
        return item2.getBoard_id().compareTo(item1.getBoard_id());
    }
}
