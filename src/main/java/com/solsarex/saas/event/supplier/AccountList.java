/*
 * Pairs a String count with a list of Account rows; the list is stored by reference, and count is
 * never derived from its size.
 */
package com.solsarex.saas.event.supplier;

import com.solsarex.saas.event.account.Account;
import java.io.Serializable;
import java.util.List;

/**
 * One page of accounts.
 */
public class AccountList implements Serializable {
    private String count;
    private List<Account> list;

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public List<Account> getList() {
        return list;
    }

    public void setList(List<Account> list) {
        this.list = list;
    }
}
