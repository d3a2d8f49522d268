/*
 * Holds one service package with plain accessors. Every value except client_price is kept as text,
 * so a caller must parse price or user_number before doing any arithmetic with them.
 */
package com.solsarex.saas.bean;

import java.io.Serializable;

/**
 * A service package: price per month, client_price per extra user and month.
 */
public class ServiceBean implements Serializable {
    private String service_id;
    private String type;
    private String content;
    /**
     * Kept as text, so a limit check such as users > user_number needs Integer.parseInt first,
     * which throws on null or non-numeric text.
     */
    private String user_number;
    private String price;
    /**
     * This is a boxed Float rather than a float, so it is null until set, and unboxing a null into
     * a float throws NullPointerException.
     */
    private Float client_price;
    private String level;

    public String getService_id() {
        return service_id;
    }

    public void setService_id(String service_id) {
        this.service_id = service_id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getUser_number() {
        return user_number;
    }

    public void setUser_number(String user_number) {
        this.user_number = user_number;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public Float getClient_price() {
        return client_price;
    }

    public void setClient_price(Float client_price) {
        this.client_price = client_price;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }
}
