/*
 * Gathers a customer-ledger query as independent string fields plus one list of deal type ids, set
 * one at a time and read back unchanged. Several ideas exist under two fields, such as account_id
 * and accountId, or deal_type_id and deal_type_id_list, and no setter keeps such a pair in step.
 * The end date is readable through two getters backed by the one end_date field.
 */
package com.solsarex.saas.event;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Filter of a customer's ledger: dates, order types, payment type, account, shop, seller,
 * creator, order number, payment state and whether returns are included.
 */
public class CustomLogDetailSearch implements Serializable {
    /**
     * custom_id is not checked for null or empty, so a search object can be built without it.
     */
    private String custom_id;
    private String start_date;
    private String end_date;
    /**
     * A single deal type id and a list of them sit side by side; setting one leaves the other as
     * it was, so a reader may see both.
     */
    private String deal_type_id;
    /**
     * Declared as ArrayList, so its setter takes only an ArrayList or subclass and the getter
     * hands back the stored list itself.
     */
    private ArrayList<String> deal_type_id_list;
    /**
     * Payment type, account, shop, pay state and creator each come as an id beside a display name,
     * and each setter changes only its own half.
     */
    private String payment_type;
    private String payment_type_name;
    private String account_id;
    private String account_name;
    private String shop_id;
    private String shop_name;
    /**
     * sell_user_id has no matching name field here, unlike create_user_id.
     */
    private String sell_user_id;
    private String create_user_id;
    private String create_user_name;
    private String order_no;
    private String pay_state_id;
    private String pay_state_name;
    /**
     * filter_return is a string, not a boolean; whatever text is set is passed back unchanged.
     */
    private String filter_return;
    private String word;
    /**
     * These three camel-case fields are separate from the snake-case ones above; accountId in
     * particular does not read or write account_id.
     */
    private String relatedCustomerId;
    private String accountId;
    private String employeeId;

    /**
     * The end date, under the name BillShareActivity reads it by.
     */
    public String getEndDate() {
        // No setter goes with this getter; because it reads end_date, setEnd_date changes what
        // both getters return.
        return end_date;
    }

    public String getCustom_id() {
        return custom_id;
    }

    public void setCustom_id(String custom_id) {
        this.custom_id = custom_id;
    }

    public String getStart_date() {
        return start_date;
    }

    public void setStart_date(String start_date) {
        this.start_date = start_date;
    }

    public String getEnd_date() {
        return end_date;
    }

    public void setEnd_date(String end_date) {
        this.end_date = end_date;
    }

    public String getDeal_type_id() {
        return deal_type_id;
    }

    public void setDeal_type_id(String deal_type_id) {
        this.deal_type_id = deal_type_id;
    }

    public ArrayList<String> getDeal_type_id_list() {
        return deal_type_id_list;
    }

    public void setDeal_type_id_list(ArrayList<String> deal_type_id_list) {
        this.deal_type_id_list = deal_type_id_list;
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

    public String getShop_id() {
        return shop_id;
    }

    public void setShop_id(String shop_id) {
        this.shop_id = shop_id;
    }

    public String getShop_name() {
        return shop_name;
    }

    public void setShop_name(String shop_name) {
        this.shop_name = shop_name;
    }

    public String getSell_user_id() {
        return sell_user_id;
    }

    public void setSell_user_id(String sell_user_id) {
        this.sell_user_id = sell_user_id;
    }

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

    public String getOrder_no() {
        return order_no;
    }

    public void setOrder_no(String order_no) {
        this.order_no = order_no;
    }

    public String getPay_state_id() {
        return pay_state_id;
    }

    public void setPay_state_id(String pay_state_id) {
        this.pay_state_id = pay_state_id;
    }

    public String getPay_state_name() {
        return pay_state_name;
    }

    public void setPay_state_name(String pay_state_name) {
        this.pay_state_name = pay_state_name;
    }

    public String getFilter_return() {
        return filter_return;
    }

    public void setFilter_return(String filter_return) {
        this.filter_return = filter_return;
    }

    public String getWord() {
        return word;
    }

    public void setWord(String word) {
        this.word = word;
    }

    public String getRelatedCustomerId() {
        return relatedCustomerId;
    }

    public void setRelatedCustomerId(String relatedCustomerId) {
        this.relatedCustomerId = relatedCustomerId;
    }

    public String getAccountId() {
        return accountId;
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    public String getEmployeeId() {
        return employeeId;
    }

    public void setEmployeeId(String employeeId) {
        this.employeeId = employeeId;
    }
}
