/*
 * Runs a real-name verification form for a wallet account, in two layouts picked by the type
 * extra: 1 for a person, and any other value for an individual business, which also shows company
 * name, license number, email and license photo. Data collects in either mPersonApply or
 * mCompanyApply, whichever matches mType; photo uploads, the pay-password result and recognition
 * results write into that object, while typed text stays in the EditTexts. A photo tap sets
 * mUploadType, passes a permission prompt and comes back through onActivityResult, which uploads
 * the image and then runs recognition to fill form fields. In edit mode onCreate first copies a
 * serialized apply from the intent into the form; the confirm and get-code taps go to listener
 * objects built with this activity.
 */
package com.solsarex.saas.module.wallet.authentication

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.app.AlertDialog

import com.bigkoo.pickerview.builder.TimePickerBuilder
import com.bigkoo.pickerview.listener.OnTimeSelectChangeListener
import com.bigkoo.pickerview.view.TimePickerView
import com.blankj.utilcode.util.LogUtils
import com.bumptech.glide.Glide
import com.jakewharton.rxbinding4.widget.textChangeEvents
import com.dralelin.cancertool.Util.SpUtils
import com.dralelin.cancertool.Util.ToastUtils
import com.dralelin.cancertool.Widget.LoadingDialog
import com.dralelin.cancertool.http.flowable.ResponseTransformer
import com.tbruyelle.rxpermissions3.RxPermissions
import com.solsarex.saas.R
import com.solsarex.saas.base.activity.ToolbarActivity
import com.solsarex.saas.entity.AgreementData
import com.solsarex.saas.entity.UploadResult
import com.solsarex.saas.entity.wallet.BankCardInfoEntity
import com.solsarex.saas.entity.wallet.BankInfo
import com.solsarex.saas.entity.wallet.BusinessLicenseInfo
import com.solsarex.saas.entity.wallet.CompanyApply
import com.solsarex.saas.entity.wallet.IdCardInfo
import com.solsarex.saas.entity.wallet.PersonalApply
import com.solsarex.saas.module.basic.system.WebActivity
import com.solsarex.saas.module.wallet.bank.BankSelectActivity
import com.solsarex.saas.service.WalletService
import com.solsarex.saas.util.DateUtil
import com.solsarex.saas.util.DateUtils
import com.solsarex.saas.util.FileUtils
import com.solsarex.saas.util.HttpObserver
import com.solsarex.saas.util.SpanUtil
import com.solsarex.saas.util.ToastUtil
import com.solsarex.saas.view.dialog.CommonConfirmDialog
import com.solsarex.saas.view.dialog.PermissionConfirmDialog
import com.solsarex.saas.view.roundview.RoundRelativeLayout
import com.solsarex.saas.view.roundview.RoundTextView

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.BackpressureStrategy
import io.reactivex.rxjava3.core.Flowable
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.functions.Function
import io.reactivex.rxjava3.schedulers.Schedulers

import java.io.File
import java.io.Serializable
import java.text.SimpleDateFormat
import java.util.Date

class AuthenticationActivity : ToolbarActivity() {

    /**
     * Set from the is_edit extra; when true, onCreate expects a person_info or company_info extra
     * and prefills the form from it.
     */
    var mIsEdit: Boolean = false

    /**
     * 1 selects the personal layout and mPersonApply; any other value (the edit launcher passes 2)
     * selects the business layout and mCompanyApply.
     */
    var mType = 1

    /**
     * Taken from the apply_id extra, which start() passes through; it stays null for the edit
     * launchers, which do not put it.
     */
    var mApplyId: String? = null

    /**
     * Filled for personal verification by upload results, the pay-password result and, in edit
     * mode, the intent extra.
     */
    var mPersonApply = PersonalApply()

    /**
     * Business counterpart of mPersonApply; its nested LegalPersonIdCard and BusinessLicense
     * objects are created lazily by uploadImageData when they are still null.
     */
    var mCompanyApply = CompanyApply()

    /**
     * Which image the next picker result belongs to: 1 ID front, 2 ID back, 3 business license, 4
     * bank card photo. It is read again when the upload or recognition finishes, so it always
     * reflects the most recent tap.
     */
    var mUploadType = 1

    /**
     * Cached agreement URL; while null or empty, tapping the agreement link requests it through
     * getAgreement instead of opening it.
     */
    private var mAgreementUrl: String? = null

    /**
     * Pay password returned by SetPayPwdActivity under the pwd extra; when non-null it is sent
     * back to that screen so it can start from the current value.
     */
    private var mPwd: String? = null

    /**
     * Bank chosen for the card, set by the bank picker result, by the card-number lookup or from
     * the edit extra; it is cleared when the card number is emptied.
     */
    var mBankInfo: BankInfo? = null

    val mTime = 60

    /**
     * A new dialog is created for each upload in onBefore and closed in onFinish.
     */
    private var mLoadingDialog: LoadingDialog? = null

    var mIsCountDown = false

    /**
     * Agreement checkbox state, flipped on every tap of view_protocol, which also swaps its icon.
     */
    var mProtocolFlag = false

    /**
     * Only disposed here, in onDestroy, if still active.
     */
    var mTimer: Disposable? = null

    /**
     * Request code under which a captured image is handled; the image is read from
     * FileUtils.getSaveFile rather than from the result intent.
     */
    val REQUEST_CODE_BANKCARD = 111

    /**
     * ID validity bounds as yyyy-MM-dd strings, starting at today; endDate can also hold the 长期
     * value given by ID recognition. Both are shown joined by a comma in tv_dead_date.
     */
    var beginDate = DateUtils.getToday()
    var endDate = DateUtils.getToday()

    /**
     * Assigned every time showDateDialog runs, so it must not be used before the first date tap.
     */
    lateinit var mPickView: TimePickerView
    /**
     * 0 sends picker changes to mTvStart, any other value to mTvEnd; showDateDialog resets it to
     * 0.
     */
    var mCustomerDateIndex = 0

    /**
     * Lateinit views for the date dialog; onTimeSelectChanged uses mTvStart and mTvEnd, so they
     * must be assigned before the picker reports a change or Kotlin throws
     * UninitializedPropertyAccessException.
     */
    lateinit var mDateConfirmView: View
    lateinit var mDateCancelView: View
    lateinit var mStartLine: View
    lateinit var mEndLine: View
    lateinit var mTvStart: TextView
    lateinit var mTvEnd: TextView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_authentication)

        // Extras are read before any branch below, because the layout text and the prefill both
        // depend on mType and mIsEdit.
        mIsEdit = intent.getBooleanExtra("is_edit", false)
        mType = intent.getIntExtra("type", 1)
        mApplyId = intent.getStringExtra("apply_id")

        // Personal mode hides the four business-only sections; business mode shows them and
        // relabels the name and ID fields for the legal person.
        if (mType == 1) {
            findViewById<TextView>(R.id.tv_type).text = "认证类型: 个人"
            findViewById<TextView>(R.id.tv_name_label).text = "姓名*"
            findViewById<EditText>(R.id.etv_name).hint = "请填写本人身份证姓名"
            findViewById<EditText>(R.id.etv_identity_card_no).hint = "请填写本人身份证号码"
            findViewById<LinearLayout>(R.id.view_company).visibility = View.GONE
            findViewById<LinearLayout>(R.id.view_business_license_no).visibility = View.GONE
            findViewById<LinearLayout>(R.id.view_email).visibility = View.GONE
            findViewById<LinearLayout>(R.id.view_business_license).visibility = View.GONE
        } else {
            findViewById<TextView>(R.id.tv_type).text = "认证类型: 个体工商户"
            findViewById<TextView>(R.id.tv_name_label).text = "法人姓名*"
            findViewById<EditText>(R.id.etv_name).hint = "请填写法人姓名"
            findViewById<EditText>(R.id.etv_identity_card_no).hint = "请填写法人本人身份证号码"
            findViewById<LinearLayout>(R.id.view_company).visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.view_business_license_no).visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.view_email).visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.view_business_license).visibility = View.VISIBLE
        }

        // Each required-field label is passed to SpanUtil with red and "*", whether or not its
        // section is visible in the current mode.
        SpanUtil.setTextColorSpan(findViewById(R.id.tv_name_label), Color.parseColor("#ff0000"), "*")
        SpanUtil.setTextColorSpan(findViewById(R.id.tv_identity_card_no_label), Color.parseColor("#ff0000"), "*")
        SpanUtil.setTextColorSpan(findViewById(R.id.tv_dead_date_label), Color.parseColor("#ff0000"), "*")
        SpanUtil.setTextColorSpan(findViewById(R.id.tv_company_name_label), Color.parseColor("#ff0000"), "*")
        SpanUtil.setTextColorSpan(findViewById(R.id.tv_business_license_no_label), Color.parseColor("#ff0000"), "*")
        SpanUtil.setTextColorSpan(findViewById(R.id.tv_email_label), Color.parseColor("#ff0000"), "*")
        SpanUtil.setTextColorSpan(findViewById(R.id.tv_card_username_label), Color.parseColor("#ff0000"), "*")
        SpanUtil.setTextColorSpan(findViewById(R.id.tv_card_no_label), Color.parseColor("#ff0000"), "*")
        SpanUtil.setTextColorSpan(findViewById(R.id.tv_bank_name_label), Color.parseColor("#ff0000"), "*")
        SpanUtil.setTextColorSpan(findViewById(R.id.tv_pay_pwd_label), Color.parseColor("#ff0000"), "*")
        SpanUtil.setTextColorSpan(findViewById(R.id.tv_phone_label), Color.parseColor("#ff0000"), "*")
        SpanUtil.setTextColorSpan(findViewById(R.id.tv_code_label), Color.parseColor("#ff0000"), "*")
        SpanUtil.setTextColorSpan(findViewById(R.id.tv_identity_label), Color.parseColor("#ff0000"), "*")
        SpanUtil.setTextColorSpan(findViewById(R.id.tv_business_license_label), Color.parseColor("#ff0000"), "*")

        // Listeners are attached before prefilling, so the setText on etv_card_no below already
        // passes the text-change stream that triggers a bank lookup; only the initial value is
        // skipped there.
        initEvent()

        if (mIsEdit) {
            setToolbarTitle("修改认证信息")

            findViewById<TextView>(R.id.tv_pay_pwd).text = "未设置"

            if (mType == 1) {
                // Hard cast: an edit launch without the person_info extra fails here, which
                // startEditPersonal avoids by always putting it.
                mPersonApply = intent.getSerializableExtra("person_info") as PersonalApply
                // The password is cleared on the copy, so the mPwd read further down gets this
                // cleared value and not the one from the intent.
                mPersonApply.setPassword("")

                findViewById<EditText>(R.id.etv_name).setText(mPersonApply.getIdCardName())
                findViewById<EditText>(R.id.etv_identity_card_no).setText(mPersonApply.getIdCardNumber())
                findViewById<EditText>(R.id.etv_card_username).setText(mPersonApply.getSettleAcctName())
                findViewById<EditText>(R.id.etv_card_no).setText(mPersonApply.getSettleAcctBankAcctNo())
                findViewById<EditText>(R.id.etv_phone).setText(mPersonApply.getMobileNumber())
                // Personal ID images are loaded from the stored values as they are, while the
                // business branch below prefixes getDefaultHost to each path.
                Glide.with(this).load(mPersonApply.getIdCardCopy()).into(findViewById<ImageView>(R.id.img_identity_card_positive))
                Glide.with(this).load(mPersonApply.getIdCardNational()).into(findViewById<ImageView>(R.id.img_identity_card_background))

                // The validity string is split on a comma and only used when there are exactly two
                // parts, e.g. "2020-01-15,长期" gives beginDate 2020-01-15 and endDate 长期; any other
                // shape keeps today's dates.
                if (!mPersonApply.getIdCardValidTime().isNullOrEmpty()) {
                    val list = mPersonApply.getIdCardValidTime()!!.split(",")
                    if (list.size == 2) {
                        beginDate = list[0]
                        endDate = list[1]
                        findViewById<TextView>(R.id.tv_dead_date).text = "$beginDate,$endDate"
                    }
                }
                // A fresh BankInfo is built from the saved code and name so that the bank picker
                // opens with that code preselected.
                mBankInfo = BankInfo()
                mBankInfo?.setBankCode(mPersonApply.getSettleAcctBankCode())
                mBankInfo?.setBankName(mPersonApply.getBankName())
                findViewById<TextView>(R.id.tv_bank_name).text = mBankInfo?.getBankName()

                mPwd = mPersonApply.getPassword()

                findViewById<EditText>(R.id.etv_invite_code).setText(mPersonApply.getInvite_code())
            } else {
                // Hard cast, as in the personal branch; startEditCompany supplies the company_info
                // extra.
                mCompanyApply = intent.getSerializableExtra("company_info") as CompanyApply

                findViewById<EditText>(R.id.etv_name).setText(mCompanyApply.getLegalPersonIdCard()?.getLegalPersonIdCardName())
                findViewById<EditText>(R.id.etv_identity_card_no).setText(mCompanyApply.getLegalPersonIdCard()?.getLegalPersonIdCardNumber())
                // Same two-part validity rule as in the personal branch, read from the nested
                // legal-person ID card.
                if (!mCompanyApply.getLegalPersonIdCard()?.getLegalPersonIdCardValidTime().isNullOrEmpty()) {
                    val list = mCompanyApply.getLegalPersonIdCard()?.getLegalPersonIdCardValidTime()!!.split(",")
                    if (list.size == 2) {
                        beginDate = list[0]
                        endDate = list[1]
                        findViewById<TextView>(R.id.tv_dead_date).text = "$beginDate,$endDate"
                    }
                }
                findViewById<EditText>(R.id.etv_company_name).setText(mCompanyApply.getShortName())
                findViewById<EditText>(R.id.etv_business_license_no).setText(mCompanyApply.getBusinessLicense()?.getBusinessLicenseNumber())
                findViewById<EditText>(R.id.etv_email).setText(mCompanyApply.getContactEmail())

                // The URL is getDefaultHost followed by the stored path, so a null nested object
                // adds the text null to the string Glide loads.
                Glide.with(this).load("${mCompanyApply.getDefaultHost()}${mCompanyApply.getLegalPersonIdCard()?.getLegalPersonIdCardCopyPath()}").into(findViewById<ImageView>(R.id.img_identity_card_positive))
                Glide.with(this).load("${mCompanyApply.getDefaultHost()}${mCompanyApply.getLegalPersonIdCard()?.getLegalPersonIdCardNationalPath()}").into(findViewById<ImageView>(R.id.img_identity_card_background))
                Glide.with(this).load("${mCompanyApply.getDefaultHost()}${mCompanyApply.getBusinessLicense()?.getBusinessLicenseCopyPath()}").into(findViewById<ImageView>(R.id.img_business_license))

                findViewById<EditText>(R.id.etv_card_username).setText(mCompanyApply.getSettleAcct()?.getSettleAcctName())
                findViewById<EditText>(R.id.etv_card_no).setText(mCompanyApply.getSettleAcct()?.getSettleAcctBankAcctNo())
                mBankInfo = BankInfo()
                mBankInfo?.setBankCode(mCompanyApply.getSettleAcct()?.getSettleAcctBankCode())
                mBankInfo?.setBankName(mCompanyApply.getSettleAcct()?.getBankName())
                findViewById<TextView>(R.id.tv_bank_name).text = mBankInfo?.getBankName()

                findViewById<EditText>(R.id.etv_phone).setText(mCompanyApply.getContactMobileNumber())

                mPwd = mCompanyApply.getPassword()
            }
        } else {
            setToolbarTitle("实名认证")

            findViewById<TextView>(R.id.tv_pay_pwd).text = "未设置"
        }

        // Runs last, after the layout is set, because it only builds the agreement text.
        initProtocol()
    }

    override fun onDestroy() {
        // Stopping the timer before super.onDestroy keeps it from firing into a destroyed
        // activity.
        if (mTimer != null && mTimer?.isDisposed == false) {
            mTimer?.dispose()
            mTimer = null
        }
        super.onDestroy()
    }

    /**
     * Builds the agreement line as a fixed prefix plus the bracketed title; with a 6-character
     * prefix and a 15-character title the span range is 6 to 21. Both spans cover only that range,
     * so only the title is colored and tappable.
     */
    private fun initProtocol() {
        val clickString = "《新网银行好惠通业务服务协议》"
        val protocolString = SpannableString("已阅读并同意$clickString")
        val clickStartIndex = protocolString.indexOf(clickString)
        val clickEndIndex = clickStartIndex + clickString.length
        protocolString.setSpan(ForegroundColorSpan(Color.parseColor("#c4867c")),
                clickStartIndex, clickEndIndex, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        protocolString.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                // The first tap fetches the URL, and getAgreement opens it once it arrives; later
                // taps reuse the cached value.
                if (mAgreementUrl.isNullOrEmpty()) {
                    getAgreement()
                } else {
                    val intent = Intent(this@AuthenticationActivity, WebActivity::class.java)
                    intent.putExtra("URL", mAgreementUrl)
                    intent.putExtra("TITLE", "新网服务协议")
                    startActivity(intent)
                }
            }

            // super is not called, so the link keeps the color set by the ForegroundColorSpan and
            // gets no underline.
            override fun updateDrawState(ds: TextPaint) {
                ds.isUnderlineText = false
            }
        }, clickStartIndex, clickEndIndex, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        findViewById<TextView>(R.id.tv_protocol).text = protocolString
        // LinkMovementMethod is required for the ClickableSpan to receive taps, and the
        // transparent highlight stops the link area from flashing when it is pressed.
        findViewById<TextView>(R.id.tv_protocol).movementMethod = LinkMovementMethod.getInstance()
        findViewById<TextView>(R.id.tv_protocol).highlightColor = Color.TRANSPARENT
    }

    /**
     * Requests the agreement for the person entered so far: ID number, name and phone from the
     * form, plus the two ID image ids that the uploads stored.
     */
    private fun getAgreement() {
        val identityNo = findViewById<EditText>(R.id.etv_identity_card_no).text.toString()
        val name = findViewById<EditText>(R.id.etv_name).text.toString()
        val phone = findViewById<EditText>(R.id.etv_phone).text.toString()
        val frontImgId = if (mType == 1) mPersonApply.getXwFrontImageId() else mCompanyApply.getXwFrontImageId()
        val backImgId = if (mType == 1) mPersonApply.getXwBackImageId() else mCompanyApply.getXwBackImageId()
        // Both image ids are only set after the matching ID photo upload succeeds, so the
        // agreement cannot be requested before both sides are uploaded. The ids are read from
        // the apply that matches mType.
        if (identityNo.isNullOrEmpty() || name.isNullOrEmpty() || frontImgId.isNullOrEmpty() || backImgId.isNullOrEmpty()) {
            ToastUtil.show("请先填写身份证信息")
            return
        }
        // Phone is checked after the ID data, so a user missing both sees only the ID message.
        if (phone.isNullOrEmpty()) {
            ToastUtil.show("请先填写手机号")
            return
        }

        WalletService.xwAgreement(identityNo, name, phone, frontImgId, backImgId)
                .compose(ResponseTransformer.transform())
                .compose(bindUntilDestroy())
                .subscribe(object : HttpObserver<AgreementData>() {
                    // The URL is cached even when null; a null result opens nothing and leaves the
                    // next tap to request again.
                    override fun onSucceed(result: AgreementData?) {
                        mAgreementUrl = result?.getFilePath()
                        LogUtils.d("url: $mAgreementUrl")

                        if (mAgreementUrl != null) {
                            val intent = Intent(this@AuthenticationActivity, WebActivity::class.java)
                            intent.putExtra("URL", mAgreementUrl)
                            intent.putExtra("TITLE", "新网服务协议")
                            startActivity(intent)
                        }
                    }
                })
    }

    /**
     * Wires every tap target once from onCreate. Each photo area has two targets, the empty
     * placeholder layout and the preview image, and both set the same mUploadType so they behave
     * the same.
     */
    private fun initEvent() {
        findViewById<TextView>(R.id.tv_dead_date).setOnClickListener {
            showDateDialog()
        }

        findViewById<TextView>(R.id.tv_sample).setOnClickListener {
            showSampleDialog()
        }

        findViewById<RoundRelativeLayout>(R.id.view_identity_card_positive).setOnClickListener {
            mUploadType = 1
            showPermissionDialog()
        }

        findViewById<ImageView>(R.id.img_identity_card_positive).setOnClickListener {
            mUploadType = 1
            showPermissionDialog()
        }

        findViewById<RoundRelativeLayout>(R.id.view_identity_card_background).setOnClickListener {
            mUploadType = 2
            showPermissionDialog()
        }

        findViewById<ImageView>(R.id.img_identity_card_background).setOnClickListener {
            mUploadType = 2
            showPermissionDialog()
        }

        findViewById<RoundRelativeLayout>(R.id.view_upload_business_license).setOnClickListener {
            mUploadType = 3
            showPermissionDialog()
        }

        findViewById<ImageView>(R.id.img_business_license).setOnClickListener {
            mUploadType = 3
            showPermissionDialog()
        }

        findViewById<LinearLayout>(R.id.view_bank).setOnClickListener {
            // The current bank code is passed so the picker can start from the bank already
            // chosen; its result comes back with request code 84.
            BankSelectActivity.start(this@AuthenticationActivity, mBankInfo?.getBankCode())
        }

        findViewById<ImageView>(R.id.iv_get_pic).setOnClickListener {
            mUploadType = 4
            showPermissionDialog()
        }

        findViewById<LinearLayout>(R.id.view_pay_pwd).setOnClickListener {
            val intent = Intent(this@AuthenticationActivity, SetPayPwdActivity::class.java)
            if (mPwd != null) {
                intent.putExtra("pwd", mPwd)
            }
            // Request code 82 is matched in onActivityResult to store the returned password.
            startActivityForResult(intent, 82)
        }

        findViewById<TextView>(R.id.tv_get_code).setOnClickListener(SendCodeClickListener(this))

        findViewById<RelativeLayout>(R.id.view_protocol).setOnClickListener {
            mProtocolFlag = !mProtocolFlag
            if (mProtocolFlag) {
                findViewById<ImageView>(R.id.img_protocol).setImageResource(R.mipmap.button_select_02)
            } else {
                findViewById<ImageView>(R.id.img_protocol).setImageResource(R.mipmap.button_select_01)
            }
        }

        findViewById<RoundTextView>(R.id.tv_confirm).setOnClickListener(SubmitClickListener(this))

        // Look up the bank whenever the card number changes
        val textObservable = findViewById<EditText>(R.id.etv_card_no).textChangeEvents()
        // skipInitialValue drops the value emitted on subscription, so only real edits (typing,
        // prefill, card recognition) trigger getBankName.
        textObservable
                .skipInitialValue()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    getBankName()
                }
    }

    /**
     * Public and not called in this class; it shows a non-cancelable confirm dialog saying the
     * cardholder name differs from the ID name.
     */
    fun showTipDialog() {
        val confirmDialog = CommonConfirmDialog.newInstance("", "持卡人姓名和身份证姓名不一致，请重新修改资料", false)
        confirmDialog.show(supportFragmentManager, "common")
        confirmDialog.setOnClickListener(TipDialogConfirmListener(confirmDialog))
    }

    /**
     * Each call builds a new picker with the custom layout from DateDialogLayout and starts it at
     * beginDate, so the picker opens on the previously stored start date.
     */
    private fun showDateDialog() {
        mCustomerDateIndex = 0
        mPickView = TimePickerBuilder(this, NoOpTimeSelectListener)
                .setLayoutRes(R.layout.dialog_date_select, DateDialogLayout(this))
                .setTimeSelectChangeListener(object : OnTimeSelectChangeListener {
                    // Formats every scroll of the wheels as yyyy-MM-dd, e.g. 15 January 2020 gives
                    // 2020-01-15, and writes it to the start or end label chosen by
                    // mCustomerDateIndex.
                    override fun onTimeSelectChanged(date: Date?) {
                        val pattern = "yyyy-MM-dd"
                        val format = SimpleDateFormat(pattern)
                        val today = format.format(date)
                        if (mCustomerDateIndex == 0) {
                            mTvStart.text = today
                        } else {
                            mTvEnd.text = today
                        }
                    }
                })
                .setOutSideCancelable(false)
                .build()
        // beginDate is a yyyy-MM-dd string, either today's date by default or a parsed value, and
        // str2Calendar turns it into the picker's starting date.
        mPickView.setDate(DateUtil.str2Calendar(beginDate))
        mPickView.show()
    }

    private fun showSampleDialog() {
        val dialog = AlertDialog.Builder(this).create()
        var view = layoutInflater.inflate(R.layout.dialog_identity_sample, null)
        var tv = view.findViewById<TextView>(R.id.tv_content)
        val string = "大陆公民持有的本人有效二代身份证；拍摄时确保证件边框完整,字体清晰,亮度均匀;"
        val spString = SpannableString(string)
        val span = ForegroundColorSpan(Color.parseColor("#e73146"))
        // The color span runs from the start of the last clause to the end of the text, so only
        // the photo-quality advice is shown in red.
        spString.setSpan(span, string.indexOf("边框完整,字体清晰,亮度均匀;"), spString.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        tv.text = spString
        view.findViewById<View>(R.id.img_close).setOnClickListener(SampleDialogDismissListener(dialog))
        dialog.setView(view)
        dialog.show()
    }

    /**
     * A stored consent flag skips the explanation dialog; otherwise the system permission request
     * is made only when the dialog reports type 2.
     */
    private fun showPermissionDialog() {
        val isAgreePermission = SpUtils.getBoolean("sp_is_album_permission_agree")

        if (isAgreePermission) {
            judgePermission()
        } else {
            val permissionDialog = PermissionConfirmDialog.newInstance(resources.getString(R.string.permission_album_description))
            permissionDialog.setOnClickListener(object : PermissionConfirmDialog.OnClickListener {
                override fun onConfirm(type: Int) {
                    if (type == 2) {
                        judgePermission()
                    }
                }
            })
            permissionDialog.show(supportFragmentManager, "permission")
        }
    }

    /**
     * Asks for storage and camera together; the grant result is handled by
     * AlbumPermissionConsumer, built with this activity.
     */
    fun judgePermission() {
        val rxPermission = RxPermissions(this)
        rxPermission.request("android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.CAMERA")
                .subscribe(AlbumPermissionConsumer(this))
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Cancelled or failed results return early, so mUploadType and the apply objects stay as
        // they were.
        if (resultCode != Activity.RESULT_OK) {
            return
        }

        if (requestCode == 84) {
            // Result of the bank picker: the serialized BankInfo replaces mBankInfo and its name
            // is shown.
            mBankInfo = data?.getSerializableExtra("bank_info") as BankInfo
            findViewById<TextView>(R.id.tv_bank_name).text = mBankInfo?.getBankName()
        } else if (requestCode == 82) {
            // The password is copied into whichever apply matches mType, and the label switches to
            // the set state.
            mPwd = data?.getStringExtra("pwd")

            if (mType == 1) {
                mPersonApply.setPassword(mPwd)
            } else {
                mCompanyApply.setPassword(mPwd)
            }

            findViewById<TextView>(R.id.tv_pay_pwd).text = "已设置"
        } else if (requestCode == REQUEST_CODE_BANKCARD) {
            // Both branches read the same saved image file; type 4 sends it only to card
            // recognition, while the others upload it first and run recognition after the upload
            // succeeds.
            if (mUploadType == 4) {
                val path = FileUtils.getSaveFile(applicationContext).absolutePath
                getCardInfo(path)
            } else {
                val path = FileUtils.getSaveFile(applicationContext).absolutePath
                uploadImageData(path)
            }
        }
    }

    /**
     * CardInfoSource turns the image path into the String passed to WalletService.getCardInfo; the
     * recognized card number is then written into etv_card_no, which in turn triggers a bank
     * lookup through the text-change stream.
     */
    private fun getCardInfo(filePath: String) {
        Flowable.create(CardInfoSource(filePath), BackpressureStrategy.LATEST)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .flatMap(object : Function<String, Flowable<BankCardInfoEntity>> {
                    override fun apply(t: String): Flowable<BankCardInfoEntity> {
                        return WalletService.getCardInfo(t).compose(bindUntilDestroy())
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : HttpObserver<BankCardInfoEntity>() {
                    // Failures show no toast, and the activity is passed as the context for
                    // HttpObserver's progress dialog.
                    override fun showToast(): Boolean {
                        return false
                    }

                    override fun showProgressDialog(): Context {
                        return this@AuthenticationActivity
                    }

                    override fun onSucceed(t: BankCardInfoEntity?) {
                        findViewById<EditText>(R.id.etv_card_no)?.setText(t?.getCard_num())
                    }
                })
    }

    /**
     * An empty number clears the bank; 1 to 5 digits leave the current bank untouched; 6 or more
     * digits call the lookup on every change, e.g. typing the sixth digit makes the first request.
     */
    private fun getBankName() {
        val num = findViewById<EditText>(R.id.etv_card_no).text.toString()
        if (num.isEmpty()) {
            mBankInfo = null
            findViewById<TextView>(R.id.tv_bank_name).text = ""
        } else if (num.length > 5) {
            WalletService.getBankCode(num)
                    .compose(ResponseTransformer.transform())
                    .compose(bindUntilDestroy())
                    .subscribe(object : HttpObserver<BankInfo>() {
                        override fun showToast(): Boolean {
                            return false
                        }

                        // A null result keeps the previous bank instead of clearing it.
                        override fun onSucceed(result: BankInfo?) {
                            if (result != null) {
                                mBankInfo = result
                                findViewById<TextView>(R.id.tv_bank_name).text = mBankInfo?.getBankName()
                            }
                        }
                    })
        }
    }

    /**
     * Uploads the picked image, stores the returned ids in the apply for mType, shows the server
     * copy, and then starts recognition on the same local file.
     */
    private fun uploadImageData(imagePath: String) {
        // 创建file文件
        val file = File(imagePath)
        // A missing file stops here with a toast and no request.
        if (!file.exists()) {
            ToastUtils.showShort("文件不存在，请修改文件路径")
            return
        }
        LogUtils.d("path:" + file.absolutePath)
        LogUtils.d("size:" + file.length())

        WalletService.uploadImage(file, true)
                .compose(ResponseTransformer.transform())
                .compose(bindUntilDestroy())
                .subscribe(object : HttpObserver<List<UploadResult>>() {
                    override fun onBefore() {
                        mLoadingDialog = LoadingDialog()
                        mLoadingDialog?.initDialog(this@AuthenticationActivity)
                        mLoadingDialog?.show()
                    }

                    override fun onFinish() {
                        mLoadingDialog?.close()
                    }

                    override fun onSucceed(result: List<UploadResult>?) {
                        ToastUtils.showShort("上传成功")
                        // Only the first result is used, and the !! makes the callback throw if
                        // the result list is null.
                        val uploadResult = result!!.get(0)
                        if (mUploadType == 1) {
                            findViewById<ImageView>(R.id.img_identity_card_positive).visibility = View.VISIBLE
                            if (mType == 1) {
                                mPersonApply.setIdCardCopyPath(uploadResult?.getPath())
                                mPersonApply.setIdCardCopyMediaId(uploadResult?.getYlMediaId())
                                mPersonApply.setXwFrontImageId(uploadResult?.getXwFildId())
                            } else {
                                // The nested legal-person object is created before the setters,
                                // because the ?. calls below would otherwise skip them silently
                                // when it is null.
                                if (mCompanyApply.getLegalPersonIdCard() == null) {
                                    mCompanyApply.setLegalPersonIdCard(CompanyApply.LegalPersonIdCard())
                                }
                                mCompanyApply.getLegalPersonIdCard()?.setLegalPersonIdCardCopyPath(uploadResult?.getPath())
                                mCompanyApply.getLegalPersonIdCard()?.setLegalPersonIdCardCopyMediaId(uploadResult?.getYlMediaId())
                                mCompanyApply.setXwFrontImageId(uploadResult?.getXwFildId())
                            }
                            Glide.with(this@AuthenticationActivity).load(uploadResult?.getUrl()).into(findViewById<ImageView>(R.id.img_identity_card_positive))

                            // Recognition starts only after a successful upload, and it uses the
                            // local path, not the returned URL.
                            getIdCardInfo(imagePath)
                        } else if (mUploadType == 2) {
                            findViewById<ImageView>(R.id.img_identity_card_background).visibility = View.VISIBLE
                            if (mType == 1) {
                                mPersonApply.setIdCardNationalPath(uploadResult?.getPath())
                                mPersonApply.setIdCardNationalMediaId(uploadResult?.getYlMediaId())
                                mPersonApply.setXwBackImageId(uploadResult?.getXwFildId())
                            } else {
                                if (mCompanyApply.getLegalPersonIdCard() == null) {
                                    mCompanyApply.setLegalPersonIdCard(CompanyApply.LegalPersonIdCard())
                                }
                                mCompanyApply.getLegalPersonIdCard()?.setLegalPersonIdCardNationalPath(uploadResult?.getPath())
                                mCompanyApply.getLegalPersonIdCard()?.setLegalPersonIdCardNationalMediaId(uploadResult?.getYlMediaId())
                                mCompanyApply.setXwBackImageId(uploadResult?.getXwFildId())
                            }
                            Glide.with(this@AuthenticationActivity).load(uploadResult?.getUrl()).into(findViewById<ImageView>(R.id.img_identity_card_background))

                            getIdCardInfo(imagePath)
                        } else if (mUploadType == 3) {
                            findViewById<ImageView>(R.id.img_business_license).visibility = View.VISIBLE
                            // The business license object is created here, before recognition;
                            // getBusinessLicenseInfo relies on it being non-null to store its
                            // results.
                            if (mCompanyApply.getBusinessLicense() == null) {
                                mCompanyApply.setBusinessLicense(CompanyApply.BusinessLicense())
                            }
                            mCompanyApply.getBusinessLicense()?.setBusinessLicenseCopyPath(uploadResult?.getPath())
                            mCompanyApply.getBusinessLicense()?.setBusinessLicenseCopyMediaId(uploadResult?.getYlMediaId())
                            Glide.with(this@AuthenticationActivity).load(uploadResult?.getUrl()).into(findViewById<ImageView>(R.id.img_business_license))

                            getBusinessLicenseInfo(imagePath)
                        }
                    }
                })
    }

    /**
     * Reads an ID card image. The side sent is face for mUploadType 1 and back for anything else,
     * checked when the request is built; the result is handled by mUploadType at delivery time.
     */
    private fun getIdCardInfo(filePath: String) {
        Flowable.create(IdCardInfoSource(filePath), BackpressureStrategy.LATEST)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .flatMap(object : Function<String, Flowable<IdCardInfo>> {
                    override fun apply(t: String): Flowable<IdCardInfo> {
                        return WalletService.getIdenticationInfo(t, if (mUploadType == 1) "face" else "back").compose(bindUntilDestroy())
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : HttpObserver<IdCardInfo>() {
                    override fun showToast(): Boolean {
                        return false
                    }

                    override fun showProgressDialog(): Context {
                        return this@AuthenticationActivity
                    }

                    override fun onSucceed(t: IdCardInfo?) {
                        if (t != null) {
                            // The front side fills the ID name, the cardholder name (with the same
                            // value) and the ID number; the back side only supplies the validity
                            // dates.
                            if (mUploadType == 1) {
                                findViewById<EditText>(R.id.etv_name).setText(t.getName())
                                findViewById<EditText>(R.id.etv_card_username).setText(t.getName())
                                findViewById<EditText>(R.id.etv_identity_card_no).setText(t.getNum())
                            } else if (mUploadType == 2) {

                                // Recognized dates arrive as yyyyMMdd and are reformatted, e.g.
                                // 20200115 becomes 2020-01-15; an end date equal to 长期 is kept as
                                // text because it cannot be parsed.
                                val inputSdf = SimpleDateFormat("yyyyMMdd")
                                val outputSdf = SimpleDateFormat("yyyy-MM-dd")

                                // 解析身份证日期
                                beginDate = outputSdf.format(inputSdf.parse(t.getStart_date()))
                                if ("长期" == t.getEnd_date()) {
                                    endDate = t.getEnd_date()
                                } else {
                                    endDate = outputSdf.format(inputSdf.parse(t.getEnd_date()))
                                }
                                findViewById<TextView>(R.id.tv_dead_date).text = "$beginDate,$endDate"
                            }
                        }
                    }
                })
    }

    /**
     * Reads a business license image and copies the registration number, company name, address and
     * validity into mCompanyApply's license object, also filling the matching form fields.
     */
    private fun getBusinessLicenseInfo(filePath: String) {
        Flowable.create(BusinessLicenseInfoSource(filePath), BackpressureStrategy.LATEST)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .flatMap(object : Function<String, Flowable<BusinessLicenseInfo>> {
                    override fun apply(t: String): Flowable<BusinessLicenseInfo> {
                        return WalletService.getBusinessLicenseInfo(t).compose(bindUntilDestroy())
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : HttpObserver<BusinessLicenseInfo>() {
                    override fun showProgressDialog(): Context {
                        return this@AuthenticationActivity
                    }

                    override fun onSucceed(t: BusinessLicenseInfo?) {
                        mCompanyApply.getBusinessLicense()?.setBusinessLicenseNumber(t?.getReg_num())
                        findViewById<EditText>(R.id.etv_business_license_no).setText(mCompanyApply.getBusinessLicense()?.getBusinessLicenseNumber())

                        mCompanyApply.getBusinessLicense()?.setBusinessLicenseCompanyName(t?.getName())
                        findViewById<EditText>(R.id.etv_company_name).setText(t?.getName())

                        mCompanyApply.getBusinessLicense()?.setBusinessLicenseCompanyAddress(t?.getAddress())

                        // The validity is stored as establish date, comma, end date, both
                        // reformatted from yyyyMMdd; the code maps 29991231 to 长期, so establish
                        // 20150301 with 29991231 gives "2015-03-01,长期".
                        val inputSdf = SimpleDateFormat("yyyyMMdd")
                        val outputSdf = SimpleDateFormat("yyyy-MM-dd")
                        val deadDate = if ("29991231" == t?.getValid_period()) {
                            "长期"
                        } else {
                            outputSdf.format(inputSdf.parse(t?.getValid_period()))
                        }
                        mCompanyApply.getBusinessLicense()?.setBusinessLicenseValidTime("${outputSdf.format(inputSdf.parse(t?.getEstablish_date()))},${deadDate}")
                    }
                })
    }

    companion object {
        /**
         * Opens a new verification with request code 82; the caller's result handling tells it
         * apart from edits, which use 83.
         */
        fun start(activity: Activity, type: Int, applyId: String?) {
            val intent = Intent(activity, AuthenticationActivity::class.java)
            intent.putExtra("type", type)
            intent.putExtra("apply_id", applyId)
            activity.startActivityForResult(intent, 82)
        }

        /**
         * The edit launchers always set is_edit and the matching serialized apply, which onCreate
         * casts without a null check.
         */
        fun startEditPersonal(activity: Activity, info: PersonalApply) {
            val intent = Intent(activity, AuthenticationActivity::class.java)
            intent.putExtra("is_edit", true)
            intent.putExtra("type", 1)
            intent.putExtra("person_info", info as Serializable)
            activity.startActivityForResult(intent, 83)
        }

        fun startEditCompany(activity: Activity, info: CompanyApply) {
            val intent = Intent(activity, AuthenticationActivity::class.java)
            intent.putExtra("is_edit", true)
            intent.putExtra("type", 2)
            intent.putExtra("company_info", info as Serializable)
            activity.startActivityForResult(intent, 83)
        }
    }
}
