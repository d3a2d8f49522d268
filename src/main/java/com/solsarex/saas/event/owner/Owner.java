/*
 * Represents an owner row in lists that use the index-bar library: by extending
 * BaseIndexPinyinBean and returning the name from getTarget, each owner is placed under the index
 * letter the library derives from that name. The remaining fields, ids, contact numbers, type
 * name, state and three balances, are plain strings copied from the response.
 */
package com.solsarex.saas.event.owner;

import com.mcxtzhang.indexlib.IndexBar.bean.BaseIndexPinyinBean;
import java.io.Serializable;

/**
 * An owner (consignor) in the owner lists, with balances.
 */
public class Owner extends BaseIndexPinyinBean implements Serializable {
    private String owner_id;
    private String owner_no;
    private String name;
    private String phone;
    private String tel;
    private String type_name;
    /**
     * state is kept as a raw code; this list class does not interpret it.
     */
    private String state;
    /**
     * Opening, owed and remaining balances are independent strings; none is computed from another
     * here, so callers parse them and handle null.
     */
    private String init_amount;
    private String amount_owed;
    private String amount_remain;

    /**
     * Owners are grouped and sorted in the index bar by the pinyin of their name.
     */
    @Override
    public String getTarget() {
        // getTarget returns the field itself, so renaming an owner changes its index key; grouping
        // already computed from the old name is not updated by this class.
        return name;
    }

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

    public String getType_name() {
        return type_name;
    }

    public void setType_name(String type_name) {
        this.type_name = type_name;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getInit_amount() {
        return init_amount;
    }

    public void setInit_amount(String init_amount) {
        this.init_amount = init_amount;
    }

    public String getAmount_owed() {
        return amount_owed;
    }

    public void setAmount_owed(String amount_owed) {
        this.amount_owed = amount_owed;
    }

    public String getAmount_remain() {
        return amount_remain;
    }

    public void setAmount_remain(String amount_remain) {
        this.amount_remain = amount_remain;
    }
}
