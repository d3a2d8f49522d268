/*
 * Models a reply that carries WeChat Pay client parameters: a status code and message, then Data,
 * which wraps one ThirdResult holding the signed values a WeChat Pay app request takes. A caller
 * reaches them through getData().getThirdResult() and must check both levels for null. All values
 * are strings kept exactly as received. The sign covers the other values, so none of them may be
 * trimmed, reformatted or rebuilt before use.
 */
package com.solsarex.saas.event;

import java.io.Serializable;

/**
 * WeChat pay parameters for an agent settlement payment.
 */
public class WxPayParamEvent implements Serializable {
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
        private ThirdResult thirdResult;

        public ThirdResult getThirdResult() {
            return thirdResult;
        }

        public void setThirdResult(ThirdResult thirdResult) {
            this.thirdResult = thirdResult;
        }
    }

    public static class ThirdResult implements Serializable {
        private String appId;
        private String partnerId;
        private String nonceStr;
        private String prepayId;
        /**
         * Holds the value WeChat Pay calls package. A Java field cannot take that name because
         * package is a reserved word.
         */
        private String packageValue;
        /**
         * Kept as text, as received. Converting it to a number and back could change the exact
         * string the sign was computed over.
         */
        private String timeStamp;
        private String sign;

        public String getAppId() {
            return appId;
        }

        public void setAppId(String appId) {
            this.appId = appId;
        }

        public String getPartnerId() {
            return partnerId;
        }

        public void setPartnerId(String partnerId) {
            this.partnerId = partnerId;
        }

        public String getNonceStr() {
            return nonceStr;
        }

        public void setNonceStr(String nonceStr) {
            this.nonceStr = nonceStr;
        }

        public String getPrepayId() {
            return prepayId;
        }

        public void setPrepayId(String prepayId) {
            this.prepayId = prepayId;
        }

        public String getPackageValue() {
            return packageValue;
        }

        public void setPackageValue(String packageValue) {
            this.packageValue = packageValue;
        }

        public String getTimeStamp() {
            return timeStamp;
        }

        public void setTimeStamp(String timeStamp) {
            this.timeStamp = timeStamp;
        }

        public String getSign() {
            return sign;
        }

        public void setSign(String sign) {
            this.sign = sign;
        }
    }
}
