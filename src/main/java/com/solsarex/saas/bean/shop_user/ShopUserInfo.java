/*
 * Holds a customer's profile details for display: name, accounts, phone, points, spending,
 * registration time and delivery addresses. It only stores and returns values and does not check
 * them.
 */
package com.solsarex.saas.bean.shop_user;

import java.util.List;

public class ShopUserInfo {
    private String name;                //姓名
    private String wxAccount;           //微信账号
    private String phoneNumber;         //客户电话
    /**
     * Because the field is named isAemsUser, its accessors are isAemsUser and setAemsUser. A
     * bean-style mapper therefore sees a property named aemsUser, while field-based mapping uses
     * isAemsUser.
     */
    private boolean isAemsUser;         //是否aems客户
    private String aemsUserName;        //aems客户名称
    /**
     * credits and amountConsumption are strings, so parse them before doing arithmetic; nothing
     * here checks their format.
     */
    private String credits;             //积分
    private String amountConsumption;   //累计消费
    private String registrationTime;    //注册时间
    /**
     * Stays null until setAddress is called. The list passed in is kept as given, so later changes
     * to it show through getAddress.
     */
    private List<String> address;       //客户收货地址

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getWxAccount() {
        return wxAccount;
    }

    public void setWxAccount(String wxAccount) {
        this.wxAccount = wxAccount;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public boolean isAemsUser() {
        return isAemsUser;
    }

    public void setAemsUser(boolean aemsUser) {
        isAemsUser = aemsUser;
    }

    public String getAemsUserName() {
        return aemsUserName;
    }

    public void setAemsUserName(String aemsUserName) {
        this.aemsUserName = aemsUserName;
    }

    public String getCredits() {
        return credits;
    }

    public void setCredits(String credits) {
        this.credits = credits;
    }

    public String getAmountConsumption() {
        return amountConsumption;
    }

    public void setAmountConsumption(String amountConsumption) {
        this.amountConsumption = amountConsumption;
    }

    public String getRegistrationTime() {
        return registrationTime;
    }

    public void setRegistrationTime(String registrationTime) {
        this.registrationTime = registrationTime;
    }

    public List<String> getAddress() {
        return address;
    }

    public void setAddress(List<String> address) {
        this.address = address;
    }
}
