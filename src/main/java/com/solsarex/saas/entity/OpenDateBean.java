package com.solsarex.saas.entity;

/**
 * The open-file work date (开档日期) of a warehouse and the shop switches that come with it.
 */
public class OpenDateBean {
    private String open_date;
    /** "1": sales orders show the sales-fee part. */
    private String is_show_sell_fee;
    /** "1": rebates are shown. */
    private String is_show_rebate;

    public String is_show_sell_fee() {
        return is_show_sell_fee;
    }

    public String is_show_rebate() {
        return is_show_rebate;
    }

    public String getIs_show_rebate() {
        return is_show_rebate;
    }

    public String getOpen_date() {
        return open_date;
    }

    public void setOpen_date(String open_date) {
        this.open_date = open_date;
    }
}
