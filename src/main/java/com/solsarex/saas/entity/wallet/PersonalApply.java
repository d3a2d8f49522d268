/*
 * Holds one person's application as a flat set of text fields: identity card name, number,
 * validity and images, the settlement bank account, mobile, sms code, password, an invite_code,
 * and the status, failure message and submit time. Every accessor only reads or stores its field,
 * with no checks, so the status and validity formats in the class comment are kept only by the
 * code that fills and reads this object. Passed as an Intent extra, it reaches the receiving
 * screen as a copy, so edits made there do not change the sender's object.
 */
package com.solsarex.saas.entity.wallet;

import java.io.Serializable;

/**
 * Real-name application of a person for the wallet. idCardValidTime is "begin,end". applicationStatus
 * is "" (still to be edited), "succeeded" or "failed" (failureMsgs tells why). Serializable: it is
 * passed to the edit screen as an Intent extra.
 */
public class PersonalApply implements Serializable {
    private String cusId;
    private String idCardName;
    private String idCardNumber;
    /**
     * Both ends share one string joined by a comma, so changing either end means rewriting the
     * whole value; a value without a comma has no end part to read.
     */
    private String idCardValidTime;
    /**
     * Each card side has three separate fields, the plain one, a Path and a MediaId; no setter
     * updates the others, so they can disagree unless all are set.
     */
    private String idCardCopy;
    private String idCardNational;
    private String idCardCopyPath;
    private String idCardNationalPath;
    private String idCardCopyMediaId;
    private String idCardNationalMediaId;
    /**
     * Held apart from the MediaId fields; no accessor copies a value between them.
     */
    private String xwFrontImageId;
    private String xwBackImageId;
    private String settleAcctName;
    private String settleAcctBankCode;
    /**
     * Kept as text so leading zeros and long account numbers survive as given.
     */
    private String settleAcctBankAcctNo;
    /**
     * Set apart from settleAcctBankCode; the name is not derived from the code, so both need
     * setting.
     */
    private String bankName;
    private String mobileNumber;
    private String smsCode;
    private String password;
    private String invite_code;
    /**
     * A field never set is null, not "", so a test for the empty string alone misses an unset
     * status; test both when deciding whether the form is still to be edited.
     */
    private String applicationStatus;
    /**
     * Not cleared by any setter when applicationStatus changes, so it can still hold text from an
     * earlier state.
     */
    private String failureMsgs;
    /**
     * Plain text; nothing here parses or orders it.
     */
    private String submitTime;

    public String getCusId() {
        return cusId;
    }

    public void setCusId(String cusId) {
        this.cusId = cusId;
    }

    public String getIdCardName() {
        return idCardName;
    }

    public void setIdCardName(String idCardName) {
        this.idCardName = idCardName;
    }

    public String getIdCardNumber() {
        return idCardNumber;
    }

    public void setIdCardNumber(String idCardNumber) {
        this.idCardNumber = idCardNumber;
    }

    public String getIdCardValidTime() {
        return idCardValidTime;
    }

    public void setIdCardValidTime(String idCardValidTime) {
        this.idCardValidTime = idCardValidTime;
    }

    public String getIdCardCopy() {
        return idCardCopy;
    }

    public void setIdCardCopy(String idCardCopy) {
        this.idCardCopy = idCardCopy;
    }

    public String getIdCardNational() {
        return idCardNational;
    }

    public void setIdCardNational(String idCardNational) {
        this.idCardNational = idCardNational;
    }

    public String getIdCardCopyPath() {
        return idCardCopyPath;
    }

    public void setIdCardCopyPath(String idCardCopyPath) {
        this.idCardCopyPath = idCardCopyPath;
    }

    public String getIdCardNationalPath() {
        return idCardNationalPath;
    }

    public void setIdCardNationalPath(String idCardNationalPath) {
        this.idCardNationalPath = idCardNationalPath;
    }

    public String getIdCardCopyMediaId() {
        return idCardCopyMediaId;
    }

    public void setIdCardCopyMediaId(String idCardCopyMediaId) {
        this.idCardCopyMediaId = idCardCopyMediaId;
    }

    public String getIdCardNationalMediaId() {
        return idCardNationalMediaId;
    }

    public void setIdCardNationalMediaId(String idCardNationalMediaId) {
        this.idCardNationalMediaId = idCardNationalMediaId;
    }

    public String getXwFrontImageId() {
        return xwFrontImageId;
    }

    public void setXwFrontImageId(String xwFrontImageId) {
        this.xwFrontImageId = xwFrontImageId;
    }

    public String getXwBackImageId() {
        return xwBackImageId;
    }

    public void setXwBackImageId(String xwBackImageId) {
        this.xwBackImageId = xwBackImageId;
    }

    public String getSettleAcctName() {
        return settleAcctName;
    }

    public void setSettleAcctName(String settleAcctName) {
        this.settleAcctName = settleAcctName;
    }

    public String getSettleAcctBankCode() {
        return settleAcctBankCode;
    }

    public void setSettleAcctBankCode(String settleAcctBankCode) {
        this.settleAcctBankCode = settleAcctBankCode;
    }

    public String getSettleAcctBankAcctNo() {
        return settleAcctBankAcctNo;
    }

    public void setSettleAcctBankAcctNo(String settleAcctBankAcctNo) {
        this.settleAcctBankAcctNo = settleAcctBankAcctNo;
    }

    public String getBankName() {
        return bankName;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    public String getMobileNumber() {
        return mobileNumber;
    }

    public void setMobileNumber(String mobileNumber) {
        this.mobileNumber = mobileNumber;
    }

    public String getSmsCode() {
        return smsCode;
    }

    public void setSmsCode(String smsCode) {
        this.smsCode = smsCode;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getInvite_code() {
        return invite_code;
    }

    public void setInvite_code(String invite_code) {
        this.invite_code = invite_code;
    }

    public String getApplicationStatus() {
        return applicationStatus;
    }

    public void setApplicationStatus(String applicationStatus) {
        this.applicationStatus = applicationStatus;
    }

    public String getFailureMsgs() {
        return failureMsgs;
    }

    public void setFailureMsgs(String failureMsgs) {
        this.failureMsgs = failureMsgs;
    }

    public String getSubmitTime() {
        return submitTime;
    }

    public void setSubmitTime(String submitTime) {
        this.submitTime = submitTime;
    }
}
