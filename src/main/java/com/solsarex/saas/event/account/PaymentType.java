/*
 * Holds a payment type with two id fields, id and payment_type_id, plus its name and the choose
 * flag, all as text. The two ids are set independently, so code that reads one cannot rely on the
 * other being filled.
 */
package com.solsarex.saas.event.account;

import java.io.Serializable;

/**
 * A payment (ledger) type; choose "1" when it is picked by default.
 */
public class PaymentType implements Serializable {
    private String id;
    private String payment_type_id;
    private String name;
    private String choose;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getPayment_type_id() {
        return payment_type_id;
    }

    public void setPayment_type_id(String payment_type_id) {
        this.payment_type_id = payment_type_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getChoose() {
        return choose;
    }

    public void setChoose(String choose) {
        this.choose = choose;
    }
}
