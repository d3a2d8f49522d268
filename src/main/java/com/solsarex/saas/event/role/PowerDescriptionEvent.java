/*
 * Carries a status code, a message and a Data holding only a list of PermissionDescription
 * entries. This is the same element type PowerDealDetailEvent holds, so entries from either
 * response share one type.
 */
package com.solsarex.saas.event.role;

import com.solsarex.saas.event.PermissionDescription;
import java.io.Serializable;
import java.util.List;

public class PowerDescriptionEvent implements Serializable {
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
        /**
         * Null until set. An empty list and a null list are distinct states, and readers must
         * handle both.
         */
        private List<PermissionDescription> permission;

        public List<PermissionDescription> getPermission() {
            return permission;
        }

        public void setPermission(List<PermissionDescription> permission) {
            this.permission = permission;
        }
    }
}
