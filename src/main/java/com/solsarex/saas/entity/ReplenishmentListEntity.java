/*
 * Serializable holder for a list of ReplenishmentEvent items and a count string; the list starts
 * empty, and setList replaces it as a whole.
 */
package com.solsarex.saas.entity;

import com.solsarex.saas.event.ReplenishmentEvent;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ReplenishmentListEntity implements Serializable {

    private List<ReplenishmentEvent> list = new ArrayList<>();
    private String count;

    public List<ReplenishmentEvent> getList() {
        return list;
    }

    public void setList(List<ReplenishmentEvent> list) {
        this.list = list;
    }

}
