/*
 * Holds one crate's editable values as a mutable bean with a getter and setter per field and no
 * logic of its own. Every field starts null until set, and Serializable lets the whole object go
 * through Java serialization.
 */
package com.solsarex.saas.event;

import java.io.Serializable;

/**
 * A plastic box (crate) as edited on its detail screen; state "0" is blocked, "1" in use.
 */
public class BoxDetail implements Serializable {
    private String metarial_id;
    private String name;
    /**
     * Deposit, weight and display order are kept as text, so arithmetic or sorting needs parsing
     * first; compared as strings, display order "10" sorts before "9".
     */
    private String deposit;
    private String weight;
    private String display_order;
    private String note;
    private String state;

    public String getMetarial_id() {
        return metarial_id;
    }

    public void setMetarial_id(String metarial_id) {
        this.metarial_id = metarial_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDeposit() {
        return deposit;
    }

    public void setDeposit(String deposit) {
        this.deposit = deposit;
    }

    public String getWeight() {
        return weight;
    }

    public void setWeight(String weight) {
        this.weight = weight;
    }

    public String getDisplay_order() {
        return display_order;
    }

    public void setDisplay_order(String display_order) {
        this.display_order = display_order;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }
}
