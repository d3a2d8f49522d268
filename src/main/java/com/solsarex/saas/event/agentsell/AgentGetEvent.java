/*
 * Wraps one response page of SellAgentOwner rows. It holds an int code, a message, a nested Data
 * with a state, a count and the list, and a transient type that Java serialization leaves out.
 * Each row carries an id, owner and product names, container_no, package and weight totals, a
 * date, its state, and several flags and amounts, all as text. data and its list stay null until
 * set, so readers check each level before walking the rows.
 */
package com.solsarex.saas.event.agentsell;

import java.io.Serializable;
import java.util.List;

/**
 * One page of consignments received from owners; data.state is the state the page was asked for.
 */
public class AgentGetEvent implements Serializable {
    private int code;
    private String msg;
    /**
     * Starts at 0 on a newly built object. Transient fields are skipped by Java serialization, and
     * field initializers do not run on deserialization, so a deserialized copy has type null, not
     * 0. Unboxing that null to int throws a NullPointerException.
     */
    private transient Integer type = 0;
    private Data data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public static class Data implements Serializable {
        private String state;
        /**
         * count is text kept apart from list, so it is not list.size() and needs parsing before
         * any arithmetic.
         */
        private String count;
        private List<SellAgentOwner> list;

        public String getState() {
            return state;
        }

        public void setState(String state) {
            this.state = state;
        }

        public String getCount() {
            return count;
        }

        public void setCount(String count) {
            this.count = count;
        }

        public List<SellAgentOwner> getList() {
            return list;
        }

        public void setList(List<SellAgentOwner> list) {
            this.list = list;
        }
    }

    /**
     * One row of the page. Every field is a string, including totals and flags, so flags such as
     * is_settled are compared as text. Totals must be parsed before summing, and a null or empty
     * total fails parsing.
     */
    public static class SellAgentOwner implements Serializable {
        private String agent_sell_id;
        private String owner_name;
        private String product_name;
        private String container_no;
        /**
         * total_package and total_weight are separate text totals. Nothing here computes them from
         * each other or from other rows.
         */
        private String total_package;
        private String total_weight;
        private String tdate;
        private String state;
        /**
         * is_agent_and_self, share_fee, total_cost_amount and is_settled are stored as given, and
         * none of them is derived from the others in this class.
         */
        private String is_agent_and_self;
        private String share_fee;
        private String total_cost_amount;
        private String is_settled;

        public String getAgent_sell_id() {
            return agent_sell_id;
        }

        public void setAgent_sell_id(String agent_sell_id) {
            this.agent_sell_id = agent_sell_id;
        }

        public String getOwner_name() {
            return owner_name;
        }

        public void setOwner_name(String owner_name) {
            this.owner_name = owner_name;
        }

        public String getProduct_name() {
            return product_name;
        }

        public void setProduct_name(String product_name) {
            this.product_name = product_name;
        }

        public String getContainer_no() {
            return container_no;
        }

        public void setContainer_no(String container_no) {
            this.container_no = container_no;
        }

        public String getTotal_package() {
            return total_package;
        }

        public void setTotal_package(String total_package) {
            this.total_package = total_package;
        }

        public String getTotal_weight() {
            return total_weight;
        }

        public void setTotal_weight(String total_weight) {
            this.total_weight = total_weight;
        }

        public String getTdate() {
            return tdate;
        }

        public void setTdate(String tdate) {
            this.tdate = tdate;
        }

        public String getState() {
            return state;
        }

        public void setState(String state) {
            this.state = state;
        }

        public String getIs_agent_and_self() {
            return is_agent_and_self;
        }

        public void setIs_agent_and_self(String is_agent_and_self) {
            this.is_agent_and_self = is_agent_and_self;
        }

        public String getShare_fee() {
            return share_fee;
        }

        public void setShare_fee(String share_fee) {
            this.share_fee = share_fee;
        }

        public String getTotal_cost_amount() {
            return total_cost_amount;
        }

        public void setTotal_cost_amount(String total_cost_amount) {
            this.total_cost_amount = total_cost_amount;
        }

        public String getIs_settled() {
            return is_settled;
        }

        public void setIs_settled(String is_settled) {
            this.is_settled = is_settled;
        }
    }
}
