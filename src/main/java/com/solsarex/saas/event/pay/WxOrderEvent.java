/*
 * Holds a response whose nested Data carries the fields a WeChat Pay app payment call needs: app
 * id, partner id, prepay id, package value, nonce, timestamp and signature. Every value is a
 * string stored exactly as given. Nothing here checks or builds the signature, so the values must
 * reach the payment call unchanged and as one set.
 */
package com.solsarex.saas.event.pay;

import java.io.Serializable;

/**
 * WeChat pay parameters of a service order.
 */
public class WxOrderEvent implements Serializable {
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
        private String appid;
        private String partnerid;
        private String prepayid;
        /**
         * Named package_value because package is a reserved word in Java and cannot serve as a
         * field name.
         */
        private String package_value;
        private String noncestr;
        /**
         * Held as a string in whatever form the sender used; nothing here converts or checks it.
         */
        private String timestamp;
        /**
         * The signature covers the other Data fields. Changing any of them on this object without
         * a matching new sign value breaks the pair.
         */
        private String sign;

        public String getAppid() {
            return appid;
        }

        public void setAppid(String appid) {
            this.appid = appid;
        }

        public String getPartnerid() {
            return partnerid;
        }

        public void setPartnerid(String partnerid) {
            this.partnerid = partnerid;
        }

        public String getPrepayid() {
            return prepayid;
        }

        public void setPrepayid(String prepayid) {
            this.prepayid = prepayid;
        }

        public String getPackage_value() {
            return package_value;
        }

        public void setPackage_value(String package_value) {
            this.package_value = package_value;
        }

        public String getNoncestr() {
            return noncestr;
        }

        public void setNoncestr(String noncestr) {
            this.noncestr = noncestr;
        }

        public String getTimestamp() {
            return timestamp;
        }

        public void setTimestamp(String timestamp) {
            this.timestamp = timestamp;
        }

        public String getSign() {
            return sign;
        }

        public void setSign(String sign) {
            this.sign = sign;
        }
    }
}
