/*
 * Models a shop info reply: code and msg sit beside one DataBean holding the shop's name, contact
 * person, phone, description, two image strings and a wx_code string. All fields are text, set and
 * read through plain accessors that neither check nor convert, so an absent data object or field
 * is simply null.
 */
package com.solsarex.saas.entity.buyer_easy_shop;

/**
 * loopj result of the shop info.
 */
public class ShopInfoEntity {
    private int code;
    private String msg;
    /**
     * Null until set, so getData() can return null and every reader of DataBean fields must test
     * it first.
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
        private String name;
        private String person;
        private String phone;
        private String descript;
        /**
         * img_url and img_url_address are separate fields; setting one never changes the other.
         */
        private String img_url;
        private String img_url_address;
        /**
         * Kept exactly as given; no format is enforced here.
         */
        private String wx_code;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getPerson() {
            return person;
        }

        public void setPerson(String person) {
            this.person = person;
        }

        public String getPhone() {
            return phone;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public String getDescript() {
            return descript;
        }

        public void setDescript(String descript) {
            this.descript = descript;
        }

        public String getImg_url() {
            return img_url;
        }

        public void setImg_url(String img_url) {
            this.img_url = img_url;
        }

        public String getImg_url_address() {
            return img_url_address;
        }

        public void setImg_url_address(String img_url_address) {
            this.img_url_address = img_url_address;
        }

        public String getWx_code() {
            return wx_code;
        }

        public void setWx_code(String wx_code) {
            this.wx_code = wx_code;
        }
    }
}
