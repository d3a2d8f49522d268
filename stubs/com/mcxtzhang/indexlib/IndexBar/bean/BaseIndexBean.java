/*
 * Stand-in for SuspensionIndexBar (com.mcxtzhang.indexlib, not served by Maven): a list item with an index tag (its letter in the index bar, or "#").
 */
package com.mcxtzhang.indexlib.IndexBar.bean;

public abstract class BaseIndexBean {
    private String baseIndexTag;

    public String getBaseIndexTag() { return baseIndexTag; }

    public void setBaseIndexTag(String baseIndexTag) {
        this.baseIndexTag = baseIndexTag;
    }
}
