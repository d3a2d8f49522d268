/*
 * Orders AreaEvent.Area items by their getP() strings: "@" sorts first and "#" last, the reverse
 * of PingYinComparator. Equal strings tie, and other strings compare lexicographically by UTF-16
 * code unit.
 */
package com.solsarex.saas.util;

import com.solsarex.saas.event.AreaEvent;

import java.util.Comparator;

@SuppressWarnings("rawtypes")
public class PinyinComparatorArea implements Comparator<AreaEvent.Area> {

    @Override
    public int compare(AreaEvent.Area o1, AreaEvent.Area o2) {
        if (o1.getP().equals(o2.getP())) {
            return 0;
        } else if (o1.getP().equals("@") || o2.getP().equals("#")) {
            return -1;
        } else if (o1.getP().equals("#") || o2.getP().equals("@")) {
            return 1;
        } else {
            return o1.getP().compareTo(o2.getP());
        }
    }
}
