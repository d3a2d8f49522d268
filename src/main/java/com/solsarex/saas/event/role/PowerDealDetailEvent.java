/*
 * Holds one response: a status code, a message and a nested Data. Data names an applicant by name
 * and phone, the role applied for, the application state and the PermissionDescription entries
 * asked for. All values are stored as given through setters. Nothing here checks the state against
 * its allowed values or the list for null entries.
 */
package com.solsarex.saas.event.role;

import com.solsarex.saas.event.PermissionDescription;
import java.io.Serializable;
import java.util.List;

/**
 * A permission application: the user, the role and the permissions asked for; state 0 open, 1 agreed, 2 refused.
 */
public class PowerDealDetailEvent implements Serializable {
    private int code;
    private String msg;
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
        private String name;
        private String phone;
        private String role_name;
        /**
         * A string, so tests compare text such as "1", not the number 1. Any other text passes
         * through unchecked.
         */
        private String state;
        /**
         * Stored by reference and returned as is, so a caller that changes the returned list
         * changes this object too.
         */
        private List<PermissionDescription> permission;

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

        public String getRole_name() {
            return role_name;
        }

        public void setRole_name(String role_name) {
            this.role_name = role_name;
        }

        public String getState() {
            return state;
        }

        public void setState(String state) {
            this.state = state;
        }

        public List<PermissionDescription> getPermission() {
            return permission;
        }

        public void setPermission(List<PermissionDescription> permission) {
            this.permission = permission;
        }
    }
}
