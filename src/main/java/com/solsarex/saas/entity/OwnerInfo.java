package com.solsarex.saas.entity;

/**
 * 货主: an owner whose goods are sold on consignment.
 */
public class OwnerInfo {
    private String owner_id;
    private String name;
    /** Picked in a list; local state, not sent by the server. */
    private boolean checked;

    public boolean isChecked() {
        return checked;
    }

    public boolean getChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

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
}
