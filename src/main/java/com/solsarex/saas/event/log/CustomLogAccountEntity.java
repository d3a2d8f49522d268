package com.solsarex.saas.event.log;

import java.io.Serializable;

/**
 * One account a customer payment is received on, with the amount and the service fee.
 */
public class CustomLogAccountEntity implements Serializable {
    private String account_id;
    private String price;
    private String service_amount;

    public String getAccount_id() {
        return account_id;
    }

    public void setAccount_id(String account_id) {
        this.account_id = account_id;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getService_amount() {
        return service_amount;
    }

    public void setService_amount(String service_amount) {
        this.service_amount = service_amount;
    }
}
