package com.solsarex.saas.event;

import java.io.Serializable;

/**
 * A due state to filter by: null for all, "1" not due, "2" due, "3" overdue.
 */
public class Due implements Serializable {
    private String id;
    private String name;

    public Due() {
    }

    public Due(String id, String name) {
        this.id = id;
        this.name = name;
    }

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
