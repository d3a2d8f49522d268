/*
 * Holds a status code, a message and a DataBean wrapping one list of ListBean entries, each a
 * batch number and an agent_sell_id. Telling own batches from consigned ones is left to the
 * reader, who compares agent_sell_id as text.
 */
package com.solsarex.saas.event.sellsummary;

import java.io.Serializable;
import java.util.List;

/**
 * All batches, own and consigned (agent_sell_id not "0").
 */
public class CommonBatchEvent implements Serializable {
    private int code;
    private String msg;
    private DataBean data;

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

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean implements Serializable {
        /**
         * Null until set. The list is kept as given, with no copying or sorting.
         */
        private List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }

        public void setList(List<ListBean> list) {
            this.list = list;
        }

        public static class ListBean implements Serializable {
            private String batch_number;
            /**
             * A string, so the test is a text comparison. Under a check such as "0".equals(id), a
             * null id counts as not "0", the same as any consigned batch.
             */
            private String agent_sell_id;

            public String getBatch_number() {
                return batch_number;
            }

            public void setBatch_number(String batch_number) {
                this.batch_number = batch_number;
            }

            public String getAgent_sell_id() {
                return agent_sell_id;
            }

            public void setAgent_sell_id(String agent_sell_id) {
                this.agent_sell_id = agent_sell_id;
            }
        }
    }
}
