/*
 * Holds the outcome of a payment as three strings, a status, a result and a memo, set one by one,
 * through the three-argument constructor, or picked by key out of a raw result map.
 */
package com.solsarex.saas.event.pay;

import android.text.TextUtils;
import java.io.Serializable;
import java.util.Map;

/**
 * Result of a payment: resultStatus "0" (WeChat) or "9000" (Alipay) is success. Built from the
 * map that Alipay's PayTask returns (resultStatus, result, memo) or posted by the WeChat callback.
 */
public class PayResult implements Serializable {
    private String resultStatus;
    private String result;
    private String memo;

    public PayResult() {
    }

    public PayResult(String resultStatus, String result, String memo) {
        this.resultStatus = resultStatus;
        this.result = result;
        this.memo = memo;
    }

    /**
     * Only the keys resultStatus, result and memo are copied; any other key is ignored and a
     * missing one leaves its field null, so {"resultStatus": "9000", "extra": "x"} yields status
     * "9000" with result and memo null.
     */
    public PayResult(Map<String, String> rawResult) {
        // A null map leaves every field null instead of failing.
        if (rawResult == null) {
            return;
        }
        for (String key : rawResult.keySet()) {
            // TextUtils.equals tolerates a null key, which then matches none of the three names.
            if (TextUtils.equals(key, "resultStatus")) {
                resultStatus = rawResult.get(key);
            } else if (TextUtils.equals(key, "result")) {
                result = rawResult.get(key);
            } else if (TextUtils.equals(key, "memo")) {
                memo = rawResult.get(key);
            }
        }
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public void setResultStatus(String resultStatus) {
        this.resultStatus = resultStatus;
    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public String getMemo() {
        return memo;
    }

    public void setMemo(String memo) {
        this.memo = memo;
    }
}
