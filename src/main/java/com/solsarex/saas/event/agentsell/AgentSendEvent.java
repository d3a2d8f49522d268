/*
 * Carries one reply for the agent-sent list as a status code, a message and a Data body. The body
 * pairs a count with the page's rows, and each row is a SellAgentAgent with its id, agent name,
 * order number, state, total, time and warehouse. The class only stores values: no setter checks
 * or converts anything, and each getter returns what was last set, or null for an unset object
 * field. Every value below the top level is a String, so any sums, sorting or date handling happen
 * in the callers.
 */
package com.solsarex.saas.event.agentsell;

import java.io.Serializable;
import java.util.List;

/**
 * One page of consignments sent to agents.
 */
public class AgentSendEvent implements Serializable {
    /**
     * Status of the reply as an int; an unset instance reads 0, and nothing here says which values
     * mean success.
     */
    private int code;
    private String msg;
    /**
     * Body of the reply; it stays null until set, so callers must check it before reading count or
     * list.
     */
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

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public static class Data implements Serializable {
        /**
         * Count kept as text; it must be parsed before any comparison with the list size or any
         * page arithmetic.
         */
        private String count;
        /**
         * Rows of this page; the setter stores the given reference and the getter returns it, so
         * later changes to that list by a caller show up here.
         */
        private List<SellAgentAgent> list;

        public String getCount() {
            return count;
        }

        public void setCount(String count) {
            this.count = count;
        }

        public List<SellAgentAgent> getList() {
            return list;
        }

        public void setList(List<SellAgentAgent> list) {
            this.list = list;
        }
    }

    public static class SellAgentAgent implements Serializable {
        private String agent_sell_id;
        private String agent_name;
        private String order_no;
        /**
         * State held as raw text; the values it can take are not defined in this class.
         */
        private String state;
        /**
         * Total amount as text, not a number, so formatting and rounding are left to whoever shows
         * it.
         */
        private String total_amount;
        private String create_time;
        private String warehouse_name;

        public String getAgent_sell_id() {
            return agent_sell_id;
        }

        public void setAgent_sell_id(String agent_sell_id) {
            this.agent_sell_id = agent_sell_id;
        }

        public String getAgent_name() {
            return agent_name;
        }

        public void setAgent_name(String agent_name) {
            this.agent_name = agent_name;
        }

        public String getOrder_no() {
            return order_no;
        }

        public void setOrder_no(String order_no) {
            this.order_no = order_no;
        }

        public String getState() {
            return state;
        }

        public void setState(String state) {
            this.state = state;
        }

        public String getTotal_amount() {
            return total_amount;
        }

        public void setTotal_amount(String total_amount) {
            this.total_amount = total_amount;
        }

        public String getCreate_time() {
            return create_time;
        }

        public void setCreate_time(String create_time) {
            this.create_time = create_time;
        }

        public String getWarehouse_name() {
            return warehouse_name;
        }

        public void setWarehouse_name(String warehouse_name) {
            this.warehouse_name = warehouse_name;
        }
    }
}
