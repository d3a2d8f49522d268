/*
 * Describes how a customer bill is shared: the code and msg envelope carries a Data block with the
 * share type, an id, the title and summary text, a link, an image link and an inline Base64 image.
 * All values are strings filled from the response and read back through accessors; no field is
 * derived from another.
 */
package com.solsarex.saas.event.log;

import java.io.Serializable;

/**
 * What to share of a customer bill: type "1" shares to the buyers' mini program.
 */
public class CustomLogShare implements Serializable {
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
         * Compared as a plain string code; beyond the value named in the class comment, no value
         * is interpreted here.
         */
        private String custom_check_share_type;
        private String share_id;
        private String title;
        private String summary;
        private String url;
        /**
         * img_url points to an image while image_base64 holds the image bytes encoded as Base64
         * text; both can be set at once, and nothing in this class chooses between them.
         */
        private String img_url;
        private String image_base64;

        public String getCustom_check_share_type() {
            return custom_check_share_type;
        }

        public void setCustom_check_share_type(String custom_check_share_type) {
            this.custom_check_share_type = custom_check_share_type;
        }

        public String getShare_id() {
            return share_id;
        }

        public void setShare_id(String share_id) {
            this.share_id = share_id;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getSummary() {
            return summary;
        }

        public void setSummary(String summary) {
            this.summary = summary;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getImg_url() {
            return img_url;
        }

        public void setImg_url(String img_url) {
            this.img_url = img_url;
        }

        public String getImage_base64() {
            return image_base64;
        }

        public void setImage_base64(String image_base64) {
            this.image_base64 = image_base64;
        }
    }
}
