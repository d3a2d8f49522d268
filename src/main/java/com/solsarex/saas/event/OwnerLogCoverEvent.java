/*
 * Carries a Stat block of count and owed-amount strings alongside a list of OwnerLogCover rows;
 * the two are set independently, so the Stat totals are never derived from the list.
 */
package com.solsarex.saas.event;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class OwnerLogCoverEvent implements Serializable {

    private Stat stat;
    /**
     * Initialised empty, while stat stays null until setStat is called.
     */
    private List<OwnerLogCover> list = new ArrayList<>();

    public List<OwnerLogCover> getList() {
        return list;
    }

    public void setList(List<OwnerLogCover> list) {
        this.list = list;
    }

    public Stat getStat() {
        return stat;
    }

    public void setStat(Stat stat) {
        this.stat = stat;
    }

    /**
     * Non-static, so a Stat is built as event.new Stat(), and serializing a Stat also writes its
     * enclosing OwnerLogCoverEvent.
     */
    public class Stat implements Serializable {
        private String total_count;
        private String owed_count;
        private String owed_amount;

        public String getOwed_count() {
            return owed_count;
        }

        public void setOwed_count(String owed_count) {
            this.owed_count = owed_count;
        }

        public String getOwed_amount() {
            return owed_amount;
        }

        public void setOwed_amount(String owed_amount) {
            this.owed_amount = owed_amount;
        }

        public String getTotal_count() {
            return total_count;
        }

        public void setTotal_count(String total_count) {
            this.total_count = total_count;
        }
    }
}
