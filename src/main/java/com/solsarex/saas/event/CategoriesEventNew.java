/*
 * Carries one level of product categories as a result object: code and msg, then Data holding the
 * list. Category is nested inside Data, so its full type name is CategoriesEventNew.Data.Category.
 * Each category is a flat bean of text fields, and nothing here loads children.
 */
package com.solsarex.saas.event;

import java.io.Serializable;
import java.util.List;

/**
 * Product categories of one level; have_child "1" when the category has sub-categories.
 */
public class CategoriesEventNew implements Serializable {
    /**
     * code is a primitive int and reads 0 when never set.
     */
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
         * list is stored as given and is null until set, so check it before iterating.
         */
        private List<Category> list;

        public List<Category> getList() {
            return list;
        }

        public void setList(List<Category> list) {
            this.list = list;
        }

        public static class Category implements Serializable {
            /**
             * category_id is text like every other field, so ordering categories by id as numbers
             * needs parsing first.
             */
            private String category_id;
            private String name;
            private String thumb;
            private String pinyin;
            /**
             * have_child is text, so test it with a string comparison such as
             * "1".equals(have_child), which also stays false when the field is null.
             */
            private String have_child;

            public String getCategory_id() {
                return category_id;
            }

            public void setCategory_id(String category_id) {
                this.category_id = category_id;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getThumb() {
                return thumb;
            }

            public void setThumb(String thumb) {
                this.thumb = thumb;
            }

            public String getPinyin() {
                return pinyin;
            }

            public void setPinyin(String pinyin) {
                this.pinyin = pinyin;
            }

            public String getHave_child() {
                return have_child;
            }

            public void setHave_child(String have_child) {
                this.have_child = have_child;
            }
        }
    }
}
