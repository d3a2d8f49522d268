/*
 * Carries a list of batch entries in a DataBean, next to the status fields and a type value set by
 * the caller. Each ListBean entry offers a batch number, a container number and an agent sell id.
 * Nothing in the class ties which of these is filled to the value of type.
 */
package com.solsarex.saas.event;

import java.io.Serializable;
import java.util.List;

/**
 * The batches (own goods, type 0) or containers (consigned goods, type 1) that have stock.
 */
public class StockProductBatchEvent implements Serializable {
    private int code;
    private String msg;
    /**
     * Transient, so Java serialization drops it and it comes back as 0 after deserialization; a
     * reader that needs it must set it again.
     */
    private transient int type;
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

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean implements Serializable {
        /**
         * Has no empty default, so it stays null until set or filled.
         */
        private List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }

        public void setList(List<ListBean> list) {
            this.list = list;
        }

        public static class ListBean implements Serializable {
            /**
             * All three are text and independent of each other; none is derived from another, so a
             * row may carry any mix of them.
             */
            private String batch_number;
            private String container_no;
            private String agent_sell_id;

            public String getBatch_number() {
                return batch_number;
            }

            public void setBatch_number(String batch_number) {
                this.batch_number = batch_number;
            }

            public String getContainer_no() {
                return container_no;
            }

            public void setContainer_no(String container_no) {
                this.container_no = container_no;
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
