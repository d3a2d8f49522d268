/*
 * Carries a phone number and a user id as one object. The only constructor takes both values, so
 * both must be given when the object is made, though the setters can change either one later.
 */
package com.solsarex.saas.event.account;

import java.io.Serializable;

/**
 * Posted after an employee's phone number was changed.
 */
public class EmployeePhoneChangeEvent implements Serializable {
    private String phone;
    private int userId;

    public EmployeePhoneChangeEvent(String phone, int userId) {
        this.phone = phone;
        this.userId = userId;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }
}
