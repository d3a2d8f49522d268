/*
 * Holds a response made of a status code, a message and a list of units. Each unit keeps an id, a
 * level, a name, the name of the unit below it, the count that links the two, and a suggested
 * price. Every unit value is text, so any numeric use needs parsing by the caller.
 */
package com.solsarex.saas.event;

import java.io.Serializable;
import java.util.List;

/**
 * The product units to choose from.
 */
public class ProductUnit implements Serializable {
    private int code;
    private String msg;
    /**
     * Null until set, because the class does not start it as an empty list, so callers must check
     * for null before iterating.
     */
    private List<Unit> data;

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

    public List<Unit> getData() {
        return data;
    }

    public void setData(List<Unit> data) {
        this.data = data;
    }

    /**
     * A unit of a multi-unit product: relation_value of the last (smaller) unit make one of this.
     */
    public static class Unit implements Serializable {
        private String unit_id;
        private String level;
        private String name;
        private String last_unit_name;
        /**
         * Stored as text, not a number. Turning "12" into 12 needs Integer.parseInt, which throws
         * NumberFormatException on null or on a decimal such as "12.5".
         */
        private String relation_value;
        private String suggest_price;

        public Unit() {
        }

        /**
         * Fills only name. Every other field stays null, so code that reads level, relation_value
         * or suggest_price from such a unit must allow for null.
         */
        public Unit(String name) {
            this.name = name;
        }

        public String getUnit_id() {
            return unit_id;
        }

        public void setUnit_id(String unit_id) {
            this.unit_id = unit_id;
        }

        public String getLevel() {
            return level;
        }

        public void setLevel(String level) {
            this.level = level;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getLast_unit_name() {
            return last_unit_name;
        }

        public void setLast_unit_name(String last_unit_name) {
            this.last_unit_name = last_unit_name;
        }

        public String getRelation_value() {
            return relation_value;
        }

        public void setRelation_value(String relation_value) {
            this.relation_value = relation_value;
        }

        public String getSuggest_price() {
            return suggest_price;
        }

        public void setSuggest_price(String suggest_price) {
            this.suggest_price = suggest_price;
        }
    }
}
