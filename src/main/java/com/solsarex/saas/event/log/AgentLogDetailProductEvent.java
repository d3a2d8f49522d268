/*
 * Wraps a response in which code and msg sit beside a Data payload carrying a count and a list of
 * AgentLogDetailProductLog rows. Every nested type implements Serializable, as Java serialization
 * of the whole object graph requires.
 */
package com.solsarex.saas.event.log;

import com.solsarex.saas.event.AgentLogDetailProductLog;
import java.io.Serializable;
import java.util.List;

public class AgentLogDetailProductEvent implements Serializable {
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
         * Kept as text and set separately from list, so nothing here ensures it equals the list
         * size.
         */
        private String count;
        private List<AgentLogDetailProductLog> list;

        public String getCount() {
            return count;
        }

        public void setCount(String count) {
            this.count = count;
        }

        public List<AgentLogDetailProductLog> getList() {
            return list;
        }

        public void setList(List<AgentLogDetailProductLog> list) {
            this.list = list;
        }
    }
}
