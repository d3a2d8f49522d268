/*
 * Holds one role as an id and a display name, both text, with plain getters and setters that check
 * nothing.
 */
package com.solsarex.saas.event;

import java.io.Serializable;

/**
 * A role (system or custom).
 */
public class Role implements Serializable {
    private String role_id;
    private String name;

    public String getRole_id() {
        return role_id;
    }

    public void setRole_id(String role_id) {
        this.role_id = role_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
