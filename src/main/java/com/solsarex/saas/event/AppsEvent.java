/*
 * Holds the app catalogue answer: data is a list of Model entries, each pairing one Cate with the
 * App list under it. The two flags on App are ints while every other value is a string, so a
 * missing flag reads as 0. Model, Cate and App are inner classes, not static, so each instance is
 * tied to an enclosing object.
 */
package com.solsarex.saas.event;

import java.io.Serializable;
import java.util.List;

/**
 * The apps (functions) by category; auth 1 when the user may use an app, is_add 1 when it is on
 * the home page.
 */
public class AppsEvent implements Serializable {
    private int code;
    private String msg;
    private List<Model> data;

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

    public List<Model> getData() {
        return data;
    }

    public void setData(List<Model> data) {
        this.data = data;
    }

    /**
     * An inner class: code that builds one needs an enclosing AppsEvent, as in event.new Model(),
     * and Cate and App inside it in turn need a Model.
     */
    public class Model implements Serializable {
        private Cate cate;
        private List<App> list;

        public Cate getCate() {
            return cate;
        }

        public void setCate(Cate cate) {
            this.cate = cate;
        }

        public List<App> getList() {
            return list;
        }

        public void setList(List<App> list) {
            this.list = list;
        }

        public class Cate implements Serializable {
            private String cate_id;
            private String name;
            /**
             * A string, unlike the int flags on App, so its test is a text comparison.
             */
            private String is_can_open;

            public String getCate_id() {
                return cate_id;
            }

            public void setCate_id(String cate_id) {
                this.cate_id = cate_id;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getIs_can_open() {
                return is_can_open;
            }

            public void setIs_can_open(String is_can_open) {
                this.is_can_open = is_can_open;
            }
        }

        public class App implements Serializable {
            private String app_id;
            private String name;
            /**
             * An int, so an absent key parses as 0, which under the 1-means-allowed rule reads as
             * not allowed.
             */
            private int auth;
            /**
             * Likewise 0 when absent, so the app then counts as not on the home page.
             */
            private int is_add;
            private String show_tab;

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

            public int getAuth() {
                return auth;
            }

            public void setAuth(int auth) {
                this.auth = auth;
            }

            public int getIs_add() {
                return is_add;
            }

            public void setIs_add(int is_add) {
                this.is_add = is_add;
            }

            public String getShow_tab() {
                return show_tab;
            }

            public void setShow_tab(String show_tab) {
                this.show_tab = show_tab;
            }
        }
    }
}
