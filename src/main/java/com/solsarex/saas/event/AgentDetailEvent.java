/*
 * Holds the agent detail answer: code and msg give the result, and data carries the full agent
 * record, from contact and address fields to bank details, display order, note and state. Every
 * Data field is a string taken as sent. requestParams rides alongside as a transient field, so it
 * lives only in the in-memory object and is dropped by serialization and by Gson.
 */
package com.solsarex.saas.event;

import com.loopj.android.http.RequestParams;
import java.io.Serializable;

/**
 * An agent (consignment seller) as edited on its detail screen; state "0" blocked, "1" in use.
 */
public class AgentDetailEvent implements Serializable {
    private int code;
    private String msg;
    /**
     * Set only through setRequestParams; it is null after parsing or after the event passes
     * through Java serialization, so readers must check it.
     */
    private transient RequestParams requestParams;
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

    public RequestParams getRequestParams() {
        return requestParams;
    }

    public void setRequestParams(RequestParams requestParams) {
        this.requestParams = requestParams;
    }

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    /**
     * Static nested, so it can be created on its own, filled field by field and attached with
     * setData.
     */
    public static class Data implements Serializable {
        private String agent_id;
        private String name;
        private String phone;
        private String tel;
        private String email;
        private String fax;
        private String website;
        /**
         * area_id and area_name are stored separately and nothing here derives one from the other,
         * so changing the area means setting both or they fall out of step.
         */
        private String area_id;
        private String area_name;
        private String address;
        /**
         * The three bank fields are independent strings with no format check on the account.
         */
        private String bank_name;
        private String bank_username;
        private String bank_account;
        /**
         * A string although it orders agents, so sorting must parse it: as text "10" sorts before
         * "9".
         */
        private String display_order;
        private String note;
        /**
         * Same text codes as Agent.state; any other value is stored without a check.
         */
        private String state;

        public String getAgent_id() {
            return agent_id;
        }

        public void setAgent_id(String agent_id) {
            this.agent_id = agent_id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getPhone() {
            return phone;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public String getTel() {
            return tel;
        }

        public void setTel(String tel) {
            this.tel = tel;
        }

        public String getEmail() {
            return email;
        }

        public void setEmail(String email) {
            this.email = email;
        }

        public String getFax() {
            return fax;
        }

        public void setFax(String fax) {
            this.fax = fax;
        }

        public String getWebsite() {
            return website;
        }

        public void setWebsite(String website) {
            this.website = website;
        }

        public String getArea_id() {
            return area_id;
        }

        public void setArea_id(String area_id) {
            this.area_id = area_id;
        }

        public String getArea_name() {
            return area_name;
        }

        public void setArea_name(String area_name) {
            this.area_name = area_name;
        }

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public String getBank_name() {
            return bank_name;
        }

        public void setBank_name(String bank_name) {
            this.bank_name = bank_name;
        }

        public String getBank_username() {
            return bank_username;
        }

        public void setBank_username(String bank_username) {
            this.bank_username = bank_username;
        }

        public String getBank_account() {
            return bank_account;
        }

        public void setBank_account(String bank_account) {
            this.bank_account = bank_account;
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

        public String getState() {
            return state;
        }

        public void setState(String state) {
            this.state = state;
        }
    }
}
