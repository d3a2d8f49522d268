/*
 * Holds one customer category as an id with its display name, both text and null until set.
 */
package com.solsarex.saas.event;

import java.io.Serializable;

/**
 * A customer category.
 */
public class CustomType implements Serializable {
    private String type_id;
    private String name;

    public String getType_id() {
        return type_id;
    }

    public void setType_id(String type_id) {
        this.type_id = type_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
