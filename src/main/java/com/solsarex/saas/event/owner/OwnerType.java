/*
 * Holds one owner category as id, name and note strings, the same id and name pair that
 * OwnerDetail keeps as type_id and type_name.
 */
package com.solsarex.saas.event.owner;

import java.io.Serializable;

/**
 * An owner category.
 */
public class OwnerType implements Serializable {
    private String type_id;
    private String name;
    private String note;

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

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }
}
