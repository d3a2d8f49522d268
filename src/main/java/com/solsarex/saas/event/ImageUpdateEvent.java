/*
 * Carries the reply to an image upload: a code and message plus a Data block holding the stored
 * file's url and filename.
 */
package com.solsarex.saas.event;

import java.io.Serializable;

/**
 * Answer of an image upload: the file name to send back and its url.
 */
public class ImageUpdateEvent implements Serializable {
    private int code;
    private String msg;
    /**
     * transient: Java serialization drops it, and it reads 0 after a restore.
     */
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

    /**
     * Inner, not static, so it needs an enclosing ImageUpdateEvent (event.new Data()), and
     * serializing it also writes that event.
     */
    public class Data implements Serializable {
        private String url;
        private String filename;

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getFilename() {
            return filename;
        }

        public void setFilename(String filename) {
            this.filename = filename;
        }
    }
}
