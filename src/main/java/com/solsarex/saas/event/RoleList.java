/*
 * Holds two separate lists of Role objects, system and custom; both are null until set, and
 * neither is copied on get or set.
 */
package com.solsarex.saas.event;

import java.io.Serializable;
import java.util.List;

public class RoleList implements Serializable {
    private List<Role> system;
    private List<Role> custom;

    public List<Role> getSystem() {
        return system;
    }

    public void setSystem(List<Role> system) {
        this.system = system;
    }

    public List<Role> getCustom() {
        return custom;
    }

    public void setCustom(List<Role> custom) {
        this.custom = custom;
    }
}
