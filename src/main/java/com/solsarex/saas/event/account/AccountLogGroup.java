/*
 * Pairs one date string with its list of AccountLog entries. Both start null and are set
 * independently, so the list can be null even when a date is present.
 */
package com.solsarex.saas.event.account;

import java.io.Serializable;
import java.util.List;

/**
 * The account log entries of one day.
 */
public class AccountLogGroup implements Serializable {
    private String date;
    private List<AccountLog> list;

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public List<AccountLog> getList() {
        return list;
    }

    public void setList(List<AccountLog> list) {
        this.list = list;
    }
}
