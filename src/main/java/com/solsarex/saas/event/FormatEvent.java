/*
 * Carries the product formats reply: a code and message, then a list of FormatModel entries. Each
 * entry has an attribute id, a name, an is_define value and its own list of Option values. Lists
 * are held by reference, and nothing here orders, filters or checks them.
 */
package com.solsarex.saas.event;

import java.io.Serializable;
import java.util.List;

/**
 * The product formats (attributes) with their options.
 */
public class FormatEvent implements Serializable {
    private int code;
    private String msg;
    /**
     * transient, so Java serialization leaves it out and it reads 0 after a restore.
     */
    private transient int type;
    private List<FormatModel> data;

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

    public List<FormatModel> getData() {
        return data;
    }

    public void setData(List<FormatModel> data) {
        this.data = data;
    }

    public static class FormatModel implements Serializable {
        private String attribute_id;
        private String name;
        private String is_define;
        /**
         * Serializing a FormatModel also serializes each Option in this list. Option must
         * therefore be Serializable too, or writing fails with NotSerializableException.
         */
        private List<Option> options;

        public String getAttribute_id() {
            return attribute_id;
        }

        public void setAttribute_id(String attribute_id) {
            this.attribute_id = attribute_id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getIs_define() {
            return is_define;
        }

        public void setIs_define(String is_define) {
            this.is_define = is_define;
        }

        public List<Option> getOptions() {
            return options;
        }

        public void setOptions(List<Option> options) {
            this.options = options;
        }
    }
}
