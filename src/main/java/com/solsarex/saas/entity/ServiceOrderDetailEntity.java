package com.solsarex.saas.entity;

import java.io.Serializable;

/**
 * One line of a service order (package fee, renewal fee, sub-accounts, shops): price per unit as
 * text, count, amount, and the number of shops it covers.
 */
public class ServiceOrderDetailEntity implements Serializable {
    private String name;
    private String price;
    private String num;
    private String amount;
    private String shopNum;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getNum() {
        return num;
    }

    public void setNum(String num) {
        this.num = num;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getShopNum() {
        return shopNum;
    }

    public void setShopNum(String shopNum) {
        this.shopNum = shopNum;
    }
}
