/*
 * Records one owner balance initialisation as seven strings: the creating user's id and name, the
 * owner id, the init amount, the amount held before it, a note and a date. Each field has a plain
 * getter and setter with no checks, so values come back exactly as they were set and stay null
 * until set.
 */
package com.solsarex.saas.event.owner;

public class OwnerInitLog {
    private String create_user_id;
    private String create_user_name;
    private String owner_id;
    private String init_amount;
    /**
     * Kept beside init_amount so both figures travel in one record; nothing here derives either
     * one from the other.
     */
    private String before_init_amount;
    private String note;
    private String tdate;

    public String getCreate_user_id() {
        return create_user_id;
    }

    public void setCreate_user_id(String create_user_id) {
        this.create_user_id = create_user_id;
    }

    public String getCreate_user_name() {
        return create_user_name;
    }

    public void setCreate_user_name(String create_user_name) {
        this.create_user_name = create_user_name;
    }

    public String getOwner_id() {
        return owner_id;
    }

    public void setOwner_id(String owner_id) {
        this.owner_id = owner_id;
    }

    public String getInit_amount() {
        return init_amount;
    }

    public void setInit_amount(String init_amount) {
        this.init_amount = init_amount;
    }

    public String getBefore_init_amount() {
        return before_init_amount;
    }

    public void setBefore_init_amount(String before_init_amount) {
        this.before_init_amount = before_init_amount;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public String getTdate() {
        return tdate;
    }

    public void setTdate(String tdate) {
        this.tdate = tdate;
    }
}
