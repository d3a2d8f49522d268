/*
 * Read-only holder for one borrow record, with its order number, amount, date, remark, payment
 * type and the names of the shop, handler, borrower, creator and account. There are no setters and
 * no constructor arguments, so from this class alone the private fields can be given values only
 * through reflection, and they read as null until then.
 */
package com.solsarex.saas.event;

public class CommonLogBorrowDetail {

    /**
     * Every field is private and has a getter only, so ordinary code can read a record but cannot
     * change it once it is built.
     */
    private String id;
    private String order_no;
    private String total_amount;
    private String tdate;
    private String remark;
    private String shop_name;
    private String deal_user_name;
    private String borrow_user_name;
    private String create_user_name;
    private String account_name;
    /**
     * Kept as a raw string, with no matching name field as CustomLog has.
     */
    private String payment_type;


    public String getId() {
        return id;
    }

    public String getOrder_no() {
        return order_no;
    }

    public String getTotal_amount() {
        return total_amount;
    }

    public String getTdate() {
        return tdate;
    }

    public String getRemark() {
        return remark;
    }

    public String getShop_name() {
        return shop_name;
    }

    public String getDeal_user_name() {
        return deal_user_name;
    }

    public String getBorrow_user_name() {
        return borrow_user_name;
    }

    public String getCreate_user_name() {
        return create_user_name;
    }

    public String getAccount_name() {
        return account_name;
    }

    public String getPayment_type() {
        return payment_type;
    }

}
