/*
 * Holds the permission tree in three levels: a list of Group entries, each holding a list of
 * Module entries, each holding a list of Power actions. Each action carries a key, a name and two
 * independent state strings. The outer type field sits beside the response fields but is
 * transient, so it travels with the object only in memory. Every level is a plain holder filled
 * through setters with no checks.
 */
package com.solsarex.saas.event.role;

import java.io.Serializable;
import java.util.List;

/**
 * The permissions by group and app, each action with its state ("1" on); state_temp is the state
 * being edited.
 */
public class PowerEvent implements Serializable {
    private int code;
    private String msg;
    /**
     * Marked transient, so Java serialization skips it and it reads back as 0 after
     * deserialization. It must be set again through setType wherever it is needed.
     */
    private transient int type;
    /**
     * Null until set. The lists at every level can each be null, so a walk down to the actions
     * checks each step.
     */
    private List<Group> data;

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

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public List<Group> getData() {
        return data;
    }

    public void setData(List<Group> data) {
        this.data = data;
    }

    /**
     * Each level implements Serializable, because serializing PowerEvent writes the whole tree and
     * would fail on any member that is not serializable.
     */
    public static class Group implements Serializable {
        private String group_name;
        private List<Module> apps;

        public String getGroup_name() {
            return group_name;
        }

        public void setGroup_name(String group_name) {
            this.group_name = group_name;
        }

        public List<Module> getApps() {
            return apps;
        }

        public void setApps(List<Module> apps) {
            this.apps = apps;
        }

        public static class Module implements Serializable {
            private String app_id;
            private String name;
            private List<Power> actions;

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

            public List<Power> getActions() {
                return actions;
            }

            public void setActions(List<Power> actions) {
                this.actions = actions;
            }

            /**
             * Leaf of the tree: one action within a Module's actions list.
             */
            public static class Power implements Serializable {
                /**
                 * A plain string kept beside name. Nothing here keeps keys unique within a module,
                 * so duplicates pass through.
                 */
                private String key;
                private String name;
                private String state;
                /**
                 * Independent of state: setting one never changes the other. Any copy from state
                 * to state_temp, or back, is up to the caller.
                 */
                private String state_temp;

                public String getKey() {
                    return key;
                }

                public void setKey(String key) {
                    this.key = key;
                }

                public String getName() {
                    return name;
                }

                public void setName(String name) {
                    this.name = name;
                }

                public String getState() {
                    return state;
                }

                public void setState(String state) {
                    this.state = state;
                }

                public String getState_temp() {
                    return state_temp;
                }

                public void setState_temp(String state_temp) {
                    this.state_temp = state_temp;
                }
            }
        }
    }
}
