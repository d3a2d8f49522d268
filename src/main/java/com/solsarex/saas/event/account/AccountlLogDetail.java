/*
 * Holds one account log entry as filled in for saving. It covers the entry's type, state, tdate,
 * amount, note, payment type and account, and the related shop, owner, container_no, agent_sell_id
 * and batch_number. It also holds the trading partner fields, the is_pay flag and the voucher
 * images. A single account is named by account_id, while more_account_flag and choose carry one
 * Amout per account, and payment_data holds AccountlLogShowDetail.Account rows. All fields are
 * independent and unchecked, so keeping the flag, the choose list and the single account
 * consistent is up to the caller.
 */
package com.solsarex.saas.event.account;

import com.solsarex.saas.entity.UploadImageEntity;
import java.io.Serializable;
import java.util.List;

/**
 * Body of an account log entry (income, expense, agent fee, purchase fee or payment) as it is
 * saved; choose holds the amounts per account when more_account_flag is 1.
 */
public class AccountlLogDetail implements Serializable {
    private String id;
    private String type;
    private String state;
    private String tdate;
    /**
     * The total amount is text. Nothing here checks that it equals the sum of the amounts in
     * choose, so 100 can sit beside choose rows of 60 and 30.
     */
    private String amount;
    private String note;
    private String payment_type;
    private String account_id;
    private String shop_id;
    private String owner_id;
    private String container_no;
    private String agent_sell_id;
    private String batch_number;
    /**
     * deal_user_id, deal_user_type and deal_company are set separately; none is derived from the
     * others.
     */
    private String deal_user_id;
    private String deal_user_type;
    private String deal_company;
    /**
     * is_pay is a String while more_account_flag is an int, so the two flags must be tested in
     * different ways: with equals on a string for is_pay, and with == on a number for
     * more_account_flag.
     */
    private String is_pay;
    /**
     * Being an int, it defaults to 0 until set, unlike the object fields in this class, which
     * default to null.
     */
    private int more_account_flag;
    /**
     * Each Amout pairs an account_id with an amount. The list can be null, and it can name the
     * same account twice, since nothing here checks it.
     */
    private List<Amout> choose;
    /**
     * The setter stores the given list by reference, not a copy, so later changes to that list
     * show up in this object.
     */
    private List<UploadImageEntity> voucher_image;
    /**
     * Uses the nested row type of AccountlLogShowDetail, so the rows of a shown entry's child list
     * can be placed here without conversion.
     */
    private List<AccountlLogShowDetail.Account> payment_data;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getTdate() {
        return tdate;
    }

    public void setTdate(String tdate) {
        this.tdate = tdate;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public String getPayment_type() {
        return payment_type;
    }

    public void setPayment_type(String payment_type) {
        this.payment_type = payment_type;
    }

    public String getAccount_id() {
        return account_id;
    }

    public void setAccount_id(String account_id) {
        this.account_id = account_id;
    }

    public String getShop_id() {
        return shop_id;
    }

    public void setShop_id(String shop_id) {
        this.shop_id = shop_id;
    }

    public String getOwner_id() {
        return owner_id;
    }

    public void setOwner_id(String owner_id) {
        this.owner_id = owner_id;
    }

    public String getContainer_no() {
        return container_no;
    }

    public void setContainer_no(String container_no) {
        this.container_no = container_no;
    }

    public String getAgent_sell_id() {
        return agent_sell_id;
    }

    public void setAgent_sell_id(String agent_sell_id) {
        this.agent_sell_id = agent_sell_id;
    }

    public String getBatch_number() {
        return batch_number;
    }

    public void setBatch_number(String batch_number) {
        this.batch_number = batch_number;
    }

    public String getDeal_user_id() {
        return deal_user_id;
    }

    public void setDeal_user_id(String deal_user_id) {
        this.deal_user_id = deal_user_id;
    }

    public String getDeal_user_type() {
        return deal_user_type;
    }

    public void setDeal_user_type(String deal_user_type) {
        this.deal_user_type = deal_user_type;
    }

    public String getDeal_company() {
        return deal_company;
    }

    public void setDeal_company(String deal_company) {
        this.deal_company = deal_company;
    }

    public String getIs_pay() {
        return is_pay;
    }

    public void setIs_pay(String is_pay) {
        this.is_pay = is_pay;
    }

    public int getMore_account_flag() {
        return more_account_flag;
    }

    public void setMore_account_flag(int more_account_flag) {
        this.more_account_flag = more_account_flag;
    }

    public List<Amout> getChoose() {
        return choose;
    }

    public void setChoose(List<Amout> choose) {
        this.choose = choose;
    }

    public List<UploadImageEntity> getVoucher_image() {
        return voucher_image;
    }

    public void setVoucher_image(List<UploadImageEntity> voucher_image) {
        this.voucher_image = voucher_image;
    }

    public List<AccountlLogShowDetail.Account> getPayment_data() {
        return payment_data;
    }

    public void setPayment_data(List<AccountlLogShowDetail.Account> payment_data) {
        this.payment_data = payment_data;
    }
}
