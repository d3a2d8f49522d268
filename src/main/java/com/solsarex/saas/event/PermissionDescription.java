package com.solsarex.saas.event;

import java.io.Serializable;

/**
 * One permission row: the function name and the actions allowed in it, joined by commas.
 */
public class PermissionDescription implements Serializable {
    private String app_name;
    private String actions;

    public String getApp_name() {
        return app_name;
    }

    public void setApp_name(String app_name) {
        this.app_name = app_name;
    }

    public String getActions() {
        return actions;
    }

    public void setActions(String actions) {
        this.actions = actions;
    }
}
