/*
 * Holds the answer for one app application: code and msg give the result, and data pairs the
 * applying User with the requested App. Data, User and App are static nested classes, so each can
 * be created without an AppApplyEvent, and every value in them is a string kept as received.
 */
package com.solsarex.saas.event;

import java.io.Serializable;

/**
 * A user's application for an app: the user and the app with its state (0 agreed, 1 open, 2 refused).
 */
public class AppApplyEvent implements Serializable {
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

    /**
     * Either member is null when the answer leaves it out, since parsing sets only the keys
     * present.
     */
    public static class Data implements Serializable {
        private User user;
        private App app;

        public User getUser() {
            return user;
        }

        public void setUser(User user) {
            this.user = user;
        }

        public App getApp() {
            return app;
        }

        public void setApp(App app) {
            this.app = app;
        }
    }

    public static class User implements Serializable {
        private String name;
        private String phone;
        /**
         * role is free text; the class does not check it against any list of roles.
         */
        private String role;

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

        public String getRole() {
            return role;
        }

        public void setRole(String role) {
            this.role = role;
        }
    }

    public static class App implements Serializable {
        private String app_id;
        private String name;
        private String description;
        /**
         * Held as text, so the state test compares strings such as "2"; values other than the
         * three listed are stored unchecked.
         */
        private String state;

        public String getApp_id() {
            return app_id;
        }

        public void setApp_id(String app_id) {
            this.app_id = app_id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getDescription() {
            return description;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public String getState() {
            return state;
        }

        public void setState(String state) {
            this.state = state;
        }
    }
}
