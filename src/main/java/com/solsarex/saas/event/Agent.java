/*
 * Holds one agent row as four strings with no logic; AgentList carries a page of them.
 */
package com.solsarex.saas.event;

import java.io.Serializable;

/**
 * An agent (consignment seller); state "0" blocked, "1" in use.
 */
public class Agent implements Serializable {
    private String agent_id;
    private String name;
    private String phone;
    /**
     * Kept as text, so the test against "0" or "1" is a string comparison; values outside those
     * two are stored unchecked.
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

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }
}
