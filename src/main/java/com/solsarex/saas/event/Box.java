/*
 * Holds one crate line: catalogue data such as ids, name, deposit, weight, state, order and note,
 * the counts and money figures for an order, and a local returnBasket flag. Every value except the
 * flag is a string. getTotalPrice is the only computed figure, passing count and deposit to
 * NumberUtil.mul; total_amount and the two subtotal strings are stored as sent and never
 * recomputed here.
 */
package com.solsarex.saas.event;

import com.solsarex.saas.util.NumberUtil;
import java.io.Serializable;

/**
 * A crate (plastic box) with its deposit, and the counts taken and returned on an order.
 */
public class Box implements Serializable {
    private String id;
    /**
     * metarial_id and material_id are separate fields with their own accessors; nothing copies one
     * into the other, so code reading one may find it null while the other is set.
     */
    private String metarial_id;
    private String material_id;
    private String name;
    private String deposit;
    private String weight;
    private String state;
    private String display_order;
    private String note;
    /**
     * Read by getTotalPrice together with deposit; return_count and return_deposit play no part in
     * that figure.
     */
    private String count;
    private String return_count;
    private String return_deposit;
    private String basket_count;
    private String total_amount;
    /**
     * Stored as received and independent of getTotalPrice, so the two can differ if count or
     * deposit is changed after parsing.
     */
    private String deposit_subtotal;
    private String return_subtotal;
    /**
     * Starts false and is not linked to return_count or return_deposit, so flipping it moves no
     * counts.
     */
    private boolean returnBasket;

    /**
     * Whether these are returned crates rather than taken ones.
     */
    public boolean isReturnBasket() {
        return returnBasket;
    }

    /**
     * Marks the crates as returned (true) or taken (false).
     */
    public void isReturnBasket(boolean returnBasket) {
        this.returnBasket = returnBasket;
    }

    /**
     * The deposit of all the crates: count times the deposit per crate.
     */
    public double getTotalPrice() {
        // The result ignores returnBasket, so returned and taken crates give the same figure from
        // the same count and deposit.
        return NumberUtil.mul(count, deposit);
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getMetarial_id() {
        return metarial_id;
    }

    public void setMetarial_id(String metarial_id) {
        this.metarial_id = metarial_id;
    }

    public String getMaterial_id() {
        return material_id;
    }

    public void setMaterial_id(String material_id) {
        this.material_id = material_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDeposit() {
        return deposit;
    }

    public void setDeposit(String deposit) {
        this.deposit = deposit;
    }

    public String getWeight() {
        return weight;
    }

    public void setWeight(String weight) {
        this.weight = weight;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getDisplay_order() {
        return display_order;
    }

    public void setDisplay_order(String display_order) {
        this.display_order = display_order;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public String getReturn_count() {
        return return_count;
    }

    public void setReturn_count(String return_count) {
        this.return_count = return_count;
    }

    public String getReturn_deposit() {
        return return_deposit;
    }

    public void setReturn_deposit(String return_deposit) {
        this.return_deposit = return_deposit;
    }

    public String getBasket_count() {
        return basket_count;
    }

    public void setBasket_count(String basket_count) {
        this.basket_count = basket_count;
    }

    public String getTotal_amount() {
        return total_amount;
    }

    public void setTotal_amount(String total_amount) {
        this.total_amount = total_amount;
    }

    public String getDeposit_subtotal() {
        return deposit_subtotal;
    }

    public void setDeposit_subtotal(String deposit_subtotal) {
        this.deposit_subtotal = deposit_subtotal;
    }

    public String getReturn_subtotal() {
        return return_subtotal;
    }

    public void setReturn_subtotal(String return_subtotal) {
        this.return_subtotal = return_subtotal;
    }

    /**
     * Same effect as isReturnBasket(boolean); both write the returnBasket field.
     */
    public void setReturnBasket(boolean returnBasket) {
        this.returnBasket = returnBasket;
    }
}
