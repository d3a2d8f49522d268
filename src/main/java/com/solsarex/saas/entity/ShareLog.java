/*
 * Pairs a day's date text with the share entries of that day. The list may be null or empty.
 */
package com.solsarex.saas.entity;

import java.util.List;

/**
 * The shares of one day.
 */
public class ShareLog {
    private String date;
    private List<ShareLogDetails> list;

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public List<ShareLogDetails> getList() {
        return list;
    }

    public void setList(List<ShareLogDetails> list) {
        this.list = list;
    }
}
