package com.solsarex.saas.entity;

import java.io.Serializable;

/**
 * A generic pick-list / filter option: its id, the text shown (name) and an optional extra value
 * (e.g. a price or a printer's paper). phone carries one more value where a list needs it (e.g.
 * how many base units a multi-unit level holds).
 */
public class CommonFilterSelectEntity implements Serializable {
    private String id;
    private String name;
    private String value;
    private String phone;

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

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public CommonFilterSelectEntity() {
    }

    public CommonFilterSelectEntity(String id, String name) {
        this.id = id;
        this.name = name;
    }

    public CommonFilterSelectEntity(String id, String name, String value) {
        this.id = id;
        this.name = name;
        this.value = value;
    }
}
