/*
 * Carries the categories of shelved goods: a status code, a message and a DataBean with a count
 * and a list of category rows, each an id and a name.
 */
package com.solsarex.saas.entity.buyer_easy_shop;

import java.util.List;

/**
 * loopj result of the shelved-goods categories.
 */
public class ChooseGoodsIfyEntity {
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

    public static class DataBean {
        /**
         * count is a separate String, not derived from list.size(), so the two can differ; list is
         * null until set.
         */
        private String count;
        private List<ListBean> list;

        public String getCount() {
            return count;
        }

        public void setCount(String count) {
            this.count = count;
        }

        public List<ListBean> getList() {
            return list;
        }

        public void setList(List<ListBean> list) {
            this.list = list;
        }

        public static class ListBean {
            /**
             * cat_id identifies a category and name is its label; neither is checked here for null
             * or duplicates.
             */
            private String cat_id;
            private String name;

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
        }
    }
}
