package com.solsarex.saas.entity;

import java.io.Serializable;

/**
 * A market bill to pay, or the group of one cost type with its discount.
 */
public class MarketPaymentEntity implements Serializable {
    /** 1 进场费 2 装卸短运费 3 物业费用 4 水费 5 电费 9 停车费 ... */
    private String costType;
    private String costTypeName;
    /** Parent cost type; bills of one parent are paid together. */
    private String costTypePid;
    /** Tag of the cost type, passed on when listing its unpaid bills. */
    private String costTypeTag;
    private String billNo;
    private String billDate;
    /** 关联单位 */
    private String associatedUnit;
    private String amount;
    /** Total still to pay (or, for a smart water/power meter, its balance) of a cost-type group. */
    private String amountTotal;
    /** Discount in 折, e.g. "9"; empty when there is none. */
    private String discount;
    /** Cap of the discount in yuan. */
    private String bestOffer;
    private String discountAfterAmount;
    /** Overdue label; empty when not overdue. */
    private String overdue;
    /** "1": the water/power meter is prepaid (smart). */
    private String isIntelligent;
    /** Ticked for payment; local state, not sent by the server. */
    public boolean is_check;

    public String isIntelligent() {
        return isIntelligent;
    }

    public boolean is_check() {
        return is_check;
    }

    public void set_check(boolean is_check) {
        this.is_check = is_check;
    }

    public boolean getIs_check() {
        return is_check;
    }

    public void setIs_check(boolean is_check) {
        this.is_check = is_check;
    }

    public String getCostType() {
        return costType;
    }

    public void setCostType(String costType) {
        this.costType = costType;
    }

    public String getCostTypeName() {
        return costTypeName;
    }

    public void setCostTypeName(String costTypeName) {
        this.costTypeName = costTypeName;
    }

    public String getCostTypePid() {
        return costTypePid;
    }

    public void setCostTypePid(String costTypePid) {
        this.costTypePid = costTypePid;
    }

    public String getCostTypeTag() {
        return costTypeTag;
    }

    public void setCostTypeTag(String costTypeTag) {
        this.costTypeTag = costTypeTag;
    }

    public String getBillNo() {
        return billNo;
    }

    public void setBillNo(String billNo) {
        this.billNo = billNo;
    }

    public String getBillDate() {
        return billDate;
    }

    public void setBillDate(String billDate) {
        this.billDate = billDate;
    }

    public String getAssociatedUnit() {
        return associatedUnit;
    }

    public void setAssociatedUnit(String associatedUnit) {
        this.associatedUnit = associatedUnit;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getAmountTotal() {
        return amountTotal;
    }

    public void setAmountTotal(String amountTotal) {
        this.amountTotal = amountTotal;
    }

    public String getDiscount() {
        return discount;
    }

    public void setDiscount(String discount) {
        this.discount = discount;
    }

    public String getBestOffer() {
        return bestOffer;
    }

    public void setBestOffer(String bestOffer) {
        this.bestOffer = bestOffer;
    }

    public String getDiscountAfterAmount() {
        return discountAfterAmount;
    }

    public void setDiscountAfterAmount(String discountAfterAmount) {
        this.discountAfterAmount = discountAfterAmount;
    }

    public String getOverdue() {
        return overdue;
    }

    public void setOverdue(String overdue) {
        this.overdue = overdue;
    }
}
