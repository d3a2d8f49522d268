/*
 * Carries one page of product categories: a code and message, then a Data block with a count and
 * the rows. Data and DefinedCategory are inner, not static, classes. Each instance therefore needs
 * an enclosing DefinedCategoriesEvent, made as event.new Data(), and keeps a hidden reference to
 * it.
 */
package com.solsarex.saas.event;

import java.io.Serializable;
import java.util.List;

/**
 * One page of product categories; state "0" blocked, "1" in use.
 */
public class DefinedCategoriesEvent implements Serializable {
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

    /**
     * Because it is inner, serializing a Data also writes the enclosing event it points to.
     */
    public class Data implements Serializable {
        /**
         * count is kept apart from list, so nothing here makes it equal list.size(); parse it
         * before comparing.
         */
        private String count;
        private List<DefinedCategory> list;

        public String getCount() {
            return count;
        }

        public void setCount(String count) {
            this.count = count;
        }

        public List<DefinedCategory> getList() {
            return list;
        }

        public void setList(List<DefinedCategory> list) {
            this.list = list;
        }
    }

    public class DefinedCategory implements Serializable {
        private String cat_id;
        private String name;
        private String description;
        /**
         * state is text. Test it with "1".equals(state) so that null gives false rather than an
         * exception.
         */
        private String state;

        public String getCat_id() {
            return cat_id;
        }

        public void setCat_id(String cat_id) {
            this.cat_id = cat_id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getDescription() {
            return description;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public String getState() {
            return state;
        }

        public void setState(String state) {
            this.state = state;
        }
    }
}
