package com.solsarex.saas.event.deal_user;

import java.io.Serializable;

/**
 * A kind of trading partner (customer "2", supplier "1", owner "3", agent "6", none "0").
 */
public class DealUserType implements Serializable {
    private String id;
    private String name;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
