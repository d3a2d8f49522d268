package com.solsarex.saas.event;

import java.io.Serializable;
import java.util.List;

/**
 * Unread counts per message type.
 */
public class MessagesNotReadEvent implements Serializable {
    private int code;
    private String msg;
    private List<Message> data;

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

    public List<Message> getData() {
        return data;
    }

    public void setData(List<Message> data) {
        this.data = data;
    }

    public static class Message implements Serializable {
        private String type;
        private String count;

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getCount() {
            return count;
        }

        public void setCount(String count) {
            this.count = count;
        }
    }
}
