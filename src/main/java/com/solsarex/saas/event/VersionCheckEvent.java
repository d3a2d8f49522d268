/*
 * Models the reply of a version check: a status code, a message, and a Data block with an id, a
 * new-version flag, a version, a url, a force flag and update text. The flags are strings, so
 * compare them as text, for example "1".equals(getHave_new()), which also copes with null. type is
 * transient, so Java serialization drops it and it reads 0 afterwards.
 */
package com.solsarex.saas.event;

import java.io.Serializable;

/**
 * Answer of the version check: have_new "1" when a newer version exists.
 */
public class VersionCheckEvent implements Serializable {
    private int code;
    private String msg;
    private transient int type;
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

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public static class Data implements Serializable {
        private String id;
        private String have_new;
        /**
         * version is kept as text and never compared here. Ordering versions is left to the
         * reader, and comparing them as strings would put "1.10" before "1.9".
         */
        private String version;
        private String url;
        /**
         * force_update is a separate string from have_new. Nothing here ties one to the other, so
         * the reader decides how they combine.
         */
        private String force_update;
        private String update_text;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getHave_new() {
            return have_new;
        }

        public void setHave_new(String have_new) {
            this.have_new = have_new;
        }

        public String getVersion() {
            return version;
        }

        public void setVersion(String version) {
            this.version = version;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getForce_update() {
            return force_update;
        }

        public void setForce_update(String force_update) {
            this.force_update = force_update;
        }

        public String getUpdate_text() {
            return update_text;
        }

        public void setUpdate_text(String update_text) {
            this.update_text = update_text;
        }
    }
}
