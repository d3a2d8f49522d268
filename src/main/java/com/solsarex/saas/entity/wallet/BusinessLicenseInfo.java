/*
 * Holds five recognised licence fields as plain text with bare accessors, so the date formats in
 * the class comment are kept only by whoever fills and reads them.
 */
package com.solsarex.saas.entity.wallet;

import java.io.Serializable;

/**
 * Business licence recognised from a photo; dates as yyyyMMdd, valid_period "29991231" means no end.
 */
public class BusinessLicenseInfo implements Serializable {
    private String reg_num;
    private String name;
    private String address;
    private String establish_date;
    /**
     * Test for the exact string "29991231" before treating this as a real end date, as that value
     * means the licence has no end.
     */
    private String valid_period;

    public String getReg_num() {
        return reg_num;
    }

    public void setReg_num(String reg_num) {
        this.reg_num = reg_num;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getEstablish_date() {
        return establish_date;
    }

    public void setEstablish_date(String establish_date) {
        this.establish_date = establish_date;
    }

    public String getValid_period() {
        return valid_period;
    }

    public void setValid_period(String valid_period) {
        this.valid_period = valid_period;
    }
}
