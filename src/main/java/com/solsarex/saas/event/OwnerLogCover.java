package com.solsarex.saas.event;

import java.io.Serializable;

/**
 * An owner (consignor) with what is owed to him, as passed between the owner ledger screens.
 */
public class OwnerLogCover implements Serializable {
    private String owner_id;
    private String name;
    private String amount_owed;

    public String getOwner_id() {
        return owner_id;
    }

    public void setOwner_id(String owner_id) {
        this.owner_id = owner_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAmount_owed() {
        return amount_owed;
    }

    public void setAmount_owed(String amount_owed) {
        this.amount_owed = amount_owed;
    }
}
