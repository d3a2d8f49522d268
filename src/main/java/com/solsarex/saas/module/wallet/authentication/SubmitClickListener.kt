/*
 * Validates and submits the authentication form when the submit button is clicked. The user
 * agreement must be accepted first. After that, mType picks one of two flows. The personal flow
 * copies the view values into the activity's mPersonApply. The company flow copies them into
 * mCompanyApply. Each flow then checks the required fields in a fixed order, and the first empty
 * one shows a toast and ends the click. Some values are not read from views here: the upload media
 * ids, the password and the bank code. They must already be set on the activity or its apply
 * objects.
 */
package com.solsarex.saas.module.wallet.authentication

import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.dralelin.cancertool.http.flowable.ResponseTransformer
import com.solsarex.saas.R
import com.solsarex.saas.entity.wallet.CompanyApply
import com.solsarex.saas.service.WalletService
import com.solsarex.saas.util.ToastUtil
import io.reactivex.rxjava3.core.FlowableSubscriber
import org.reactivestreams.Subscription

class SubmitClickListener(private val activity: AuthenticationActivity) : View.OnClickListener {
    override fun onClick(view: View?) {
        // This check runs before any field is read, so nothing is copied into the apply objects
        // until the agreement flag is set.
        if (!activity.mProtocolFlag) {
            ToastUtil.show("请先同意用户协议")
            return
        }
        // Only mType 1 takes the personal flow; every other value takes the company flow.
        if (activity.mType == 1) {
            // Values are copied onto mPersonApply before they are validated. The activity's object
            // therefore holds the typed text even when a later check fails.
            activity.mPersonApply.idCardName = activity.findViewById<EditText>(R.id.etv_name).text.toString()
            activity.mPersonApply.idCardNumber =
                activity.findViewById<EditText>(R.id.etv_identity_card_no).text.toString()
            // The validity period becomes beginDate and endDate joined by a comma, for example
            // "A,B". This happens only when tv_dead_date shows text. An empty label gives "",
            // which then fails the validity check.
            activity.mPersonApply.idCardValidTime =
                if (activity.findViewById<TextView>(R.id.tv_dead_date).text.isEmpty()) "" else activity.beginDate + "," + activity.endDate
            activity.mPersonApply.settleAcctName =
                activity.findViewById<EditText>(R.id.etv_card_username).text.toString()
            activity.mPersonApply.settleAcctBankAcctNo = activity.findViewById<EditText>(R.id.etv_card_no).text.toString()
            // The bank code is null when mBankInfo is null, and the bank check below then rejects
            // it.
            activity.mPersonApply.settleAcctBankCode = activity.mBankInfo?.bankCode
            activity.mPersonApply.mobileNumber = activity.findViewById<EditText>(R.id.etv_phone).text.toString()
            activity.mPersonApply.smsCode = activity.findViewById<EditText>(R.id.etv_code).text.toString()
            activity.mPersonApply.invite_code = activity.findViewById<EditText>(R.id.etv_invite_code).text.toString()
            // Only the first missing field is reported on each click, because every failed check
            // returns at once.
            if (activity.mPersonApply.idCardName.isNullOrEmpty()) {
                ToastUtil.show("请填写本人身份证姓名")
                return
            }
            if (activity.mPersonApply.idCardNumber.isNullOrEmpty()) {
                ToastUtil.show("请填写本人身份证号码")
                return
            }
            if (activity.mPersonApply.idCardValidTime.isNullOrEmpty()) {
                ToastUtil.show("请选择身份证有效期")
                return
            }
            // The media ids are not read from any view here. This check passes only if the upload
            // handling has already set them on mPersonApply.
            if (activity.mPersonApply.idCardCopyMediaId.isNullOrEmpty()) {
                ToastUtil.show("请上传身份证正面照片")
                return
            }
            if (activity.mPersonApply.idCardNationalMediaId.isNullOrEmpty()) {
                ToastUtil.show("请上传身份证反面照片")
                return
            }
            if (activity.mPersonApply.settleAcctName.isNullOrEmpty()) {
                ToastUtil.show("请填写持卡人姓名")
                return
            }
            if (activity.mPersonApply.settleAcctBankAcctNo.isNullOrEmpty()) {
                ToastUtil.show("请填写卡号")
                return
            }
            if (activity.mPersonApply.settleAcctBankCode.isNullOrEmpty()) {
                ToastUtil.show("请选择开户银行")
                return
            }
            // The names must match exactly, including case and spaces. A mismatch opens the tip
            // dialog and returns, so the password, phone and code checks do not run on that click.
            if (activity.mPersonApply.idCardName != activity.mPersonApply.settleAcctName) {
                activity.showTipDialog()
                return
            }
            if (activity.mPersonApply.password.isNullOrEmpty()) {
                ToastUtil.show("请设置支付密码")
                return
            }
            if (activity.mPersonApply.mobileNumber.isNullOrEmpty()) {
                ToastUtil.show("请填写手机号")
                return
            }
            if (activity.mPersonApply.smsCode.isNullOrEmpty()) {
                ToastUtil.show("请填写验证码")
                return
            }
            // In edit mode, the request is sent only when cusId is null or empty. Otherwise the
            // click ends after validation without a request.
            if (activity.mIsEdit) {
                if (activity.mPersonApply.cusId.isNullOrEmpty()) {
                    // The response passes through ResponseTransformer first and then the
                    // activity's bindUntilDestroy transformer.
                    WalletService.personalApply(activity.mPersonApply).compose(ResponseTransformer.transform())
                        .compose(activity.bindUntilDestroy())
                        .subscribe(object : FlowableSubscriber<Any?> {
                            override fun onSubscribe(s: Subscription) {
                                // Requesting Long.MAX_VALUE removes backpressure limits, so the
                                // response is delivered as soon as it arrives.
                                s.request(Long.MAX_VALUE)
                            }

                            override fun onNext(o: Any?) {
                                // The first emitted item closes the activity.
                                activity.finish()
                            }

                            override fun onError(t: Throwable) {
                                // When the error has no message, a fixed failure text is shown
                                // instead.
                                ToastUtil.show(t.message ?: "提交失败")
                            }

                            override fun onComplete() {}
                        })
                }
            } else {
                // Outside edit mode, the personal application is always submitted once every check
                // passes.
                WalletService.personalApply(activity.mPersonApply).compose(ResponseTransformer.transform())
                    .compose(activity.bindUntilDestroy())
                    .subscribe(object : FlowableSubscriber<Any?> {
                        override fun onSubscribe(s: Subscription) {
                            s.request(Long.MAX_VALUE)
                        }

                        override fun onNext(o: Any?) {
                            activity.finish()
                        }

                        override fun onError(t: Throwable) {
                            ToastUtil.show(t.message ?: "提交失败")
                        }

                        override fun onComplete() {}
                    })
            }
        } else {
            // The company flow always sets organizationType to 2, whatever value the object held
            // before.
            activity.mCompanyApply.organizationType = 2
            activity.mCompanyApply.shortName =
                activity.findViewById<EditText>(R.id.etv_company_name).text.toString()
            activity.mCompanyApply.contactEmail = activity.findViewById<EditText>(R.id.etv_email).text.toString()
            // The nested objects are created only when they are missing, so fields set earlier,
            // such as media ids, are kept. The !! accesses below depend on this step.
            if (null == activity.mCompanyApply.legalPersonIdCard) {
                activity.mCompanyApply.legalPersonIdCard = CompanyApply.LegalPersonIdCard()
            }
            activity.mCompanyApply.legalPersonIdCard!!.legalPersonIdCardName =
                activity.findViewById<EditText>(R.id.etv_name).text.toString()
            activity.mCompanyApply.legalPersonIdCard!!.legalPersonIdCardType = 1
            activity.mCompanyApply.legalPersonIdCard!!.legalPersonIdCardNumber =
                activity.findViewById<EditText>(R.id.etv_identity_card_no).text.toString()
            activity.mCompanyApply.legalPersonIdCard!!.legalPersonIdCardValidTime =
                if (activity.findViewById<TextView>(R.id.tv_dead_date).text.isEmpty()) "" else activity.beginDate + "," + activity.endDate
            // The same create-if-missing rule applies to settleAcct, which the !! accesses after
            // it depend on.
            if (null == activity.mCompanyApply.settleAcct) {
                activity.mCompanyApply.settleAcct = CompanyApply.SettleAcct()
            }
            // The settlement account type is always set to the string "1" in this flow.
            activity.mCompanyApply.settleAcct!!.settleAcctType = "1"
            activity.mCompanyApply.settleAcct!!.settleAcctName =
                activity.findViewById<EditText>(R.id.etv_card_username).text.toString()
            activity.mCompanyApply.settleAcct!!.settleAcctBankAcctNo = activity.findViewById<EditText>(R.id.etv_card_no).text.toString()
            activity.mCompanyApply.settleAcct!!.settleAcctBankCode = activity.mBankInfo?.bankCode
            // The business license object is created if missing, so a license media id set earlier
            // is kept.
            if (null == activity.mCompanyApply.businessLicense) {
                activity.mCompanyApply.businessLicense = CompanyApply.BusinessLicense()
            }
            activity.mCompanyApply.businessLicense?.businessLicenseNumber =
                activity.findViewById<EditText>(R.id.etv_business_license_no).text.toString()
            activity.mCompanyApply.contactMobileNumber = activity.findViewById<EditText>(R.id.etv_phone).text.toString()
            activity.mCompanyApply.smsCode = activity.findViewById<EditText>(R.id.etv_code).text.toString()
            // These checks follow a different order from the personal flow. The bank code comes
            // before the holder name, the password before the card number, and a business license
            // upload is also required.
            if (activity.mCompanyApply.shortName.isNullOrEmpty()) {
                ToastUtil.show("请填写公司名称")
                return
            }
            if (activity.mCompanyApply.legalPersonIdCard?.legalPersonIdCardName.isNullOrEmpty()) {
                ToastUtil.show("请填写本人身份证姓名")
                return
            }
            if (activity.mCompanyApply.legalPersonIdCard?.legalPersonIdCardNumber.isNullOrEmpty()) {
                ToastUtil.show("请填写本人身份证号码")
                return
            }
            if (activity.mCompanyApply.legalPersonIdCard?.legalPersonIdCardValidTime.isNullOrEmpty()) {
                ToastUtil.show("请选择身份证有效期")
                return
            }
            // As in the personal flow, the ID card media ids must already be on legalPersonIdCard,
            // because they are not read from views.
            if (activity.mCompanyApply.legalPersonIdCard?.legalPersonIdCardCopyMediaId.isNullOrEmpty()) {
                ToastUtil.show("请上传身份证正面照片")
                return
            }
            if (activity.mCompanyApply.legalPersonIdCard?.legalPersonIdCardNationalMediaId.isNullOrEmpty()) {
                ToastUtil.show("请上传身份证反面照片")
                return
            }
            if (activity.mCompanyApply.settleAcct?.settleAcctBankCode.isNullOrEmpty()) {
                ToastUtil.show("请选择开户银行")
                return
            }
            if (activity.mCompanyApply.settleAcct?.settleAcctName.isNullOrEmpty()) {
                ToastUtil.show("请填写持卡人姓名")
                return
            }
            if (activity.mCompanyApply.password.isNullOrEmpty()) {
                ToastUtil.show("请设置支付密码")
                return
            }
            if (activity.mCompanyApply.settleAcct?.settleAcctBankAcctNo.isNullOrEmpty()) {
                ToastUtil.show("请填写卡号")
                return
            }
            if (activity.mCompanyApply.businessLicense?.businessLicenseCopyMediaId.isNullOrEmpty()) {
                ToastUtil.show("请上传营业执照")
                return
            }
            // The legal person's name and the account holder's name are compared exactly. A
            // mismatch opens the tip dialog. When they match, the click ends here.
            if (activity.mCompanyApply.legalPersonIdCard?.legalPersonIdCardName != activity.mCompanyApply.settleAcct?.settleAcctName) {
                activity.showTipDialog()
            }
        }
    }
}
