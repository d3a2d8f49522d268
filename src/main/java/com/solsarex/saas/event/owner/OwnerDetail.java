/*
 * Holds the full editable record of one owner, a richer counterpart of the list row in Owner: id
 * and number, phone, tel, email, fax and website, area and address, bank details, person in
 * charge, company, display order, note and state, the type as id and name, opening balance with
 * its note, date, remaining balance, and the client_* and is_owner_sell values. Every value is a
 * string filled and read through accessors with no validation or derivation, so the screen that
 * edits it decides formats and which fields are required.
 */
package com.solsarex.saas.event.owner;

import java.io.Serializable;

/**
 * An owner (consignor) as edited on its detail screen; state "0" in use.
 */
public class OwnerDetail implements Serializable {
    /**
     * owner_id identifies the record; owner_no is a separate value and is not derived from the id
     * here.
     */
    private String owner_id;
    private String owner_no;
    private String name;
    private String phone;
    private String tel;
    private String email;
    private String fax;
    private String website;
    /**
     * Area is kept as an id and name pair; setting one does not update the other, so an edit must
     * change both together.
     */
    private String area_id;
    private String area_name;
    private String address;
    /**
     * Bank name, account holder and account number travel as plain strings without any format
     * check.
     */
    private String bank_name;
    private String bank_username;
    private String bank_account;
    private String charge_man;
    private String company_name;
    /**
     * display_order is text, so sorting by it as a string puts "10" before "9"; parse it before
     * any numeric ordering.
     */
    private String display_order;
    private String note;
    /**
     * Only compared as text; no value is mapped to a meaning inside this class.
     */
    private String state;
    /**
     * Type id and type name form a pair like the area fields and must be kept in step when the
     * type changes; OwnerType carries matching type_id and name fields.
     */
    private String type_id;
    private String type_name;
    /**
     * Opening balance with its own note, separate from amount_remain; nothing here recomputes the
     * remaining balance when init_amount is edited.
     */
    private String init_amount;
    private String init_note;
    private String tdate;
    private String amount_remain;
    private String client_phone;
    /**
     * client_state and dynamic_client_state are separate raw values; neither is derived from the
     * other here.
     */
    private String client_state;
    private String dynamic_client_state;
    /**
     * A string flag, not a boolean, so it must be compared as text.
     */
    private String is_owner_sell;

    public String getOwner_id() {
        return owner_id;
    }

    public void setOwner_id(String owner_id) {
        this.owner_id = owner_id;
    }

    public String getOwner_no() {
        return owner_no;
    }

    public void setOwner_no(String owner_no) {
        this.owner_no = owner_no;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getTel() {
        return tel;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getFax() {
        return fax;
    }

    public void setFax(String fax) {
        this.fax = fax;
    }

    public String getWebsite() {
        return website;
    }

    public void setWebsite(String website) {
        this.website = website;
    }

    public String getArea_id() {
        return area_id;
    }

    public void setArea_id(String area_id) {
        this.area_id = area_id;
    }

    public String getArea_name() {
        return area_name;
    }

    public void setArea_name(String area_name) {
        this.area_name = area_name;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getBank_name() {
        return bank_name;
    }

    public void setBank_name(String bank_name) {
        this.bank_name = bank_name;
    }

    public String getBank_username() {
        return bank_username;
    }

    public void setBank_username(String bank_username) {
        this.bank_username = bank_username;
    }

    public String getBank_account() {
        return bank_account;
    }

    public void setBank_account(String bank_account) {
        this.bank_account = bank_account;
    }

    public String getCharge_man() {
        return charge_man;
    }

    public void setCharge_man(String charge_man) {
        this.charge_man = charge_man;
    }

    public String getCompany_name() {
        return company_name;
    }

    public void setCompany_name(String company_name) {
        this.company_name = company_name;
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

    public String getType_id() {
        return type_id;
    }

    public void setType_id(String type_id) {
        this.type_id = type_id;
    }

    public String getType_name() {
        return type_name;
    }

    public void setType_name(String type_name) {
        this.type_name = type_name;
    }

    public String getInit_amount() {
        return init_amount;
    }

    public void setInit_amount(String init_amount) {
        this.init_amount = init_amount;
    }

    public String getInit_note() {
        return init_note;
    }

    public void setInit_note(String init_note) {
        this.init_note = init_note;
    }

    public String getTdate() {
        return tdate;
    }

    public void setTdate(String tdate) {
        this.tdate = tdate;
    }

    public String getAmount_remain() {
        return amount_remain;
    }

    public void setAmount_remain(String amount_remain) {
        this.amount_remain = amount_remain;
    }

    public String getClient_phone() {
        return client_phone;
    }

    public void setClient_phone(String client_phone) {
        this.client_phone = client_phone;
    }

    public String getClient_state() {
        return client_state;
    }

    public void setClient_state(String client_state) {
        this.client_state = client_state;
    }

    public String getDynamic_client_state() {
        return dynamic_client_state;
    }

    public void setDynamic_client_state(String dynamic_client_state) {
        this.dynamic_client_state = dynamic_client_state;
    }

    public String getIs_owner_sell() {
        return is_owner_sell;
    }

    public void setIs_owner_sell(String is_owner_sell) {
        this.is_owner_sell = is_owner_sell;
    }
}
