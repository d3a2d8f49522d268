/*
 * Orders categories by their getPinyin() strings: equal strings tie, "@" sorts first and "#" sorts
 * last. Other values compare with String.compareTo, so case matters and "Z" sorts before "a".
 */
package com.solsarex.saas.util;

import com.solsarex.saas.event.CategoriesEventNew;

import java.util.Comparator;

/**
 * 按照类别名称拼音排序
 */
public class PinyinComparatorCategory implements Comparator<CategoriesEventNew.Data.Category> {

    @Override
    public int compare(CategoriesEventNew.Data.Category o1, CategoriesEventNew.Data.Category o2) {
        if (o1.getPinyin().equals(o2.getPinyin())) {
            return 0;
        } else if (o1.getPinyin().equals("@") || o2.getPinyin().equals("#")) {
            return -1;
        } else if (o1.getPinyin().equals("#") || o2.getPinyin().equals("@")) {
            return 1;
        } else {
            return o1.getPinyin().compareTo(o2.getPinyin());
        }
    }
}
