/*
 * Stand-in for SuspensionIndexBar (com.mcxtzhang.indexlib, not served by Maven): a list item sorted by the pinyin of its target text (getTarget, e.g. a customer name).
 */
package com.mcxtzhang.indexlib.IndexBar.bean;

public abstract class BaseIndexPinyinBean extends BaseIndexBean {
    private String baseIndexPinyin;

    public String getBaseIndexPinyin() { return baseIndexPinyin; }

    public void setBaseIndexPinyin(String baseIndexPinyin) {
        this.baseIndexPinyin = baseIndexPinyin;
    }

    /** Whether getTarget is turned into pinyin (else the item keeps the pinyin it has). */
    public boolean isNeedToPinyin() {
        return true;
    }

    public abstract String getTarget();
}
