/*
 * Holds one row of the stock setting list, with its id, order number, creator, date and state all
 * kept as text. The getters and setters only store and return values.
 */
package com.solsarex.saas.event;

import java.io.Serializable;

/**
 * A stock setting (initial stock) order in the list; state "3" is a draft, "0" done.
 */
public class StockSetting implements Serializable {
    /**
     * change_id, order_no, create_user_name, tdate and state appear under the same names in
     * StockSettingDetail, which adds the order's note, actions, products and images.
     */
    private String change_id;
    private String order_no;
    private String create_user_name;
    /**
     * tdate is a date kept as text with no format enforced here.
     */
    private String tdate;
    private String state;

    public String getChange_id() {
        return change_id;
    }

    public void setChange_id(String change_id) {
        this.change_id = change_id;
    }

    public String getOrder_no() {
        return order_no;
    }

    public void setOrder_no(String order_no) {
        this.order_no = order_no;
    }

    public String getCreate_user_name() {
        return create_user_name;
    }

    public void setCreate_user_name(String create_user_name) {
        this.create_user_name = create_user_name;
    }

    public String getTdate() {
        return tdate;
    }

    public void setTdate(String tdate) {
        this.tdate = tdate;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }
}
