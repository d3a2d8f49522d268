/*
 * Carries one shop ad for editing: a status code, a message and a DataBean with the title, two
 * image fields, a display period, a push flag and a list order. Every DataBean value is a String,
 * so date checks, the push flag and the ordering must be parsed by whoever uses them.
 */
package com.solsarex.saas.entity.buyer_easy_shop;

/**
 * loopj result of one shop ad to edit.
 */
public class GetAdInfoEntity {
    private int code;
    private String msg;
    /**
     * Null until set, so check it before reading DataBean.
     */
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
        private String title;
        /**
         * image and image_url are separate fields, and nothing here derives one from the other.
         */
        private String image;
        private String image_url;
        /**
         * Dates are kept as received; nothing here checks that start_date comes before end_date.
         */
        private String start_date;
        private String end_date;
        private String is_push;
        private String list_order;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getImage() {
            return image;
        }

        public void setImage(String image) {
            this.image = image;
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

        public String getIs_push() {
            return is_push;
        }

        public void setIs_push(String is_push) {
            this.is_push = is_push;
        }

        public String getList_order() {
            return list_order;
        }

        public void setList_order(String list_order) {
            this.list_order = list_order;
        }
    }
}
