package com.solsarex.saas.entity;

/**
 * A kind of supplier log entry (deal type), shown as a tab.
 */
public class OrderType {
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
