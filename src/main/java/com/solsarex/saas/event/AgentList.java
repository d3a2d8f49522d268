/*
 * Holds one page of agents: list carries the Agent rows, summary three settlement totals and count
 * a total as a string. Nothing here ties count to list.size() or recomputes the summary from the
 * rows.
 */
package com.solsarex.saas.event;

import java.io.Serializable;
import java.util.List;

/**
 * One page of agents with the settlement summary.
 */
public class AgentList implements Serializable {
    private List<Agent> list;
    private Summary summary;
    private String count;

    public List<Agent> getList() {
        return list;
    }

    public void setList(List<Agent> list) {
        this.list = list;
    }

    public Summary getSummary() {
        return summary;
    }

    public void setSummary(Summary summary) {
        this.summary = summary;
    }

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }

    /**
     * All three totals are strings as received; the class does no arithmetic, so settled plus
     * not_settled is not checked against total.
     */
    public static class Summary implements Serializable {
        private String total;
        private String settled;
        private String not_settled;

        public String getTotal() {
            return total;
        }

        public void setTotal(String total) {
            this.total = total;
        }

        public String getSettled() {
            return settled;
        }

        public void setSettled(String settled) {
            this.settled = settled;
        }

        public String getNot_settled() {
            return not_settled;
        }

        public void setNot_settled(String not_settled) {
            this.not_settled = not_settled;
        }
    }
}
