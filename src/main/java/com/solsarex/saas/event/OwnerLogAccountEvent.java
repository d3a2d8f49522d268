/*
 * Groups an owner's id and name with a payable amount string and the list of order entities
 * attached to that owner, all as plain stored values.
 */
package com.solsarex.saas.event;

import com.solsarex.saas.entity.SupplierLogOrderEntity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class OwnerLogAccountEvent implements Serializable {
    private String owner_id;
    private String owner_name;
    private String amount_payable;
    /**
     * Starts as an empty list, so getOrders is non-null until setOrders(null); getOrders returns
     * this live list, and Java serialization succeeds only if every element is serializable too.
     */
    private List<SupplierLogOrderEntity> orders = new ArrayList<>();

    public String getOwner_name() {
        return owner_name;
    }

    public void setOwner_name(String owner_name) {
        this.owner_name = owner_name;
    }

    public String getAmount_payable() {
        return amount_payable;
    }

    public void setAmount_payable(String amount_payable) {
        this.amount_payable = amount_payable;
    }

    public List<SupplierLogOrderEntity> getOrders() {
        return orders;
    }

    public void setOrders(List<SupplierLogOrderEntity> orders) {
        this.orders = orders;
    }

    public String getOwner_id() {
        return owner_id;
    }

    public void setOwner_id(String owner_id) {
        this.owner_id = owner_id;
    }
}
