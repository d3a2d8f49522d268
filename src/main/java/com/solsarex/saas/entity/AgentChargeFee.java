/*
 * Holds one fee row as a serializable bean whose private fields are reached through get/set pairs,
 * while is_pay and is_can_delete are public and have extra accessors named after their JSON keys.
 * equals and hashCode cover the same fifteen fields, so two rows match only when every value
 * matches, including the device-side canEdit flag and the voucher image list.
 */
package com.solsarex.saas.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Objects;

/**
 * 代卖其他费用 / 销售支出费用 row. is_pay: 1 已支出, 0 未支出. canEdit marks a row added on this
 * device. Lists of it are compared with containsAll, so equals compares every field.
 */
public class AgentChargeFee implements Serializable {
    private String id;
    private String agent_sell_id;
    private String container_no;
    private String payment_type;
    private String payment_type_name;
    private String account_id;
    private String account_name;
    /**
     * Kept as text, so equality is textual: "10" and "10.00" count as different amounts even
     * though they are the same sum.
     */
    private String amount;
    private String remark;
    private String tdate;
    private String deal_company;
    /**
     * Readable as the field, through getIs_pay() or through is_pay(), and writable through
     * setIs_pay or set_pay; a row where it was never set stays 0, the unpaid value.
     */
    public int is_pay;
    public boolean is_can_delete;
    /**
     * Private, unlike is_pay; because equals compares it, a row copied from the server and then
     * marked editable no longer equals the server's copy.
     */
    private boolean canEdit;
    /**
     * Null until set; equals treats two null lists as equal but a null list and an empty one as
     * different, and compares non-null lists element by element using the elements' own equals.
     */
    private ArrayList<UploadImageEntity> voucher_image;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getAgent_sell_id() {
        return agent_sell_id;
    }

    public void setAgent_sell_id(String agent_sell_id) {
        this.agent_sell_id = agent_sell_id;
    }

    public String getContainer_no() {
        return container_no;
    }

    public void setContainer_no(String container_no) {
        this.container_no = container_no;
    }

    public String getPayment_type() {
        return payment_type;
    }

    public void setPayment_type(String payment_type) {
        this.payment_type = payment_type;
    }

    public String getPayment_type_name() {
        return payment_type_name;
    }

    public void setPayment_type_name(String payment_type_name) {
        this.payment_type_name = payment_type_name;
    }

    public String getAccount_id() {
        return account_id;
    }

    public void setAccount_id(String account_id) {
        this.account_id = account_id;
    }

    public String getAccount_name() {
        return account_name;
    }

    public void setAccount_name(String account_name) {
        this.account_name = account_name;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getTdate() {
        return tdate;
    }

    public void setTdate(String tdate) {
        this.tdate = tdate;
    }

    public String getDeal_company() {
        return deal_company;
    }

    public void setDeal_company(String deal_company) {
        this.deal_company = deal_company;
    }

    public int getIs_pay() {
        return is_pay;
    }

    public void setIs_pay(int is_pay) {
        this.is_pay = is_pay;
    }

    /**
     * Named get rather than is, so it sits beside is_can_delete() as a second reader of the same
     * public field; setIs_can_delete is the only setter.
     */
    public boolean getIs_can_delete() {
        return is_can_delete;
    }

    public void setIs_can_delete(boolean is_can_delete) {
        this.is_can_delete = is_can_delete;
    }

    public boolean getCanEdit() {
        return canEdit;
    }

    public void setCanEdit(boolean canEdit) {
        this.canEdit = canEdit;
    }

    public ArrayList<UploadImageEntity> getVoucher_image() {
        return voucher_image;
    }

    public void setVoucher_image(ArrayList<UploadImageEntity> voucher_image) {
        this.voucher_image = voucher_image;
    }

    public int is_pay() {
        return is_pay;
    }

    public void set_pay(int is_pay) {
        this.is_pay = is_pay;
    }

    public boolean is_can_delete() {
        return is_can_delete;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Uses getClass rather than instanceof, so a subclass instance never equals an
        // AgentChargeFee even when every field matches.
        if (o == null || getClass() != o.getClass()) return false;
        AgentChargeFee that = (AgentChargeFee) o;
        // Objects.equals boxes the int and boolean fields and handles null strings, so a null
        // field equals only another null.
        return Objects.equals(id, that.id)
                && Objects.equals(agent_sell_id, that.agent_sell_id)
                && Objects.equals(container_no, that.container_no)
                && Objects.equals(payment_type, that.payment_type)
                && Objects.equals(payment_type_name, that.payment_type_name)
                && Objects.equals(account_id, that.account_id)
                && Objects.equals(account_name, that.account_name)
                && Objects.equals(amount, that.amount)
                && Objects.equals(remark, that.remark)
                && Objects.equals(tdate, that.tdate)
                && Objects.equals(deal_company, that.deal_company)
                && Objects.equals(is_pay, that.is_pay)
                && Objects.equals(is_can_delete, that.is_can_delete)
                && Objects.equals(canEdit, that.canEdit)
                && Objects.equals(voucher_image, that.voucher_image);
    }

    @Override
    public int hashCode() {
        // Hashes exactly the fields that equals compares, so equal rows hash alike; changing any
        // field after the row is put into a hash set or map changes its hash, and the entry can
        // then no longer be found.
        return Objects.hash(id, agent_sell_id, container_no, payment_type, payment_type_name, account_id, account_name, amount, remark, tdate, deal_company, is_pay, is_can_delete, canEdit, voucher_image);
    }
}
