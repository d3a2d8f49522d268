/*
 * Holds one company application as a tree: top-level contact, login and host fields, plus three
 * nested parts for the legal person's identity card, the settlement bank account and the business
 * licence. Each nested class also implements Serializable, which Java serialization needs for the
 * whole tree to pass as one Intent extra; a nested field of a type that is not serializable would
 * make writing the object fail. Every accessor only reads or stores its field, so related fields,
 * such as an image path and its media id, are never kept in step by this class.
 */
package com.solsarex.saas.entity.wallet;

import java.io.Serializable;

/**
 * Real-name application of a company for the wallet; the image paths are relative to defaultHost.
 * Serializable: it is passed to the edit screen as an Intent extra.
 */
public class CompanyApply implements Serializable {
    /**
     * An Integer rather than an int, so an unset type is null and can be told apart from 0;
     * unboxing it while null throws NullPointerException.
     */
    private Integer organizationType;
    private String shortName;
    /**
     * Stored as given; no email or phone format is checked in this class.
     */
    private String contactEmail;
    private String contactMobileNumber;
    private String smsCode;
    private String password;
    /**
     * Base that the Path fields of the nested parts are relative to, so changing it changes where
     * every such path points.
     */
    private String defaultHost;
    /**
     * Set independently of the nested MediaId fields; no accessor copies a value between them.
     */
    private String xwFrontImageId;
    private String xwBackImageId;
    /**
     * Null until set; readers of nested fields must test each of legalPersonIdCard, settleAcct and
     * businessLicense first.
     */
    private LegalPersonIdCard legalPersonIdCard;
    private SettleAcct settleAcct;
    /**
     * Java serialization writes nested objects with the outer one, so all three parts travel
     * together in one Intent extra; the receiving screen gets a copy, so its edits do not reach
     * the sender's object.
     */
    private BusinessLicense businessLicense;

    public Integer getOrganizationType() {
        return organizationType;
    }

    public void setOrganizationType(Integer organizationType) {
        this.organizationType = organizationType;
    }

    public String getShortName() {
        return shortName;
    }

    public void setShortName(String shortName) {
        this.shortName = shortName;
    }

    public String getContactEmail() {
        return contactEmail;
    }

    public void setContactEmail(String contactEmail) {
        this.contactEmail = contactEmail;
    }

    public String getContactMobileNumber() {
        return contactMobileNumber;
    }

    public void setContactMobileNumber(String contactMobileNumber) {
        this.contactMobileNumber = contactMobileNumber;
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

    public String getDefaultHost() {
        return defaultHost;
    }

    public void setDefaultHost(String defaultHost) {
        this.defaultHost = defaultHost;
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

    public LegalPersonIdCard getLegalPersonIdCard() {
        return legalPersonIdCard;
    }

    public void setLegalPersonIdCard(LegalPersonIdCard legalPersonIdCard) {
        this.legalPersonIdCard = legalPersonIdCard;
    }

    public SettleAcct getSettleAcct() {
        return settleAcct;
    }

    public void setSettleAcct(SettleAcct settleAcct) {
        this.settleAcct = settleAcct;
    }

    public BusinessLicense getBusinessLicense() {
        return businessLicense;
    }

    public void setBusinessLicense(BusinessLicense businessLicense) {
        this.businessLicense = businessLicense;
    }

    /**
     * Static nested class, so it needs no CompanyApply instance and serializes without carrying a
     * reference to an outer object.
     */
    public static class LegalPersonIdCard implements Serializable {
        /**
         * An Integer like organizationType, so null means unset and is distinct from 0.
         */
        private Integer legalPersonIdCardType;
        private String legalPersonIdCardName;
        private String legalPersonIdCardNumber;
        /**
         * Text with no format enforced here; the class neither splits nor parses it.
         */
        private String legalPersonIdCardValidTime;
        /**
         * Each side of the card has two fields, a path relative to defaultHost and a media id;
         * setting one leaves the other as it was, so the two can disagree unless both are set.
         */
        private String legalPersonIdCardCopyPath;
        private String legalPersonIdCardCopyMediaId;
        private String legalPersonIdCardNationalPath;
        private String legalPersonIdCardNationalMediaId;

        public Integer getLegalPersonIdCardType() {
            return legalPersonIdCardType;
        }

        public void setLegalPersonIdCardType(Integer legalPersonIdCardType) {
            this.legalPersonIdCardType = legalPersonIdCardType;
        }

        public String getLegalPersonIdCardName() {
            return legalPersonIdCardName;
        }

        public void setLegalPersonIdCardName(String legalPersonIdCardName) {
            this.legalPersonIdCardName = legalPersonIdCardName;
        }

        public String getLegalPersonIdCardNumber() {
            return legalPersonIdCardNumber;
        }

        public void setLegalPersonIdCardNumber(String legalPersonIdCardNumber) {
            this.legalPersonIdCardNumber = legalPersonIdCardNumber;
        }

        public String getLegalPersonIdCardValidTime() {
            return legalPersonIdCardValidTime;
        }

        public void setLegalPersonIdCardValidTime(String legalPersonIdCardValidTime) {
            this.legalPersonIdCardValidTime = legalPersonIdCardValidTime;
        }

        public String getLegalPersonIdCardCopyPath() {
            return legalPersonIdCardCopyPath;
        }

        public void setLegalPersonIdCardCopyPath(String legalPersonIdCardCopyPath) {
            this.legalPersonIdCardCopyPath = legalPersonIdCardCopyPath;
        }

        public String getLegalPersonIdCardCopyMediaId() {
            return legalPersonIdCardCopyMediaId;
        }

        public void setLegalPersonIdCardCopyMediaId(String legalPersonIdCardCopyMediaId) {
            this.legalPersonIdCardCopyMediaId = legalPersonIdCardCopyMediaId;
        }

        public String getLegalPersonIdCardNationalPath() {
            return legalPersonIdCardNationalPath;
        }

        public void setLegalPersonIdCardNationalPath(String legalPersonIdCardNationalPath) {
            this.legalPersonIdCardNationalPath = legalPersonIdCardNationalPath;
        }

        public String getLegalPersonIdCardNationalMediaId() {
            return legalPersonIdCardNationalMediaId;
        }

        public void setLegalPersonIdCardNationalMediaId(String legalPersonIdCardNationalMediaId) {
            this.legalPersonIdCardNationalMediaId = legalPersonIdCardNationalMediaId;
        }
    }

    public static class SettleAcct implements Serializable {
        /**
         * A String, unlike the Integer type fields of this class, so it is compared as text.
         */
        private String settleAcctType;
        private String settleAcctName;
        /**
         * bankName is a separate field; setting the code does not fill in the name, so the two can
         * disagree unless both are set.
         */
        private String settleAcctBankCode;
        /**
         * Kept as text, so leading zeros and long account numbers survive as given.
         */
        private String settleAcctBankAcctNo;
        private String bankName;

        public String getSettleAcctType() {
            return settleAcctType;
        }

        public void setSettleAcctType(String settleAcctType) {
            this.settleAcctType = settleAcctType;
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
    }

    public static class BusinessLicense implements Serializable {
        /**
         * Kept as text so any letters and leading zeros in the number stay as given.
         */
        private String businessLicenseNumber;
        private String businessLicenseCompanyName;
        private String businessLicenseCompanyAddress;
        /**
         * Plain text; this class neither parses nor checks it.
         */
        private String businessLicenseValidTime;
        /**
         * Same path and media id pairing as the identity card sides: both are stored separately,
         * and the relative path relies on defaultHost of the outer object.
         */
        private String businessLicenseCopyPath;
        private String businessLicenseCopyMediaId;

        public String getBusinessLicenseNumber() {
            return businessLicenseNumber;
        }

        public void setBusinessLicenseNumber(String businessLicenseNumber) {
            this.businessLicenseNumber = businessLicenseNumber;
        }

        public String getBusinessLicenseCompanyName() {
            return businessLicenseCompanyName;
        }

        public void setBusinessLicenseCompanyName(String businessLicenseCompanyName) {
            this.businessLicenseCompanyName = businessLicenseCompanyName;
        }

        public String getBusinessLicenseCompanyAddress() {
            return businessLicenseCompanyAddress;
        }

        public void setBusinessLicenseCompanyAddress(String businessLicenseCompanyAddress) {
            this.businessLicenseCompanyAddress = businessLicenseCompanyAddress;
        }

        public String getBusinessLicenseValidTime() {
            return businessLicenseValidTime;
        }

        public void setBusinessLicenseValidTime(String businessLicenseValidTime) {
            this.businessLicenseValidTime = businessLicenseValidTime;
        }

        public String getBusinessLicenseCopyPath() {
            return businessLicenseCopyPath;
        }

        public void setBusinessLicenseCopyPath(String businessLicenseCopyPath) {
            this.businessLicenseCopyPath = businessLicenseCopyPath;
        }

        public String getBusinessLicenseCopyMediaId() {
            return businessLicenseCopyMediaId;
        }

        public void setBusinessLicenseCopyMediaId(String businessLicenseCopyMediaId) {
            this.businessLicenseCopyMediaId = businessLicenseCopyMediaId;
        }
    }
}
