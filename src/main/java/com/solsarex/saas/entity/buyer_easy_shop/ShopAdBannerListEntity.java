/*
 * Models a server reply in three levels: the outer object carries code and msg beside a DataBean,
 * DataBean carries the push flag and a list of ListBean rows, and each row holds an id, a title,
 * an image URL and start and end dates, all as text. Every accessor only reads or stores its
 * field, with no checks or conversion. A reader walks getData(), then getList(), then each row,
 * and must allow for a null at each step.
 */
package com.solsarex.saas.entity.buyer_easy_shop;

import java.util.List;

/**
 * loopj result of the shop ad list of one push state.
 */
public class ShopAdBannerListEntity {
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
        /** Push state of the list: 1 on line, 0 off line. */
        private int push;
        /**
         * Null until set; the setter keeps the given list reference, so later changes made through
         * that reference show in getList().
         */
        private List<ListBean> list;

        public int getPush() {
            return push;
        }

        public void setPush(int push) {
            this.push = push;
        }

        public List<ListBean> getList() {
            return list;
        }

        public void setList(List<ListBean> list) {
            this.list = list;
        }

        public static class ListBean {
            private String id;
            private String title;
            private String image_url;
            /**
             * Both dates stay strings; nothing here parses them or checks that start comes before
             * end.
             */
            private String start_date;
            private String end_date;

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public String getImage_url() {
                return image_url;
            }

            public void setImage_url(String image_url) {
                this.image_url = image_url;
            }

            public String getStart_date() {
                return start_date;
            }

            public void setStart_date(String start_date) {
                this.start_date = start_date;
            }

            public String getEnd_date() {
                return end_date;
            }

            public void setEnd_date(String end_date) {
                this.end_date = end_date;
            }
        }
    }
}
