/*
 * Holds one payment row as ten nullable fields, nine strings and a voucher image list, each behind
 * a getter and setter, with equals and hashCode built over the same ten fields. Java serialization
 * of a row works through Serializable, and for a row whose voucher_image holds images it also
 * needs UploadImageEntity to be serializable.
 */
package com.solsarex.saas.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Objects;

/**
 * 记账明细行 (payment row): sent in the payment_data / payment_list / other lists of AccountLogAddParams
 * and passed between the add screens as "paymentList". equals compares every field, so an
 * unedited list still equals its clone.
 */
public class AccountLogAddEntity implements Serializable {
    private String type;
    private String payment_type;
    private String payment_type_name;
    private String account_id;
    private String account_name;
    private String amount;
    private String tdate;
    /**
     * Unlike the other fields, is_pay is public, so code can change it without setIs_pay; equals
     * and hashCode still include it.
     */
    public String is_pay;
    private String deal_company;
    private ArrayList<UploadImageEntity> voucher_image;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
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

    public String getTdate() {
        return tdate;
    }

    public void setTdate(String tdate) {
        this.tdate = tdate;
    }

    public String getIs_pay() {
        return is_pay;
    }

    public void setIs_pay(String is_pay) {
        this.is_pay = is_pay;
    }

    public String getDeal_company() {
        return deal_company;
    }

    public void setDeal_company(String deal_company) {
        this.deal_company = deal_company;
    }

    public ArrayList<UploadImageEntity> getVoucher_image() {
        return voucher_image;
    }

    public void setVoucher_image(ArrayList<UploadImageEntity> voucher_image) {
        this.voucher_image = voucher_image;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // getClass rather than instanceof means a subclass instance never equals a plain row,
        // which keeps equals symmetric.
        if (o == null || getClass() != o.getClass()) return false;
        AccountLogAddEntity that = (AccountLogAddEntity) o;
        // Objects.equals counts two nulls as equal, so two rows with no amount match;
        // voucher_image compares its lists element by element in order, using UploadImageEntity's
        // own equals.
        return Objects.equals(type, that.type)
                && Objects.equals(payment_type, that.payment_type)
                && Objects.equals(payment_type_name, that.payment_type_name)
                && Objects.equals(account_id, that.account_id)
                && Objects.equals(account_name, that.account_name)
                && Objects.equals(amount, that.amount)
                && Objects.equals(tdate, that.tdate)
                && Objects.equals(is_pay, that.is_pay)
                && Objects.equals(deal_company, that.deal_company)
                && Objects.equals(voucher_image, that.voucher_image);
    }

    @Override
    public int hashCode() {
        // Hashes the same ten fields that equals compares, so equal rows hash alike; a field added
        // to one must be added to the other.
        return Objects.hash(type, payment_type, payment_type_name, account_id, account_name, amount, tdate, is_pay, deal_company, voucher_image);
    }
}
