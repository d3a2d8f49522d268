/*
 * A bottom-sheet dialog for confirming a customer payment collection. It shows the amount
 * collected, a warning when that amount exceeds what is owed, each account with a non-zero amount,
 * and the prepaid and discount amounts. It also lets the user pick a business date and add a note
 * with images before confirming. show() calls initView() after super.show(), so every show
 * inflates and binds the content again. The note text and images live in tvNote and
 * uploadImageList, are filled by a nested NoteAndImageInputDialog, and go to onViewClickListener
 * on confirm.
 */
package com.solsarex.saas.view.dialog

import android.annotation.SuppressLint
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import com.blankj.utilcode.util.SizeUtils
import com.blankj.utilcode.util.SpanUtils
import com.luck.picture.lib.entity.LocalMedia
import com.dralelin.cancertool.Base.Base2Activity
import com.dralelin.cancertool.Util.ToastUtils
import com.solsarex.saas.R
import com.solsarex.saas.constant.SystemSetting
import com.solsarex.saas.entity.UploadImageEntity
import com.solsarex.saas.event.account.Account
import com.solsarex.saas.ext.formatMoneyText
import com.solsarex.saas.util.ClickUtils
import com.solsarex.saas.util.NumberUtils
import com.solsarex.saas.util.SpanUtil
import com.solsarex.saas.util.TimeUtil
import com.solsarex.saas.util.dateSelect.DateRangeSelectDialog4
import com.solsarex.saas.view.roundview.RoundTextView

/**
 * The amount parameters are nullable strings parsed through NumberUtils, while totalSaleFeeAmount
 * is already a double and is subtracted when computing the overpayment.
 */
class CustomCollectionConfirmDialog(var activity: Base2Activity,
                                       var isOnlineOrder: Boolean,
                                       var customId:String?,
                                       var amountReceivable: String?,
                                       var amountPayable: String?,
                                       var accountList: ArrayList<Account>,
                                       var advancePaymentAmount: String?,
                                       var discountAmount: String?,
                                       var isOpenSaleFee: Boolean,
                                       var totalSaleFeeAmount: Double,
                                       var onViewClickListener: OnViewClickListener?) : AlertDialog(activity, R.style.BottomDialog) {
    init {
        // This runs in init so the no-title feature is requested before any content is set, since
        // show() only sets content later.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
    }

    /**
     * This stays null until the note row is clicked, so the two forwarding methods below do
     * nothing before then.
     */
    private var noteAndImageInputDialog: NoteAndImageInputDialog? = null
    private var tvNote: TextView? = null

    /**
     * This single list instance is handed to the nested note dialog and passed to onConfirm, and
     * its contents are replaced in place.
     */
    private val uploadImageList =  ArrayList<UploadImageEntity>()

    @SuppressLint("SetTextI18n")
    private fun initView() {
        setCancelable(true)
        // A fresh view tree is inflated on every call, so earlier listeners and account rows are
        // discarded each time the dialog is shown.
        val contentView = layoutInflater.inflate(R.layout.layout_custom_collection_confirm_dialog, null)
        val ivClose = contentView.findViewById<ImageView>(R.id.iv_close)
        val tvReceiptAmount = contentView.findViewById<TextView>(R.id.tv_receipt_amount)
        val tvExceedTip = contentView.findViewById<RoundTextView>(R.id.tv_exceed_tip)
        val llAccountList = contentView.findViewById<LinearLayout>(R.id.ll_account_list)
        val rlAdvancePayment = contentView.findViewById<RelativeLayout>(R.id.rl_advance_payment)
        val tvAdvancePaymentAmount = contentView.findViewById<TextView>(R.id.tv_advance_payment_amount)

        val tvDiscountAmount = contentView.findViewById<TextView>(R.id.tv_discount_amount)
        val llNote = contentView.findViewById<LinearLayout>(R.id.ll_note)
        tvNote = contentView.findViewById(R.id.tv_note)
        val llDate = contentView.findViewById<LinearLayout>(R.id.ll_date)
        val tvDate = contentView.findViewById<TextView>(R.id.tv_date)
        val btnConfirm = contentView.findViewById<RoundTextView>(R.id.btn_confirm)

        ivClose.setOnClickListener {
            dismiss()
        }

        //收款金额
        SpanUtil.setTextSizeSpanContainTag(activity, tvReceiptAmount, formatMoneyText(NumberUtils.toStringDecimal(amountPayable)) + "元", "元", 14f)

        //超额提示语
        val overAmount = NumberUtils.toDouble(amountPayable) - NumberUtils.toDouble(amountReceivable) - totalSaleFeeAmount
        // For example, payable 120, receivable 100 and sale fee 5 give overAmount 15, so the tip
        // shows 15 as the excess; a negative payable always hides the tip.
        if (NumberUtils.toDouble(amountPayable) >= 0.0 && overAmount > 0.0) {
            // The global setting only chooses which destination label the excess is described as
            // going to.
            val isOverchargeToInit = SystemSetting.isOverchargeToInit()
            tvExceedTip.visibility = View.VISIBLE
            tvExceedTip.text = SpanUtils()
                    .append("实收金额超出欠款金额")
                    .append(NumberUtils.toStringDecimal(overAmount) + "元")
                    .setForegroundColor(ContextCompat.getColor(activity, R.color.color_F40C0C))
                    .append("，超出部分将自动转为${if(isOverchargeToInit)"期初" else "其他应收单"}。")
                    .create()
        } else {
            tvExceedTip.visibility = View.GONE
        }

        //账户列表
        var isShowList = false
        // Here return@forEach skips to the next element and does not stop the loop, so isShowList
        // ends true if any account has a non-zero price.
        accountList.forEach {
            if (NumberUtils.toDouble(it.price) != 0.0){
                isShowList = true
                return@forEach
            }
        }
        if (!isShowList){
            llAccountList.visibility = View.GONE
        }else{
            llAccountList.visibility = View.VISIBLE
            // The rows are removed first so that only accounts with a non-zero price are added
            // below.
            llAccountList.removeAllViews()
            accountList.forEach {
                if (NumberUtils.toDouble(it.price) != 0.0){
                    val itemView = layoutInflater.inflate(R.layout.layout_custom_collection_confirm_account, null)
                    val ivAccountFlag = itemView.findViewById<ImageView>(R.id.iv_account_flag)
                    val tvAccountName = itemView.findViewById<TextView>(R.id.tv_account_name)
                    val tvAccountAmount = itemView.findViewById<TextView>(R.id.tv_account_amount)
                    val tvServiceFee = itemView.findViewById<TextView>(R.id.tv_service_fee)

                    // Several type ids share an icon, and any id not listed, including null, falls
                    // back to the generic icon.
                    val flagResId = when(it.account_type_id){
                        "1" -> R.mipmap.ic_account_type_cash2
                        "2" -> R.mipmap.ic_account_type_bank_card2
                        "4" -> R.mipmap.ic_account_type_wx_pay2
                        "5" -> R.mipmap.ic_account_type_ali2
                        "7" -> R.mipmap.ic_account_type_wx_pay2
                        "8" -> R.mipmap.ic_account_type_ali2
                        "more" -> R.mipmap.ic_account_type_more2
                        else -> R.mipmap.ic_account_type_other2
                    }
                    ivAccountFlag.setImageResource(flagResId)
                    tvAccountName.text = it.name

                    // The fee is added only when sale fees are enabled and the account's service
                    // amount is non-zero; for example, price 100 with service 0.6 shows 100.6 with
                    // the fee note.
                    val saleFeeAmount = if (isOpenSaleFee && NumberUtils.toDouble(it.service_amount) != 0.0){
                        tvServiceFee.visibility = View.VISIBLE
                        tvServiceFee.text = "(含手续费${NumberUtils.toStringDecimal(it.service_amount)}元)"
                        NumberUtils.toDouble(it.service_amount)
                    }else{
                        tvServiceFee.visibility = View.GONE
                        0.0
                    }
                    val price = NumberUtils.add(NumberUtils.toString(it.price), saleFeeAmount)
                    SpanUtil.setTextSizeSpanContainTag(activity, tvAccountAmount, formatMoneyText(NumberUtils.toStringDecimal(price)) + "元", "元", 13f)
                    llAccountList.addView(itemView)
                }
            }
        }

        //顾客预存款
        if (NumberUtils.toDouble(advancePaymentAmount) == 0.0){
            rlAdvancePayment.visibility = View.GONE
        }else{
            rlAdvancePayment.visibility = View.VISIBLE
            SpanUtil.setTextSizeSpanContainTag(activity, tvAdvancePaymentAmount, formatMoneyText(NumberUtils.toStringDecimal(advancePaymentAmount)) + "元", "元", 13f)
        }

        //折扣金额
        SpanUtil.setTextSizeSpanContainTag(activity, tvDiscountAmount, formatMoneyText(NumberUtils.toStringDecimal(discountAmount)) + "元", "元", 13f)

        //备注
        llNote.setOnClickListener {
            showNoteInputDialog()
        }
        //业务日期
        tvDate.text = TimeUtil.getDate()
        // The picker opens with the currently displayed date and writes the chosen date back into
        // tvDate, which confirm later reads.
        llDate.setOnClickListener {
            val dialog = DateRangeSelectDialog4(activity, tvDate.text.toString(), object : DateRangeSelectDialog4.Listener{
                override fun onConfirm(date: String?) {
                    tvDate.text = date
                }
            })
            dialog.show()
        }

        //确定
        btnConfirm.setOnClickListener {
            val date = tvDate.text
            // Confirm is blocked while the date text is empty; it starts as today's date, so this
            // only triggers if the picker returns an empty date.
            if (date == null || date.isEmpty()){
                ToastUtils.showShort("请选择业务日期")
                return@setOnClickListener
            }

            // overAmount is the value captured when the view was built, so scan-to-pay orders can
            // never be confirmed with any overpayment.
            if (overAmount > 0 && isOnlineOrder) {
                ToastUtils.showShort("扫码收款实收金额不能大于应收金额")
                return@setOnClickListener
            }

            // Repeated fast taps are ignored, and the dialog is not dismissed here, so closing it
            // is left to the listener.
            if (!ClickUtils.isFastDoubleClick(R.id.btn_confirm)){
                // The prepaid account id argument is always null from this dialog.
                onViewClickListener?.onConfirm(isOnlineOrder, tvDate.text.toString(), tvNote?.text.toString(), uploadImageList, null)
            }
        }


        //窗口设置
        setContentView(contentView, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, SizeUtils.dp2px(650f)))
    }

    private fun showNoteInputDialog() {
        // A new nested dialog is created on every click, seeded with the current note text and the
        // shared image list.
        noteAndImageInputDialog = NoteAndImageInputDialog(activity, tvNote?.text.toString(), uploadImageList, 0)
        noteAndImageInputDialog?.setRightListener(object : NoteAndImageInputDialog.RightListener {
            override fun onClick(noteInput: String, uploadImageListInput: ArrayList<UploadImageEntity>) {
                tvNote?.text = noteInput
                // Clearing and refilling keeps the same list object that the next nested dialog
                // and onConfirm receive.
                uploadImageList.clear()
                uploadImageList.addAll(uploadImageListInput)
            }
        })
        noteAndImageInputDialog?.show()
    }

    /**
     * Picked media is forwarded to the most recently opened note dialog.
     */
    fun returnSelectImgResult(selectList: ArrayList<LocalMedia>) {
        noteAndImageInputDialog?.returnSelectImgResult(selectList)
    }

    /**
     * Upload results are forwarded by position to the most recently opened note dialog.
     */
    fun returnUploadImageData(isSuccess: Boolean, position: Int, t: Map<String, String>?) {
        noteAndImageInputDialog?.returnUploadImageData(isSuccess, position, t)
    }


    interface OnViewClickListener{
        /**
         * This is called only from the confirm button, after the date check, the overpayment check
         * and the double-click guard pass.
         */
        fun onConfirm(isOnlineOrder: Boolean, tdate: String?, note: String?, images: ArrayList<UploadImageEntity>, prepareAccountId: String?)
    }


    override fun show() {
        super.show()
        // The content is built after super.show(), and the window gravity, size and background are
        // set after that, so they apply on every show.
        initView()
        window?.setGravity(Gravity.BOTTOM)
        window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        // Clearing this flag lets the soft keyboard appear for input inside the dialog.
        window?.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM) //允许弹出软键盘
    }
}
