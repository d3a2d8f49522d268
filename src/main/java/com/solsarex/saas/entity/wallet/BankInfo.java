package com.solsarex.saas.entity.wallet;

import com.mcxtzhang.indexlib.IndexBar.bean.BaseIndexPinyinBean;
import java.io.Serializable;

/**
 * A bank of the bank picker; the picker indexes and sorts banks by the pinyin of bankName.
 * Serializable: the picked bank goes back to the caller as an Intent extra.
 */
public class BankInfo extends BaseIndexPinyinBean implements Serializable {
    private String bankCode;
    private String bankName;

    @Override
    public String getTarget() {
        return bankName;
    }

    public String getBankCode() {
        return bankCode;
    }

    public void setBankCode(String bankCode) {
        this.bankCode = bankCode;
    }

    public String getBankName() {
        return bankName;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }
}
