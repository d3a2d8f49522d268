/*
 * Pairs a list of OwnerLogHome rows with a Stat block of summary strings: payable, paid, owed,
 * total owed, discount and a count. Both start null and are set separately, so the Stat figures
 * are never computed from the list and may disagree with it.
 */
package com.solsarex.saas.event;

import java.io.Serializable;
import java.util.List;

public class OwnerLogHomeEvent implements Serializable {
    private Stat stat;
    /**
     * Unlike the list in OwnerLogCoverEvent this one is not initialised, so getList returns null
     * until setList is called.
     */
    private List<OwnerLogHome> list;

    public List<OwnerLogHome> getList() {
        return list;
    }

    public void setList(List<OwnerLogHome> list) {
        this.list = list;
    }

    public Stat getStat() {
        return stat;
    }

    public void setStat(Stat stat) {
        this.stat = stat;
    }

    /**
     * Non-static inner class, created as event.new Stat(); serializing a Stat also serializes its
     * enclosing OwnerLogHomeEvent.
     */
    public class Stat implements Serializable {

        private String amount_payable;
        /**
         * total_owed_amount and amount_owed are separate fields; neither is derived from the
         * other.
         */
        private String total_owed_amount;
        private String amount_paid;
        private String amount_owed;
        private String discount_amount;
        private String total_count;

        public String getAmount_payable() {
            return amount_payable;
        }

        public void setAmount_payable(String amount_payable) {
            this.amount_payable = amount_payable;
        }

        public String getAmount_paid() {
            return amount_paid;
        }

        public void setAmount_paid(String amount_paid) {
            this.amount_paid = amount_paid;
        }

        public String getAmount_owed() {
            return amount_owed;
        }

        public void setAmount_owed(String amount_owed) {
            this.amount_owed = amount_owed;
        }

        public String getDiscount_amount() {
            return discount_amount;
        }

        public void setDiscount_amount(String discount_amount) {
            this.discount_amount = discount_amount;
        }

        public String getTotal_count() {
            return total_count;
        }

        public void setTotal_count(String total_count) {
            this.total_count = total_count;
        }

        public String getTotal_owed_amount() {
            return total_owed_amount;
        }

        public void setTotal_owed_amount(String total_owed_amount) {
            this.total_owed_amount = total_owed_amount;
        }

    }
}
