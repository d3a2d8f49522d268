/*
 * Holds the filter values for a replenishment list: state, warehouse, owner, container number and
 * batch name. The warehouse and the owner each keep an id and a name in separate fields, and
 * nothing here keeps each pair in step.
 */
package com.solsarex.saas.event;

import java.io.Serializable;

/**
 * Filter of the replenishment list.
 */
public class ReplenishmentSearch implements Serializable {
    private String state;
    private String warehouse_id;
    private String warehouse_name;
    private String owner_id;
    private String owner_name;
    private String container_no;
    /**
     * Unlike the other fields, this one is camelCase, so any mapping by field name uses the key
     * batchName rather than a snake_case form.
     */
    private String batchName;

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getWarehouse_id() {
        return warehouse_id;
    }

    public void setWarehouse_id(String warehouse_id) {
        this.warehouse_id = warehouse_id;
    }

    public String getWarehouse_name() {
        return warehouse_name;
    }

    public void setWarehouse_name(String warehouse_name) {
        this.warehouse_name = warehouse_name;
    }

    public String getOwner_id() {
        return owner_id;
    }

    public void setOwner_id(String owner_id) {
        this.owner_id = owner_id;
    }

    public String getOwner_name() {
        return owner_name;
    }

    public void setOwner_name(String owner_name) {
        this.owner_name = owner_name;
    }

    public String getContainer_no() {
        return container_no;
    }

    public void setContainer_no(String container_no) {
        this.container_no = container_no;
    }

    public String getBatchName() {
        return batchName;
    }

    public void setBatchName(String batchName) {
        this.batchName = batchName;
    }
}
