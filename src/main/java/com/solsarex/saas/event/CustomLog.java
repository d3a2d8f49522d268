/*
 * Holds one customer document row: its id, order number, date, document type id and name, customer
 * id and name, payment type and name, and total amount. It also carries receivable and received
 * amounts, payable and paid amounts, amount owed, discount, payment state, shop, receipt info, and
 * online-order and prepayment fields, plus a UI-side selection flag. Values are Strings stored and
 * returned unchanged, so owed_amount is not worked out from amount and amount_received, and
 * pay_state is not derived from the amounts. Fields never set stay null, except isChecked, which
 * is a primitive that starts false. The class is Serializable with no declared serialVersionUID.
 */
package com.solsarex.saas.event;

import java.io.Serializable;

public class CustomLog implements Serializable {
    private String id;//单据id
    private String deal_order_no;//单号
    private String tdate;//日期
    private String deal_type_id;//单据类型id
    private String deal_type_name;//单据类型名称
    private String deal_id;//客户id
    private String payment_type;//付款方式类型id
    private String payment_type_name;//付款方式名称
    /**
     * The total, receivable, received and owed figures are separate strings; for example, total
     * 100 and received 60 do not set owed to 40 here.
     */
    private String amount;//总价
    private String amount_receivable;//销售应收
    private String amount_received;//销售已收
    private String owed_amount;//欠款
    private String create_user_name;//制单人名称
    private String state;//状态（已删除的单据、被退货的单据用）
    private String discount_amount;//减免金额
    /**
     * The state text and its id are stored separately and never checked against each other, so a
     * caller updating one must update the other.
     */
    private String pay_state;//收款状态（已收、未收、部分已收）
    private String pay_state_id;//收款状态id
    private String shop_name;//门店名称

    private String amount_payable;//应付金额
    private String amount_paid;//已付金额
    private String receipt_user_name;//收货人
    private String receipt_id;//物流单id
    /**
     * The accessors are isChecked and setChecked, so the JavaBeans property name is "checked", not
     * "isChecked"; tools that map by property name see it that way.
     */
    private boolean isChecked = false;

    /**
     * These fields sit next to payment_type and pay_state but are independent of them; nothing
     * here maps one onto the other.
     */
    private String pay_type;
    private String pay_status;
    private String is_online_order;
    private String prepare_receipt_amount;

    private String custom_name;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getDeal_order_no() {
        return deal_order_no;
    }

    public void setDeal_order_no(String deal_order_no) {
        this.deal_order_no = deal_order_no;
    }

    public String getTdate() {
        return tdate;
    }

    public void setTdate(String tdate) {
        this.tdate = tdate;
    }

    public String getDeal_type_id() {
        return deal_type_id;
    }

    public void setDeal_type_id(String deal_type_id) {
        this.deal_type_id = deal_type_id;
    }

    public String getDeal_type_name() {
        return deal_type_name;
    }

    public void setDeal_type_name(String deal_type_name) {
        this.deal_type_name = deal_type_name;
    }

    public String getDeal_id() {
        return deal_id;
    }

    public void setDeal_id(String deal_id) {
        this.deal_id = deal_id;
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

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getAmount_receivable() {
        return amount_receivable;
    }

    public void setAmount_receivable(String amount_receivable) {
        this.amount_receivable = amount_receivable;
    }

    public String getAmount_received() {
        return amount_received;
    }

    public void setAmount_received(String amount_received) {
        this.amount_received = amount_received;
    }

    public String getOwed_amount() {
        return owed_amount;
    }

    public void setOwed_amount(String owed_amount) {
        this.owed_amount = owed_amount;
    }

    public String getCreate_user_name() {
        return create_user_name;
    }

    public void setCreate_user_name(String create_user_name) {
        this.create_user_name = create_user_name;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getDiscount_amount() {
        return discount_amount;
    }

    public void setDiscount_amount(String discount_amount) {
        this.discount_amount = discount_amount;
    }

    public String getPay_state_id() {
        return pay_state_id;
    }

    public void setPay_state_id(String pay_state_id) {
        this.pay_state_id = pay_state_id;
    }

    public String getPay_state() {
        return pay_state;
    }

    public void setPay_state(String pay_state) {
        this.pay_state = pay_state;
    }

    public String getShop_name() {
        return shop_name;
    }

    public String getAmount_payable() {
        return amount_payable;
    }

    public void setAmount_payable(String amount_payable) {
        this.amount_payable = amount_payable;
    }

    public String getAmount_paid() {
        return amount_paid;
    }

    public void setAmount_paid(String amount_paid) {
        this.amount_paid = amount_paid;
    }

    /**
     * Setter for shop_name placed away from its getter; it writes the same field.
     */
    public void setShop_name(String shop_name) {
        this.shop_name = shop_name;
    }

    public String getReceipt_user_name() {
        return receipt_user_name;
    }

    public void setReceipt_user_name(String receipt_user_name) {
        this.receipt_user_name = receipt_user_name;
    }

    public String getReceipt_id() {
        return receipt_id;
    }

    public void setReceipt_id(String receipt_id) {
        this.receipt_id = receipt_id;
    }

    /**
     * Returns a primitive, so it never yields null; an object never touched reports false.
     */
    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }

    public String getPay_type() {
        return pay_type;
    }

    public void setPay_type(String pay_type) {
        this.pay_type = pay_type;
    }

    public String getPay_status() {
        return pay_status;
    }

    public void setPay_status(String pay_status) {
        this.pay_status = pay_status;
    }

    public String getIs_online_order() {
        return is_online_order;
    }

    public void setIs_online_order(String is_online_order) {
        this.is_online_order = is_online_order;
    }

    public String getPrepare_receipt_amount() {
        return prepare_receipt_amount;
    }

    public void setPrepare_receipt_amount(String prepare_receipt_amount) {
        this.prepare_receipt_amount = prepare_receipt_amount;
    }

    public String getCustom_name() {
        return custom_name;
    }

    public void setCustom_name(String custom_name) {
        this.custom_name = custom_name;
    }
}
